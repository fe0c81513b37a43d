// Stand-in for AndroidPicker's confirm dialog (com.github.gzuliyujiang.wheelpicker): a bottom dialog with
// a cancel, title and OK row above the picker's wheel layout. The row exists from the constructor, and
// OK's default listener hands on the choice (onOk) and dismisses; callers may replace it.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ConfirmPicker<L extends View> extends Dialog {
    private final float density;
    private final L wheelLayout;
    private final TextView titleView;
    private final TextView okView;

    protected ConfirmPicker(Context context, L wheelLayout) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        density = context.getResources().getDisplayMetrics().density;
        this.wheelLayout = wheelLayout;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelView = headerText(context.getString(android.R.string.cancel));
        titleView = headerText("");
        okView = headerText(context.getString(android.R.string.ok));
        header.addView(cancelView);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(okView);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(wheelLayout, params);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
                dismiss();
            }
        });
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView headerText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        return view;
    }

    public L getWheelLayout() {
        return wheelLayout;
    }

    public void setBodyWidth(int dp) {
        ViewGroup.LayoutParams params = wheelLayout.getLayoutParams();
        params.width = (int) (dp * density);
        wheelLayout.setLayoutParams(params);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getOkView() {
        return okView;
    }

    /** What the default OK listener does before dismissing. */
    protected void onOk() {
    }
}
