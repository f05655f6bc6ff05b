/*
 * Three-letter English month abbreviations, with January at index 0 through December at index 11.
 */
package com.daltalix.jumper_health.constant;

/**
 * 非中文语言下日期滚轮的月份名称
 */
public class MonthNames {
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
}
