/*
 * Formats today shifted by the given days; negative values go back, so -7 gives a week ago.
 */
package com.daltalix.jumper_health.util;

import java.util.Calendar;

/**
 * 崩溃日志文件名中的日期（yyyy-MM-dd），相对今天偏移若干天
 */
public class DayOffsetFormatter {

    public static String formatDayOffset(int days) {
        Calendar calendar = Calendar.getInstance();
        // add carries across month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return DateUtils.formatDate(calendar.getTimeInMillis());
    }
}
