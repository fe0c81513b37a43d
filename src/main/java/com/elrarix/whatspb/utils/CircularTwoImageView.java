/*
 * Rounds the four corners of the drawn image: onSizeChanged rebuilds a rounded rectangle covering
 * the whole view, and onDraw clips the normal image drawing to it.
 */
package com.elrarix.whatspb.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：四个角裁成 8dp 的圆角。
 */
public class CircularTwoImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public CircularTwoImageView(Context context) {
        super(context);
    }

    public CircularTwoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 8 dp is converted to pixels, for example 24 px at density 3, and it is recomputed on
        // every resize.
        float radius = 8 * getResources().getDisplayMetrics().density;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore pair limits the clip to this image.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
