/*
 * Formats and parses dates with SimpleDateFormat in the default locale and time zone. The
 * formatting helpers also serve the current-time getters. Calendar arithmetic derives relative
 * days, the month and year ranges used for statistics, the months between two yyyy-MM strings and
 * the chart labels, and the date results go back through formatDate. Unparseable input strings
 * become 0, the epoch.
 */
package com.daltalix.jumper_health.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具：日期 "yyyy-MM-dd"，时间 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtils {

    private static String format(String pattern, long millis) {
        // A new formatter is built on each call, so no formatter instance is shared between calls
        // or threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static String formatCalendar(Calendar calendar) {
        // Keeps only the date; the Calendar's time of day is dropped.
        return formatDate(calendar.getTimeInMillis());
    }

    /** yyyy-MM-dd */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * 本地化的记录时间：当天只显示时间，其他显示日期和时间
     */
    public static String formatTime(long millis, Context context) {
        int flags = android.text.format.DateUtils.FORMAT_SHOW_TIME;
        // Compares yyyy-MM-dd strings in the default zone; e.g. a record from yesterday evening
        // adds the numeric date to the time.
        if (!formatDate(millis).equals(getCurrentDate())) {
            flags |= android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_NUMERIC_DATE;
        }
        return android.text.format.DateUtils.formatDateTime(context, millis, flags);
    }

    /** yyyy-MM */
    public static String formatYearMonth(long millis) {
        return format("yyyy-MM", millis);
    }

    /** yyyyMMdd */
    public static String formatYearMonthDay(long millis) {
        return format("yyyyMMdd", millis);
    }

    /** 月份标题，如 "January 2017" */
    public static String formatMonth(long millis) {
        return format("MMMM yyyy", millis);
    }

    /** 秒数转 HH:mm:ss */
    public static String formatDuration(int seconds) {
        // e.g. 3725 seconds gives 01:02:05; the hour field grows past two digits beyond 99 hours.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** 当前时刻 HH:mm:ss */
    public static String currentTimeString() {
        return format("HH:mm:ss", System.currentTimeMillis());
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss（日志前缀） */
    public static String getCurrentTime() {
        return formatDateTime(System.currentTimeMillis());
    }

    /** 文件名用的时间戳 yyyyMMddHHmmss */
    public static String nowStamp() {
        return format("yyyyMMddHHmmss", System.currentTimeMillis());
    }

    /** 今天 yyyy-MM-dd */
    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis());
    }

    /** days 天前的日期 yyyy-MM-dd */
    public static String getDateBefore(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls across month and year ends; e.g. 3 days before March 2 of a non-leap year
        // is February 27.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return formatCalendar(calendar);
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** 当前月份 1-12 */
    public static String getCurrentMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public static String getCurrentDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /** 日期 yyyy-MM-dd 加减天数 */
    public static String addDays(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        // An unparseable date parses to 0, so the result counts from the epoch.
        calendar.setTimeInMillis(parseDate(date));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatCalendar(calendar);
    }

    /** 星期几，0 为星期日 */
    public static String getDayOfWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parseDate(date));
        // Calendar numbers the days 1 for Sunday through 7 for Saturday; subtracting one gives 0
        // to 6.
        return String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** yyyy-MM-dd 转毫秒，无法解析时为 0 */
    public static long parseDate(String date) {
        try {
            // parse reads a leading date and ignores any text after it, so a full date-time string
            // also parses.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** yyyy-MM 转毫秒，无法解析时为 0 */
    public static long parseMonth(String month) {
        try {
            return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(month).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        // Zeroes the time of day in the default zone; the callers then move the date.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** 按日统计的范围：本月第一天 00:00 */
    public static long getDayBeginTime() {
        Calendar calendar = startOfToday();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /** 按日统计的范围：本月最后一天结束 */
    public static long getDayEndTime() {
        Calendar calendar = startOfToday();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        // The first instant of next month minus 1 ms; e.g. in February this is the last day of
        // February at 23:59:59.999.
        return calendar.getTimeInMillis() - 1;
    }

    /** 按月统计的范围：今年 1 月 1 日 00:00 */
    public static long getRangeBeginTime() {
        Calendar calendar = startOfToday();
        // DAY_OF_YEAR 1 is January 1.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    /** 按月统计的范围：今年最后一天结束 */
    public static long getRangeEndTime() {
        Calendar calendar = startOfToday();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.add(Calendar.YEAR, 1);
        // Next January 1 at 00:00 minus 1 ms gives December 31 at 23:59:59.999.
        return calendar.getTimeInMillis() - 1;
    }

    /** month 为 1-12 */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields so only the given date counts; month - 1 because
        // Calendar months start at 0, e.g. (2024, 2) gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 两个月份 yyyy-MM 之间（含首尾）的所有月份 */
    public static List<String> getMonthsBetween(String start, String end) {
        List<String> months = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parseMonth(start));
        long last = parseMonth(end);
        // Includes the end month; e.g. 2023-11 to 2024-01 gives three entries, and an end before
        // the start gives an empty list.
        while (calendar.getTimeInMillis() <= last) {
            months.add(formatYearMonth(calendar.getTimeInMillis()));
            calendar.add(Calendar.MONTH, 1);
        }
        return months;
    }

    /**
     * 趋势图的日期标签 yyyy-MM-dd，从早到晚到今天
     * @param type 0:最近一周（8 天），1:最近一个月（31 天），2:最近一年（13 个月，每月一个）
     * @param count 已有记录数（标签只由 type 决定）
     */
    public static List<String> getDateLabels(int type, int count) {
        int field = type == 2 ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
        // e.g. type 0 gives today and the 7 days before it; any type other than 0 or 2 gives 31
        // days.
        int size = type == 0 ? 8 : type == 1 ? 31 : 13;
        List<String> dates = new ArrayList<>();
        for (int i = size - 1; i >= 0; i--) {
            // A new Calendar is made for each label, offset from now; monthly labels keep today's
            // day of month, which Calendar clamps in shorter months.
            Calendar calendar = Calendar.getInstance();
            calendar.add(field, -i);
            // Monthly labels are still formatted as yyyy-MM-dd.
            dates.add(formatCalendar(calendar));
        }
        return dates;
    }
}
