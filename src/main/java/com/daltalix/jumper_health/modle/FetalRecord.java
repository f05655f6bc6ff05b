package com.daltalix.jumper_health.modle;

import com.daltalix.chart.mark.TimePoint;

/**
 * 胎动标记：监护开始后的时间（分:秒）
 */
public class FetalRecord implements TimePoint {
    public int minutes;
    public int seconds;

    /**
     * @param time "mm:ss"
     */
    public FetalRecord(String time) {
        String[] parts = time.split(":");
        minutes = Integer.parseInt(parts[0]);
        seconds = Integer.parseInt(parts[1]);
    }

    @Override
    public int getMinutes() {
        return minutes;
    }

    @Override
    public int getSeconds() {
        return seconds;
    }

    /** time（"mm:ss"）是否比本次胎动晚 15 秒以上 */
    public boolean isLargerFifteenSecond(String time) {
        FetalRecord other = new FetalRecord(time);
        return (other.minutes * 60 + other.seconds) - (minutes * 60 + seconds) > 15;
    }
}
