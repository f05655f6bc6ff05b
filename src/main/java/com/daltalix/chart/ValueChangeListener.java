package com.daltalix.chart;

/**
 * 值变动侦听
 */
public interface ValueChangeListener {
	/**
	 * 刻度尺滚动时回调
	 */
	void onLeftValue(float value);

	/**
	 * 图表滚动停止时回调
	 */
	void onRightValue(float value);
}
