/*
 * Forwards ruler scroll positions to the chart's value listener as onLeftValue ratios, only while
 * the chart's touch-controlled enabled flag is set.
 */
package com.daltalix.chart;

import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

/**
 * 刻度尺滚动侦听
 *
 */
class FetalHeartRulerListener implements ObserveHorizontalScrollView.ScrollCallbacks {

	final ADFetalHeartChart chart;

	FetalHeartRulerListener(ADFetalHeartChart chart) {
		this.chart = chart;
	}

	@Override
	public void onScrolled(int position, boolean touchUp) {
		if (chart.scrollListener != null && chart.enabled) {
			chart.scrollListener.onLeftValue(chart.positionRatio(position));
		}
	}
}
