// Stand-in for XPopup's (com.lxj.xpopup) XPopup.Builder: hands the anchor view to the popup.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private View atView;

        public Builder(Context context) {
        }

        /** Nothing is kept once a popup is dismissed (the app builds a new one for each tap), so this changes nothing here. */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            return this;
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        /** No dimmed background is drawn in this stand-in, with or without it. */
        public Builder hasShadowBg(boolean shadowBg) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setAtView(atView);
            return popupView;
        }
    }
}
