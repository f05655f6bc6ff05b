/*
 * Wheel data made of either the integers minValue..maxValue inclusive or a string list, with the
 * list taking priority; 1..12 gives 12 items, with index 0 as "1".
 */
package com.daltalix.jumper_health.view.wheel;

import java.util.List;

/**
 * 滚轮的数据：min 到 max 的整数，或一组文字
 */
public class NumericWheelAdapter {

    private int minValue;
    private int maxValue;
    private List<String> items;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public NumericWheelAdapter(List<String> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items != null ? items.size() : maxValue - minValue + 1;
    }

    public String getItem(int index) {
        return items != null ? items.get(index) : String.valueOf(minValue + index);
    }
}
