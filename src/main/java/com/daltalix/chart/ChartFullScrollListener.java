/*
 * Reacts to a chart page change by queuing a scroll to the right end of the chart's scroll view,
 * then passing the change on to the chart's own full-scroll listener.
 */
package com.daltalix.chart;

/**
 * 图表整页滚动时滚到最右侧并转发通知
 *
 */
class ChartFullScrollListener implements ChartListener {

	final ADFetalHeartChart chart;

	ChartFullScrollListener(ADFetalHeartChart chart) {
		this.chart = chart;
	}

	@Override
	public void onChartChanged() {
		// 换屏后定位在最新数据上
		chart.scrollView.post(new FullScrollRunnable(ChartFullScrollListener.this));

		// 完整滚页动作
		if (chart.fullScrollListener != null) {
			chart.fullScrollListener.onChartChanged();
		}
	}
}
