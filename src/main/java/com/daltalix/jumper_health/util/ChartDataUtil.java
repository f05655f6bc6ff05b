/*
 * Pads chart history lists with placeholder records, fills body fat readings into a weight record,
 * and turns weight and body fat values into display strings, tabs and adapter rows. The list
 * fillers change the caller's list in place. fillBodyFatInfo produces the derived fields that
 * updateRecordList later formats through formatValueWithUnit. getWeightChangeText and
 * formatWeightDelta both express a weight change with a sign and the unit from
 * MonitorRecordInfo.getStringUnit.
 */
package com.daltalix.jumper_health.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.WeightDataAdapter;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.bean.WeightItem;
import com.daltalix.jumper_health.callback.IntCallback;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.modle.BodyFatData;
import com.daltalix.jumper_health.modle.MonitorRecordInfo;
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.jumper_health.view.weight.WeightFatItemView;
import com.daltalix.jumper_health.view.weight.WeightFatItemView_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartDataUtil {

    /**
     * Pad the blood pressure history with placeholder records up to the number of date labels.
     * @param type date range type
     * @param inPs list to fill in place
     */
    public static void fillBloodPressureList(int type, List<BloodPInfo> inPs) {
        // The label count decides how many placeholders are added. For example, 5 labels and 3
        // records add 2 empty records with testTime 0 and 1.
        List<String> dates = DateUtils.getDateLabels(type, inPs.size());
        int count = inPs.size();
        // When there are at least as many records as labels, nothing is added, but the list is
        // still sorted.
        if (dates.size() > inPs.size()) {
            for (int i = 0; i < dates.size() - count; i++) {
                BloodPInfo p = new BloodPInfo();
                p.testTime = i;
                inPs.add(p);
            }
        }
        // The final order comes from BloodPInfo's own compareTo.
        Collections.sort(inPs);
    }

    /**
     * Fill missing dates in weight history.
     * @param type date range type; 2 matches records by month
     * @param inPs list to fill in place
     */
    public static void fillWeightRecords(int type, List<WeightInfo> inPs) {
        List<String> dates = DateUtils.getDateLabels(type, inPs.size());
        for (String date : dates) {
            boolean contains = false;
            for (WeightInfo w : inPs) {
                // For type 2 only the first seven characters of each formatted date are compared,
                // so one record anywhere in that span counts as present.
                if (type == 2) {
                    if (TextUtils.equals(date.substring(0, 7), DateUtils.formatDate(w.testTime).substring(0, 7))) {
                        contains = true;
                    }
                } else {
                    if (TextUtils.equals(date, DateUtils.formatDate(w.testTime))) {
                        contains = true;
                    }
                }
            }
            // A placeholder takes its time from the label string and also keeps the label in
            // monitorData.
            if (!contains) {
                WeightInfo w = new WeightInfo();
                w.testTime = DateUtils.parseDate(date);
                w.monitorData = date;
                inPs.add(w);
            }
        }
        Collections.sort(inPs);
    }

    /**
     * Fill missing weights for week view.
     */
    public static void fillWeekWeights(List<WeightInfo> inPs) {
        // Reassigning the parameter here only gives this method a local list; the caller's
        // reference is unchanged.
        if (inPs == null) {
            inPs = new ArrayList<>();
        }
        // Seven is the week length. With 3 records, 4 placeholders follow the last record at
        // one-day steps. With 7 or more records the count is zero or negative and the loop adds
        // nothing.
        int count = 7 - inPs.size();
        // Placeholders start after the last list entry, or after the current time when the list is
        // empty.
        long start = inPs.size() > 0 ? inPs.get(inPs.size() - 1).testTime
                : System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            WeightInfo w = new WeightInfo();
            // The largest product is 7 days in milliseconds, 604800000, which fits in an int.
            w.testTime = start + 24 * 60 * 60 * 1000 * (i + 1);
            inPs.add(w);
        }
    }

    /** Update fatInfo fields from body fat data. */
    public static void fillBodyFatInfo(BodyFatData bodyFatData, WeightInfo fatInfo) {
        // Weight is set first because BMI, fat mass, muscle weight, protein and weight control are
        // all computed from the stored weight.
        fatInfo.setWeightValue(HealthUtils.roundOneDecimal((float) bodyFatData.getWeight()));
        fatInfo.setBmi(HealthUtils.calcBmi(AppTools.getInstance().getUserInfo().height,
                fatInfo.getWeightValue()));
        fatInfo.setRadicalGeneration((float) bodyFatData.getBmr());
        fatInfo.setBfr(HealthUtils.roundOneDecimal((float) bodyFatData.getBfr()));
        fatInfo.setWaterContent(HealthUtils.roundOneDecimal((float) bodyFatData.getVwc()));

        fatInfo.setBoneMass(HealthUtils.roundOneDecimal((float) bodyFatData.getBm()));
        // Fat mass is the fat percentage applied to the weight. For example, a 20% fat rate at
        // 60.0 gives 12.0.
        fatInfo.setFat(HealthUtils.roundOneDecimal((float) (bodyFatData.getBfr()
                * fatInfo.getWeightValue() / 100)));
        fatInfo.setMuscle(HealthUtils.roundOneDecimal((float) bodyFatData.getRom()));
        fatInfo.setMuscleWeight(HealthUtils.roundOneDecimal((float) (bodyFatData.getRom()
                * fatInfo.getWeightValue() / 100)));
        fatInfo.setAmountOfProtein(HealthUtils.roundOneDecimal((float) (fatInfo.getWeightValue()
                * bodyFatData.getPp() / 100)));
        // A positive result is the amount still needed to reach the ideal weight, and a negative
        // one is the excess.
        fatInfo.setWeightControl(HealthUtils.roundOneDecimal(
                HealthUtils.getIdealWeight() - fatInfo.getWeightValue()));
        fatInfo.setBodyFat(HealthUtils.roundOneDecimal(bodyFatData.getUvi()));
        fatInfo.setBodyAge(bodyFatData.getBodyAge());
        fatInfo.setPp(HealthUtils.roundOneDecimal((float) bodyFatData.getPp()));
        // Lean weight is only written when fat mass is positive; otherwise the record keeps its
        // earlier value. With the example above it is 60.0 - 12.0 = 48.0.
        if (fatInfo.getFat() > 0) {
            fatInfo.setWeightWithoutFat(
                    HealthUtils.roundOneDecimal(fatInfo.getWeightValue() - fatInfo.getFat()));
        }
    }

    /** Compute weight change text from latest two records. */
    public static String getWeightChangeText() {
        List<WeightInfo> weights = HealthRepository.getInstance().getRecentWeights();
        float f = 0.0F;
        // The change is the last entry minus the one before it. With a single record, or an empty
        // or null list, it stays 0.
        if (weights != null && weights.size() > 0) {
            for (int i = 0; i < weights.size(); i++) {
                Log.e("getLastTimeWeightValue", "getLastTimeWeightValue" + weights.get(i).getWeight());
            }
            WeightInfo w0 = weights.get(weights.size() - 1);
            float f0 = 0;
            if (w0 != null) {
                f0 = w0.getWeight();
            }
            float f1 = 0;
            if (weights.size() > 1) {
                WeightInfo w1 = weights.get(weights.size() - 2);
                if (w1 != null) {
                    f1 = w1.getWeight();
                    f = f0 - f1;
                } else {
                    // If the previous entry is null, the whole latest weight is reported as the
                    // change.
                    f = f0;
                }
            }
        }
        // For example, 70.4 followed by 71.0 gives 0.6, which formats as "+0.6" with the unit.
        return formatWeightDelta(HealthUtils.roundOneDecimal(f));
    }

    /** Format a value with unit; returns "--" when value is zero. */
    public static String formatValue(float value, String unitCode) {
        // A code of "10" goes through normalizeWeight, and any other code is rounded to one
        // decimal. The code is then appended, so 0 means no reading.
        return value == 0.0F ? "--"
                : (TextUtils.equals(unitCode, "10")
                        ? HealthUtils.normalizeWeight(value)
                        : HealthUtils.roundOneDecimal(value)) + unitCode;
    }

    /** Format an int value with unit. */
    public static String formatInt(int value, String prefix) {
        // Zero is treated as a missing value and shown as "--".
        return value == 0 ? "--" : (value + prefix);
    }

    /** Format a float value without unit (suffix is empty string). */
    public static String formatValueWithUnit(float value, String unitCode) {
        // The code only chooses the formatting; the empty-string suffix means the result has no
        // unit.
        return value == 0.0F ? "--"
                : (TextUtils.equals(unitCode, "10")
                        ? HealthUtils.normalizeWeight(value)
                        : HealthUtils.roundOneDecimal(value)) + "";
    }

    /** Build fat tabs for weight fragment. */
    public static void setupUnitLabels(int current, Context context, String[] tabNames,
            LinearLayout layout, final IntCallback callback) {
        // The tabs are rebuilt from scratch on every call, so repeated calls do not stack views.
        layout.removeAllViews();
        for (int i = 0; i < tabNames.length; i++) {
            WeightFatItemView view = WeightFatItemView_.build(context);
            if (current == i) {
                view.setSelectView(tabNames[i]);
            } else {
                view.setView(tabNames[i]);
            }
            // The loop index is copied into a final local so each click listener reports its own
            // tab position.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onIndexChange(index);
                }
            });
            layout.addView(view);
        }
    }

    /** Fill child adapter list for fat fragment. */
    public static void updateRecordList(WeightInfo info, WeightDataAdapter adapter,
            List<WeightItem> listPs) {
        Log.e("getWeightBjFatData", "updateFatLayout" + listPs.size());
        if (listPs == null) {
            return;
        }
        // The caller's list is cleared and refilled, then handed to the adapter as a whole.
        listPs.clear();
        // A blank record stands in for null input, so every row shows "--".
        WeightInfo w = info != null ? info : new WeightInfo();
        String weightUnit = AppTools.getInstance().getWeightUnit();
        String weightCode = MonitorRecordInfo.getStringUnit();
        Log.e("cccccccccc", "" + w.getBfr());
        // A fat rate of 5 or below, or 100 or above, is treated as invalid. Rate and fat mass are
        // both zeroed so they display "--". When info is not null, this changes the caller's
        // record.
        if (w.getBfr() <= 5 || w.getBfr() >= 100) {
            w.setBfr(0);
            w.setFat(0);
        }
        Log.e("getWeightBjFatData", "weight_bmr" + formatValueWithUnit(Math.round(w.getRadicalGeneration()), ""));
        // Basal metabolism is rounded to a whole number before formatting and shown in kcal.
        listPs.add(new WeightItem(R.mipmap.weight_icon02, R.string.weight_bmr,
                formatValueWithUnit(Math.round(w.getRadicalGeneration()), ""), "kcal"));
        listPs.add(new WeightItem(R.mipmap.weight_icon12, R.string.weight_bfr,
                formatValueWithUnit(w.getBfr(), "%"), "%"));
        listPs.add(new WeightItem(R.mipmap.weight_icon11, R.string.weight_muscle,
                formatValueWithUnit(w.getMuscle(), "%"), "%"));
        listPs.add(new WeightItem(R.mipmap.weight_icon04, R.string.weight_moisture,
                formatValueWithUnit(w.getWaterContent(), ""), "%"));
        // Mass rows are formatted with the app's weight unit, which selects normalizeWeight when
        // it is "10", and are labelled with the monitor record's unit string.
        listPs.add(new WeightItem(R.mipmap.weight_icon08, R.string.weight_bonemass,
                formatValueWithUnit(w.getBoneMass(), weightUnit), weightCode));
        listPs.add(new WeightItem(R.mipmap.weight_icon06, R.string.weight_bodyfat,
                formatValueWithUnit(w.getFat(), weightUnit), weightCode));
        listPs.add(new WeightItem(R.mipmap.weight_icon10, R.string.weight_muscleweight,
                formatValueWithUnit(w.getMuscleWeight(), weightUnit), weightCode));
        listPs.add(new WeightItem(R.mipmap.weight_icon09, R.string.weight_amountofprotein,
                formatValueWithUnit(w.getAmountOfProtein(), weightUnit), weightCode));
        listPs.add(new WeightItem(R.mipmap.weight_icon05, R.string.weight_weightcontrol,
                formatValueWithUnit(w.getWeightControl(), weightUnit), weightCode));
        listPs.add(new WeightItem(R.mipmap.weight_icon07, R.string.weight_weightwithoutfat,
                formatValueWithUnit(w.getWeightWithoutFat(), weightUnit), weightCode));
        listPs.add(new WeightItem(R.mipmap.weight_icon01, R.string.weight_visceralfat,
                formatValueWithUnit(w.getBodyFat(), ""), ""));
        listPs.add(new WeightItem(R.mipmap.weight_icon03, R.string.weight_bodyage,
                formatValueWithUnit(w.getBodyAge(), ""), ""));
        adapter.updateWeights(listPs);
    }

    /**
     * The value is rounded again here so direct callers also get one decimal. Only positive values
     * get "+", negatives already carry "-", and zero is shown unsigned.
     */
    public static String formatWeightDelta(float change) {
        float f = HealthUtils.roundOneDecimal(change);
        return (f > 0 ? "+" : "") + f + MonitorRecordInfo.getStringUnit();
    }
}
