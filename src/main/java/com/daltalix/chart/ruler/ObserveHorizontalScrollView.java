/*
 * A HorizontalScrollView that reports its position to one registered callback. Each scroll change
 * is reported with touchUp false. Lifting the finger reports the current scrollX with touchUp
 * true. Because that report comes before the view handles the event, any fling that follows will
 * keep sending false reports. Touch handling is always passed on to the superclass, so scrolling
 * behaves like a plain HorizontalScrollView.
 */
package com.daltalix.chart.ruler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ObserveHorizontalScrollView extends HorizontalScrollView {

    private ScrollCallbacks callbacks;

    public ObserveHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserveHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // This runs for both finger drags and flings, so the callback sees every position change.
        super.onScrollChanged(l, t, oldl, oldt);

        if(callbacks != null) {
            callbacks.onScrolled(l, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(callbacks != null) {
            // Down and move do nothing here; only the lift is reported separately.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    callbacks.onScrolled(getScrollX(), true);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setCallbacks(ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public interface ScrollCallbacks {
        void onScrolled(int scrollX, boolean touchUp);
    }
}
