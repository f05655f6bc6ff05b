package com.daltalix.chart;

import com.daltalix.chart.ruler.ScrollListener;

/**
 * 刻度尺滚动侦听
 *
 */
class FetalHeartRulerListener implements ScrollListener {

	final ADFetalHeartChart chart;

	FetalHeartRulerListener(ADFetalHeartChart chart) {
		this.chart = chart;
	}

	@Override
	public void onScrolled(int position) {
		if (chart.scrollListener != null && chart.enabled) {
			chart.scrollListener.onLeftValue(chart.positionRatio(position));
		}
	}
}
