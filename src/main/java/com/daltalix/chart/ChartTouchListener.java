/*
 * Tracks touches on the chart. A press sets the chart's enabled flag, which lets ruler scroll
 * reports through. A release clears the flag and starts polling the scroll view, so the settled
 * offset is reported once as a ratio through onRightValue.
 */
package com.daltalix.chart;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 图表触摸侦听
 *
 */
class ChartTouchListener implements View.OnTouchListener {

	Runnable scrollChecker;
	int lastScrollX;
	final ADFetalHeartChart chart;

	ChartTouchListener(ADFetalHeartChart chart) {
		this.chart = chart;
		scrollChecker = new ScrollSettleRunnable(ChartTouchListener.this);
		lastScrollX = 0;
	}

	final void notifyScroll(Object sv) {
		int scrollOffset = ((HorizontalScrollView) sv).getScrollX();
		if (chart.scrollListener != null) {
			chart.scrollListener.onRightValue(chart.positionRatio(scrollOffset));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			chart.enabled = true;
		} else if (evt.getAction() == MotionEvent.ACTION_UP) {
			// 抬起后轮询滚动位置，停止后通知
			chart.postDelayed(scrollChecker, 5);
			chart.enabled = false;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling, including
		// scrolling, still runs.
		return false;
	}
}
