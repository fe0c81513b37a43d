// Stand-in for XPopup's (com.lxj.xpopup.core) BasePopupView: a popup whose content is the subclass's
// layout (getImplLayoutId), shown in a PopupWindow below the anchor view (above it when there is no
// room); a touch outside dismisses it. The app builds a new popup for each showing.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupView extends FrameLayout {
    private View atView;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setAtView(View atView) {
        this.atView = atView;
    }

    /** The content layout. */
    protected abstract int getImplLayoutId();

    public BasePopupView show() {
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        PopupWindow window = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.showAsDropDown(atView);
        return this;
    }
}
