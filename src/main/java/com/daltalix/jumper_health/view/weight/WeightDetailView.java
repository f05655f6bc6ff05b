/*
 * Shows the body-composition figures of one WeightInfo as formatted text in twelve TextViews. The
 * shown code assigns these fields only in WeightDetailView_.onViewChanged, after that subclass
 * inflates its layout, so setView needs an instance from WeightDetailView_.build.
 */
package com.daltalix.jumper_health.view.weight;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.jumper_health.util.ChartDataUtil;

public class WeightDetailView extends LinearLayout {

    TextView calorieText, waterText, fatWeightText, fatRateText, boneMassText,
            muscleWeightText, bodyFatText,
            bodyAgeText, weightControlText,
            weightWithoutFatText, proteinText, muscleRateText;

    public WeightDetailView(Context context) {
        super(context);
    }

    public void setView(WeightInfo info) {
        // A null record is replaced by a new WeightInfo, so every view shows that object's default
        // values rather than the previous ones.
        if (info == null) {
            info = new WeightInfo();
        }

        String weightUnit = AppTools.getInstance().getWeightUnit();

        // Calories are rounded to the nearest integer, so 1523.5 becomes 1524. Masses carry the
        // unit from AppTools, rates carry percent, and body fat and body age have no unit.
        int calorie = Math.round(info.getRadicalGeneration());
        calorieText.setText(ChartDataUtil.formatInt(calorie, "kcal"));
        fatRateText.setText(ChartDataUtil.formatValue(info.getBfr(), "%"));
        muscleRateText.setText(ChartDataUtil.formatValue(info.getMuscle(), "%"));
        waterText.setText(ChartDataUtil.formatValue(info.getWaterContent(), "%"));
        boneMassText.setText(ChartDataUtil.formatValue(info.getBoneMass(), weightUnit));
        fatWeightText.setText(ChartDataUtil.formatValue(info.getFat(), weightUnit));
        muscleWeightText.setText(ChartDataUtil.formatValue(info.getMuscleWeight(), weightUnit));
        proteinText.setText(ChartDataUtil.formatValue(info.getAmountOfProtein(), weightUnit));
        weightControlText.setText(ChartDataUtil.formatWeightDelta(info.getWeightControl()));
        weightWithoutFatText.setText(ChartDataUtil.formatValue(info.getWeightWithoutFat(), weightUnit));
        bodyFatText.setText(ChartDataUtil.formatValue(info.getBodyFat(), ""));
        bodyAgeText.setText(ChartDataUtil.formatInt(info.getBodyAge(), ""));

    }
}
