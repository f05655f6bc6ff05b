/*
 * Polls the chart's scroller every 5 ms. It reports the position only once scrollX is the same on
 * two checks in a row.
 */
package com.daltalix.chart;

class ScrollSettleRunnable2 implements Runnable {
    final ChartTouchListener2 owner;

    ScrollSettleRunnable2(ChartTouchListener2 host){
        super();
        owner = host;
    }

    public void run() {
        // The position is unchanged since the last check, so the scroll has stopped.
        if (owner.lastScrollX ==owner.chart.horizontalView.getScrollX()) {
            owner.reportScrollPosition(owner.chart.horizontalView);
            return;
        }
        owner.chart.postDelayed(owner.scrollCheck, 5);
        owner.lastScrollX =owner.chart.horizontalView.getScrollX();
    }
}
