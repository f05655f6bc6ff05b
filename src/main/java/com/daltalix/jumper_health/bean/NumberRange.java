/*
 * Holds the bounds, starting value and label of one number wheel, stored as given with no check
 * that value lies within min and max.
 */
package com.daltalix.jumper_health.bean;

/**
 * 数字滚轮的范围（最小，最大，默认值，单位/分隔符）
 */
public class NumberRange {
    public int min;
    public int max;
    public int value;
    public String label;

    public NumberRange(int min, int max, int value, String label) {
        this.min = min;
        this.max = max;
        this.value = value;
        this.label = label;
    }
}
