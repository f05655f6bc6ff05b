/*
 * A touch listener for the chart's horizontal scroller. On finger down it turns on the chart's
 * guide line. On finger up it turns the line off and starts a 5 ms polling task that waits for the
 * fling to settle. Once settled, reportScrollPosition converts the scroll offset to a position
 * ratio and passes it to the chart's scrollListener.
 */
package com.daltalix.chart;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

class ChartTouchListener2 implements View.OnTouchListener {
    final ADFetalHeartPlayChart chart;

    Runnable scrollCheck;

    int lastScrollX = 0;

    ChartTouchListener2(ADFetalHeartPlayChart host){
        super();
        chart = host;
        scrollCheck = new ScrollSettleRunnable2(this);
    }

    final void reportScrollPosition(Object sender) {
        View view = (View)sender;
        int horizontalScrollOffset = ((HorizontalScrollView)view).getScrollX();

        if (chart.scrollListener != null) {
            // The raw pixel offset is turned into a ratio by the chart before it reaches the
            // listener.
            float ratio = chart.positionRatio(horizontalScrollOffset);
            chart.scrollListener.onRightValue(ratio);
        }
    }

    public boolean onTouch(View sender, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            chart.guideLineEnabled = true;
        } else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
            chart.postDelayed(scrollCheck, 5);
            chart.guideLineEnabled = false;
        }
        // Returning false leaves the event to the scroll view, so scrolling works as usual.
        return false;
    }
}
