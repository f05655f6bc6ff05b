/*
 * Patch gauge reusing the parent's arc and value drawing, with the label below the value showing
 * the battery percentage instead of the measuring site.
 */
package com.daltalix.jumper_health.view.temperature;

import android.content.Context;

/**
 * 体温贴仪表：32-42℃ 的弧，中间显示体温，下面是体温贴电量
 */
public class TemperatureStickDirectionView extends ThermometerDirectionView {

    private int battery;

    public TemperatureStickDirectionView(Context context) {
        super(context);
    }

    /**
     * @param battery   体温贴电量(%)
     * @param tempValue 体温(℃)
     */
    public void setTempValue(int battery, float tempValue) {
        this.battery = battery;
        // Site type 0 is passed, but getLabel is overridden to show the battery instead.
        setTempValue(tempValue, 0);
    }

    @Override
    protected String getLabel() {
        return battery + "%";
    }
}
