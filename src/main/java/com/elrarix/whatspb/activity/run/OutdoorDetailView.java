/*
 * A plain View that logs down, move and up touch actions and then passes each event to View's
 * default handling, so its touch behaviour is otherwise unchanged.
 */
package com.elrarix.whatspb.activity.run;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.elrarix.whatspb.R;

public class OutdoorDetailView extends View {

    private static final String TAG = "OutdoorDetailView";

    public OutdoorDetailView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates dialog_outdoor_detail, with a null parent, so the inflated
     * tree is not attached to this view.
     */
    public OutdoorDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dialog_outdoor_detail,null);
    }

    public OutdoorDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OutdoorDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Other actions, such as cancel, are not logged; the return value comes from
     * View.onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent: 按下");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onTouchEvent: 移动");
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent: 抬起");
                break;

        }

        return super.onTouchEvent(event);
    }
}
