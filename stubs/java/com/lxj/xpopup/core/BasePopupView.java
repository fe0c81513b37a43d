// Stand-in for XPopup's (com.lxj.xpopup.core) BasePopupView: a popup whose content is the subclass's
// layout (getImplLayoutId), shown in a PopupWindow below the anchor view (above it when there is no
// room); a touch outside dismisses it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BasePopupView extends FrameLayout {
    private View atView;
    private boolean destroyOnDismiss;
    private boolean created;
    private PopupWindow window;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setPopupOptions(View atView, boolean destroyOnDismiss) {
        this.atView = atView;
        this.destroyOnDismiss = destroyOnDismiss;
    }

    /** The content layout; subclasses override it. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once after the content is inflated, before the popup first shows. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (!created) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            created = true;
            onCreate();
        }
        if (window == null) {
            window = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (destroyOnDismiss) {
                        removeAllViews();
                        created = false;
                        window = null;
                    }
                }
            });
        }
        window.showAsDropDown(atView);
        return this;
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
