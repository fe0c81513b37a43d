// Stand-in for XPopup's (com.lxj.xpopup.core) BubbleAttachPopupView: the popup's content sits in a
// rounded bubble of the given colour.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public abstract class BubbleAttachPopupView extends BasePopupView {
    private final GradientDrawable bubble = new GradientDrawable();

    public BubbleAttachPopupView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        bubble.setColor(Color.WHITE);
        bubble.setCornerRadius(6 * density);
        bubble.setStroke(Math.max(1, (int) density), 0x22000000);
        setBackground(bubble);
        int padding = (int) (4 * density);
        setPadding(padding, padding, padding, padding);
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        bubble.setColor(color);
        return this;
    }

    /** The bubble has no arrow in this stand-in. */
    public BubbleAttachPopupView setArrowRadius(int radius) {
        return this;
    }
}
