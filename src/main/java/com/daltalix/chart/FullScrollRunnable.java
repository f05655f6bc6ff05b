/*
 * Scrolls the owning chart's scroll view to its right end; ChartFullScrollListener posts it after
 * each page change.
 */
package com.daltalix.chart;

import android.view.View;

/**
 * 完整滚动私有实现类
 *
 */
class FullScrollRunnable implements Runnable {

	final ChartFullScrollListener listener;

	FullScrollRunnable(ChartFullScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.chart.scrollView.fullScroll(View.FOCUS_RIGHT);
	}
}
