/*
 * Starts stop detection when a finger lifts from the chart's scroll view. Once ScrollStopHandler
 * reports the position settled, it passes the final offset to
 * OximeterDetailActivity.updateValuesAt.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.daltalix.playback.Logger;

class ScrollTouchListener implements View.OnTouchListener {
    final OximeterDetailActivity activity;
    /**
     * Last scroll offset seen during polling; ScrollStopHandler reads and writes it between
     * checks.
     */
    int lastScrollX;
    int scrollMessageWhat;
    Handler handler;

    ScrollTouchListener(OximeterDetailActivity activity) {
        this.activity = activity;
        lastScrollX = 0;
        scrollMessageWhat = -9983761;
        // The no-argument Handler binds to the looper of the thread running this constructor.
        handler = new ScrollStopHandler(this);
    }

    final void onScrollStopped(Object scrollView) {
        HorizontalScrollView view = (HorizontalScrollView) scrollView;
        int x = view.getScrollX();
        Logger.debug("----停止时的位置 ---" + view.getScrollX());
        activity.updateValuesAt(x);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handler.sendMessageDelayed(handler.obtainMessage(scrollMessageWhat, v), 5L);
        }
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls and
        // flings.
        return false;
    }
}
