/*
 * Lets the user pick the temperature unit, set low- and high-fever reminder thresholds, and switch
 * voice and vibration reminders. Thresholds are stored in Celsius in AppSettings and converted to
 * Fahrenheit only for display and picker input while that unit is active. The unit itself lives in
 * AppTools, and every formatter and validator reads it back from there. selectUnit saves the unit
 * and then calls refreshSettings, which rebuilds the picker ranges and labels, so the unit must be
 * stored before any refresh. The show*Picker methods record which threshold is being edited in
 * editingLowFever before opening the one shared picker, and onWheelConfirm routes its result by
 * that flag.
 */
package com.daltalix.jumper_health.activity.setting;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.bean.NumberRange;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.setting.SettingTabDarkView;
import com.daltalix.jumper_health.view.setting.SettingTabDarkView_;
import com.daltalix.jumper_health.popup.NumberPickerDialog;

public class SystemSettTemperatureActivity extends TopBaseActivity implements NumberPickerDialog.PickerListener {

    /**
     * Views bound from the layout by the generated subclass before initViews runs.
     */
    TextView unitFahrenheitView;
    TextView unitCelsiusView;
    CheckBox feverRemindCheckBox;
    RelativeLayout lowLayout;
    RelativeLayout highLayout;
    LinearLayout feverRemindLayout;
    ImageView voiceImage;
    ImageView vibrationImage;

    /**
     * Created in initViews and added to lowLayout and highLayout; their text is the threshold
     * followed by one unit character, which the picker methods strip off.
     */
    private SettingTabDarkView lowFeverView;
    private SettingTabDarkView highFeverView;
    /**
     * Created on the first picker request and reused for both thresholds, with this activity as
     * its listener.
     */
    private NumberPickerDialog picker;
    /**
     * Rebuilt by refreshSettings on every unit change; the integer part carries "." as its unit
     * and the decimal part the temperature symbol.
     */
    private NumberRange lowIntegerRange;
    private NumberRange lowDecimalRange;
    private NumberRange highIntegerRange;
    private NumberRange highDecimalRange;
    /**
     * Unit-dependent bounds handed to the picker, passed as max first and then min.
     */
    private int pickerMax;
    private int pickerMin;
    /**
     * Set by the show methods right before the shared picker opens; onWheelConfirm reads it to
     * decide which threshold the confirmed value belongs to.
     */
    private boolean editingLowFever;

    /**
     * Clears the highlight from both unit labels so selectUnit can mark just the chosen one.
     */
    private void resetUnitViews() {
        unitCelsiusView.setTextColor(ContextCompat.getColor(this, R.color.text_bg_1));
        unitFahrenheitView.setTextColor(ContextCompat.getColor(this, R.color.text_bg_1));
        unitCelsiusView.setBackgroundResource(0);
        unitFahrenheitView.setBackgroundResource(0);
    }

    /**
     * Reads the stored Celsius high threshold and renders it in the active unit, converting first
     * when Fahrenheit is active; for any other unit string the result is empty.
     */
    private String formatHighTemperature() {
        float data = AppSettings.getHighFeverTemp();
        String ret = "";
        switch (AppTools.getInstance().getTempUnit()) {
            case "\u2103":
                ret = data + "\u2103";
                break;
            case "\u2109":
                data = HealthUtils.celsiusToFahrenheit(data);
                ret = data + "\u2109";
                break;
        }
        return ret;
    }

    /**
     * Same as formatHighTemperature for the low threshold; e.g. 37.5 stored shows "37.5" followed
     * by the Celsius symbol while Celsius is active.
     */
    private String formatLowTemperature() {
        float data = AppSettings.getLowFeverTemp();
        String ret = "";
        switch (AppTools.getInstance().getTempUnit()) {
            case "\u2103":
                ret = data + "\u2103";
                break;
            case "\u2109":
                data = HealthUtils.celsiusToFahrenheit(data);
                ret = data + "\u2109";
                break;
        }
        return ret;
    }

    /**
     * When fever reminders are off, hides the reminder options and also saves voice and vibration
     * as off, so turning reminders back on starts with both disabled.
     */
    private void refreshSettings() {
        if (AppSettings.isFeverRemindOn()) {
            feverRemindLayout.setVisibility(View.VISIBLE);
        } else {
            feverRemindLayout.setVisibility(View.GONE);
            AppSettings.setVoiceRemindOn(false);
            AppSettings.setVibrationRemindOn(false);
        }

        // A unit string matching neither case leaves the previous ranges and bounds in place.
        switch (AppTools.getInstance().getTempUnit()) {
            case "\u2103":
                pickerMin = 0;
                pickerMax = 42;
                lowIntegerRange = new NumberRange(32, 42, 37, ".");//整数的范围（最小，最大，默认值，单位）
                lowDecimalRange = new NumberRange(0, 9, 5, "\u2103");//小数的范围（最小，最大，默认值，单位）
                highIntegerRange = new NumberRange(32, 42, 38, ".");//整数的范围（最小，最大，默认值，单位）
                highDecimalRange = new NumberRange(0,9,9,"\u2103");
                break;
            case "\u2109":
                pickerMin = 0;
                pickerMax = 108;
                lowIntegerRange = new NumberRange(89, 108, 99, ".");//整数的范围（最小，最大，默认值，单位）
                lowDecimalRange = new NumberRange(0, 9, 5, "\u2109");//小数的范围（最小，最大，默认值，单位）
                highIntegerRange = new NumberRange(89, 108, 102, ".");//整数的范围（最小，最大，默认值，单位）
                highDecimalRange = new NumberRange(0,9,0,"\u2109");
                break;
        }
        // Labels are refreshed after the switch so they show the thresholds in the newly selected
        // unit.
        lowFeverView.setData(formatLowTemperature());
        highFeverView.setData(formatHighTemperature());

        // choice_btn01 marks an enabled option and choice_btn02 a disabled one, matching the
        // toggle methods.
        if (AppSettings.isVoiceRemindOn()) {
            voiceImage.setImageResource(R.mipmap.choice_btn01);
        } else {
            voiceImage.setImageResource(R.mipmap.choice_btn02);
        }
        if (AppSettings.isVibrationRemindOn()) {
            vibrationImage.setImageResource(R.mipmap.choice_btn01);
        } else {
            vibrationImage.setImageResource(R.mipmap.choice_btn02);
        }
    }

    /**
     * Saves the unit first because refreshSettings and both formatters read it back from AppTools
     * rather than from the argument.
     */
    private void selectUnit(String unit) {
        AppTools.getInstance().setTempUnit(unit);
        resetUnitViews();
        switch (unit) {
            case "\u2103":
                unitCelsiusView.setTextColor(ContextCompat.getColor(this, R.color.white));
                unitCelsiusView.setBackgroundResource(R.drawable.shape_unit_sel_red_bg);
                break;
            case "\u2109":
                unitFahrenheitView.setTextColor(ContextCompat.getColor(this, R.color.white));
                unitFahrenheitView.setBackgroundResource(R.drawable.shape_unit_sel_red_bg);
                break;
        }

        refreshSettings();
    }

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTopTitle(R.string.setting_sys_set);
    }

    /**
     * Called by the generated subclass once the layout is bound. The threshold views must exist
     * before selectUnit, since its refreshSettings call writes into them; selectUnit also re-saves
     * the already stored unit.
     */
    void initViews() {
        unitFahrenheitView.setText("\u2109");
        unitCelsiusView.setText("\u2103");
        (this.lowFeverView = SettingTabDarkView_.createSettingTabDarkView(activity)).setViews(0, R.string.temperature_low_fever_reminder,
                formatLowTemperature(), true);
        lowLayout.addView(lowFeverView);
        (highFeverView = SettingTabDarkView_.createSettingTabDarkView(activity)).setViews(0, R.string.temperature_high_fever_reminder,
                formatHighTemperature(), true);
        highLayout.addView(highFeverView);

        feverRemindCheckBox.setChecked(AppSettings.isFeverRemindOn());
        selectUnit(AppTools.getInstance().getTempUnit());
    }

    /**
     * Stores the checkbox's new state and lets refreshSettings show or hide the reminder options,
     * clearing voice and vibration when turned off.
     */
    void onFeverRemindChanged() {
        com.daltalix.playback.Logger.debug("-----------------------" + feverRemindCheckBox.isChecked());
        AppSettings.setFeverRemindOn(feverRemindCheckBox.isChecked());
        refreshSettings();
    }


    /**
     * Flips the stored vibration flag and updates its icon directly, without a full refresh.
     */
    void toggleVibration() {
        if (AppSettings.isVibrationRemindOn()) {
            AppSettings.setVibrationRemindOn(false);
            vibrationImage.setImageResource(R.mipmap.choice_btn02);
        } else {
            AppSettings.setVibrationRemindOn(true);
            vibrationImage.setImageResource(R.mipmap.choice_btn01);
        }
    }

    /**
     * Same toggle for the voice reminder flag.
     */
    void toggleVoice() {
        if (AppSettings.isVoiceRemindOn()) {
            AppSettings.setVoiceRemindOn(false);
            voiceImage.setImageResource(R.mipmap.choice_btn02);
        } else {
            AppSettings.setVoiceRemindOn(true);
            voiceImage.setImageResource(R.mipmap.choice_btn01);
        }
    }

    /**
     * Marks the high threshold as the one being edited before showing the picker, seeded with the
     * current label value and the high ranges.
     */
    void showHighFeverPicker() {
        editingLowFever = false;
        if (picker == null) {
            picker = new NumberPickerDialog(this, this);
        }
        // Mode 11 is the same value onWheelConfirm checks in lowHigh before acting on the result.
        picker.setMode(11);
        picker.setDigitalMax(pickerMax, pickerMin);
        // current value without the trailing unit symbol
        picker.showDigitalWheel(highFeverView.getData().substring(0,highFeverView.getData().length()-1), highIntegerRange, highDecimalRange, null);
        picker.show(super.topLayout);
    }

    /**
     * Mirror of showHighFeverPicker for the low threshold.
     */
    void showLowFeverPicker() {
        editingLowFever = true;
        if (picker == null) {
            picker = new NumberPickerDialog(this, this);
        }
        picker.setMode(11);
        picker.setDigitalMax(pickerMax, pickerMin);
        // Relies on the label ending in exactly one unit character, as written by the formatters
        // and by onWheelConfirm.
        picker.showDigitalWheel(lowFeverView.getData().substring(0,lowFeverView.getData().length()-1),lowIntegerRange, lowDecimalRange, null);
        picker.show(super.topLayout);
    }

    void selectCelsius() {
        selectUnit("\u2103");
    }

    void selectFahrenheit() {
        selectUnit("\u2109");
    }

    /**
     * data must parse as a float, otherwise Float.parseFloat throws NumberFormatException. Values
     * arrive in the active unit, are checked against the other threshold converted to that unit,
     * and are saved in Celsius. The picker is dismissed whether or not the value was accepted.
     */
    @Override
    public void onWheelConfirm(String data, int lowHigh) {
        if (lowHigh == 11) {
            float numDetailInput = Float.parseFloat(data);
            com.daltalix.playback.Logger.debug("------------------------data--"+numDetailInput);
            // High threshold must be strictly above the low one: e.g. with low stored as 37.5 in
            // Celsius, picking 37.5 is rejected with a toast and nothing is saved, while 38.6
            // updates both label and setting.
            if (!editingLowFever) {
                switch (AppTools.getInstance().getTempUnit()) {
                    case "\u2103":
                        if (numDetailInput <= AppSettings.getLowFeverTemp()) {
                            ToastUtils.show(R.string.temperature_cannot_low_high2);
                        } else {
                            // Values above 42 are capped: the label shows 42.0 and 42 is stored.
                            if (numDetailInput > 42) {
                                highFeverView.setData(42.0f + AppTools.getInstance().getTempUnit());
                                AppSettings.setHighFeverTemp(42);
                            }else{
                                highFeverView.setData(data + AppTools.getInstance().getTempUnit());
                                AppSettings.setHighFeverTemp(Float.parseFloat(data));
                            }
                        }
                        break;
                    case "\u2109":
                        // Compared in Fahrenheit, so the stored Celsius low threshold is converted
                        // before the check.
                        if (numDetailInput <= HealthUtils.celsiusToFahrenheit(AppSettings.getLowFeverTemp())) {
                            ToastUtils.show(R.string.temperature_cannot_low_high2);
                        } else {
                            // Cap in Fahrenheit: the label shows 108.0 while the stored value is
                            // 108 converted to Celsius.
                            if (numDetailInput > 108) {
                                highFeverView.setData(108.0f + AppTools.getInstance().getTempUnit());
                                AppSettings.setHighFeverTemp(HealthUtils.fahrenheitToCelsius(108));
                            }else{
                                highFeverView.setData(data + AppTools.getInstance().getTempUnit());
                                AppSettings.setHighFeverTemp(HealthUtils.fahrenheitToCelsius(Float.parseFloat(data)));
                            }
                        }
                        break;
                }
            } else {//显示低烧输入的单位原单位
                // Low threshold must be strictly below the high one; an equal value is rejected
                // with a toast.
                switch (AppTools.getInstance().getTempUnit()) {
                    case "\u2103":
                        if (numDetailInput >= AppSettings.getHighFeverTemp()) {
                            ToastUtils.show(R.string.temperature_cannot_low_high1);
                        } else {
                            lowFeverView.setData(data + AppTools.getInstance().getTempUnit());
                            AppSettings.setLowFeverTemp(Float.parseFloat(data));
                        }
                        break;
                    case "\u2109":
                        if (numDetailInput >= HealthUtils.celsiusToFahrenheit(AppSettings.getHighFeverTemp())) {
                            ToastUtils.show(R.string.temperature_cannot_low_high1);
                        } else {
                            lowFeverView.setData(data + AppTools.getInstance().getTempUnit());
                            // Input is Fahrenheit, so it is converted to Celsius before saving
                            // while the label keeps the entered value.
                            AppSettings.setLowFeverTemp(HealthUtils.fahrenheitToCelsius(Float.parseFloat(data)));
                        }
                        break;
                }
            }
        }
        picker.dismiss();
    }
}
