package com.daltalix.chart;

import com.daltalix.chart.ruler.ScrollListener;

/**
 * 播放刻度尺滚动侦听
 *
 */
class PlayRulerListener implements ScrollListener {

    final ADFetalHeartPlayChart chart;

    PlayRulerListener(ADFetalHeartPlayChart chart) {
        this.chart = chart;
    }

    @Override
    public void onScrolled(int position) {
        if (chart.scrollListener != null && chart.guideLineEnabled) {
            chart.scrollListener.onLeftValue(chart.positionRatio(position));
        }
    }
}
