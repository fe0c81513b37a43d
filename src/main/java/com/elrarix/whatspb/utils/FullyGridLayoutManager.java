/*
 * Creates a grid layout manager with a chosen span count, orientation and direction, passing every
 * argument unchanged to GridLayoutManager.
 */
package com.elrarix.whatspb.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 放在滚动布局里的图片网格。RecyclerView 的自动测量会量出全部行，
 * 所以 wrap_content 时网格显示全部内容。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
