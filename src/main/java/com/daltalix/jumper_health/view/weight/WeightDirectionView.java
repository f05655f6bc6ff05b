/*
 * Weight ring for the measuring screen, passing the weight, the unit from
 * MonitorRecordInfo.getStringUnit and the BMI to the parent's three-argument setTempValue.
 */
package com.daltalix.jumper_health.view.weight;

import android.content.Context;

import com.daltalix.jumper_health.modle.MonitorRecordInfo;

/**
 * 体重环（测量页）：中间显示体重和用户的单位，弧长表示 BMI
 */
public class WeightDirectionView extends WeightRDirectionView {

    public WeightDirectionView(Context context) {
        super(context);
    }

    /**
     * @param tempValue 体重（用户单位）
     * @param bmiValue  BMI值
     */
    public void setTempValue(float tempValue, float bmiValue) {
        setTempValue(tempValue, MonitorRecordInfo.getStringUnit(), bmiValue);
    }
}
