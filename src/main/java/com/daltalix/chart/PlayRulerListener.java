/*
 * Forwards play-ruler scroll positions to the play chart's value listener as onLeftValue ratios,
 * only while a listener is set and guideLineEnabled is true.
 */
package com.daltalix.chart;

import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

/**
 * 播放刻度尺滚动侦听
 *
 */
class PlayRulerListener implements ObserveHorizontalScrollView.ScrollCallbacks {

    final ADFetalHeartPlayChart chart;

    PlayRulerListener(ADFetalHeartPlayChart chart) {
        this.chart = chart;
    }

    @Override
    public void onScrolled(int position, boolean touchUp) {
        if (chart.scrollListener != null && chart.guideLineEnabled) {
            chart.scrollListener.onLeftValue(chart.positionRatio(position));
        }
    }
}
