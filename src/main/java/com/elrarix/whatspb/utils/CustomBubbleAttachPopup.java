/*
 * Supplies the content layout for an XPopup bubble popup that attaches to another view.
 */
package com.elrarix.whatspb.utils;

import android.content.Context;

import com.elrarix.whatspb.R;
import com.lxj.xpopup.core.BubbleAttachPopupView;

/**
 * 个人主页“身体数据”旁的气泡提示：身体数据是否在主页公开，在身体数据页设置。点外面关闭。
 */
public class CustomBubbleAttachPopup extends BubbleAttachPopupView {

    public CustomBubbleAttachPopup(Context context) {
        super(context);
    }

    /**
     * XPopup inflates the layout returned here as the bubble's content.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_custom_bubble_attach;
    }
}
