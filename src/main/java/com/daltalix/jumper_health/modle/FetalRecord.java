/*
 * Fetal movement mark kept as minute and second strings split from "mm:ss", and parsed to ints for
 * the chart's TimePoint on each call.
 */
package com.daltalix.jumper_health.modle;

import com.daltalix.chart.mark.TimePoint;

/**
 * 胎动标记：监护开始后的时间（分:秒）
 */
public class FetalRecord implements TimePoint {
    public String minutes;
    public String seconds;

    /**
     * @param time "mm:ss"
     */
    public FetalRecord(String time) {
        // Input without a colon throws ArrayIndexOutOfBoundsException at parts[1]; non-numeric
        // parts fail later, in the getters.
        String[] parts = time.split(":");
        minutes = parts[0];
        seconds = parts[1];
    }

    @Override
    public int getMinutes() {
        return Integer.parseInt(minutes);
    }

    @Override
    public int getSeconds() {
        return Integer.parseInt(seconds);
    }

    /** time（"mm:ss"）是否比本次胎动晚 15 秒以上 */
    public boolean isLargerFifteenSecond(String time) {
        FetalRecord other = new FetalRecord(time);
        // Compares total seconds: with this mark at "01:10" and time "01:30", 90 - 70 = 20 > 15
        // gives true, while a gap of exactly 15 seconds gives false.
        return (other.getMinutes() * 60 + other.getSeconds()) - (getMinutes() * 60 + getSeconds()) > 15;
    }
}
