/*
 * Holds one row of the body-fat list: an icon resource, an int content value, and the reading's
 * value and unit as display strings.
 */
package com.daltalix.jumper_health.bean;

/**
 * 体脂数据列表项
 */
public class WeightItem {
    public int iconRes;
    public int content;
    public String value;
    public String unit;

    public WeightItem(int iconRes, int content, String value, String unit) {
        this.iconRes = iconRes;
        this.content = content;
        this.value = value;
        this.unit = unit;
    }
}
