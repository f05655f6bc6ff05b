/*
 * Polls the chart's scroll offset every 5 ms after a release. When a read matches the previous
 * one, scrolling has stopped and the owner reports that position.
 */
package com.daltalix.chart;

/**
 * 滚动完成私有实现类
 *
 */
class ScrollSettleRunnable implements Runnable {

	final ChartTouchListener owner;

	ScrollSettleRunnable(ChartTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.lastScrollX == owner.chart.scrollView.getScrollX()) {
			owner.notifyScroll(owner.chart.scrollView);
		} else {
			owner.chart.postDelayed(owner.scrollChecker, 5);
			owner.lastScrollX = owner.chart.scrollView.getScrollX();
		}
	}
}
