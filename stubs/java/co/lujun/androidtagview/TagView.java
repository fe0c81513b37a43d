// Stand-in for androidtagview's TagView (co.lujun.androidtagview): one rounded tag chip, and the
// click listener interface of TagContainerLayout.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * Colour, text size and padding are fixed here, while the library's tags take them from the
 * container's attributes.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }

    public TagView(Context context, String text) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setText(text);
        setTextSize(14);
        setTextColor(Color.DKGRAY);
        setSingleLine(true);
        setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF0F0F0);
        background.setCornerRadius(15 * density);
        setBackground(background);
    }
}
