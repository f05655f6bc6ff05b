/*
 * Detects when a horizontal scroll has come to rest by polling the view's scroll position through
 * delayed messages, and tells ScrollTouchListener when two readings match.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollStopHandler extends Handler {

    final ScrollTouchListener listener;

    ScrollStopHandler(ScrollTouchListener listener) {
        this.listener = listener;
    }

    // re-checks every 5 ms until the scroll position no longer changes
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        View scrollView = (View) msg.obj;
        // Example: released at x = 120 with lastScrollX 0, the first check differs and stores 120.
        // A later check at 150 stores 150, and a repeat reading of 150 counts as stopped.
        if (msg.what == listener.scrollMessageWhat) {
            if (this.listener.lastScrollX == scrollView.getScrollX()) {
                listener.onScrollStopped(scrollView);
            } else {
                this.listener.handler.sendMessageDelayed(listener.handler.obtainMessage(listener.scrollMessageWhat, scrollView), 5L);
                listener.lastScrollX = scrollView.getScrollX();

            }
        }
    }


}
