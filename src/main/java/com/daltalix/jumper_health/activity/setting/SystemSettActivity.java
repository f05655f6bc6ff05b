/*
 * Lists system settings entries for weight, oximeter and temperature devices, each as a
 * SettingTabView row in its own container. initTabs adds a row only when DeviceSettings reports
 * that device type enabled, and otherwise hides the whole container. Temperature is shown when
 * either of its two flags is enabled. The open methods start the matching per-device settings
 * activity through that activity's intent builder.
 */
package com.daltalix.jumper_health.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.util.DeviceSettings;
import com.daltalix.jumper_health.view.setting.SettingTabView;
import com.daltalix.jumper_health.view.setting.SettingTabView_;

public class SystemSettActivity extends TopBaseActivity {

    RelativeLayout weightLayout, temperatureLayout, oximeterLayout;

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTopTitle(R.string.setting_sys_set);
    }

    void initTabs() {
        //称
        SettingTabView weightTab = SettingTabView_.createSettingTabView(activity);
        weightTab.setViews(0, R.string.weight, null, true);
        if (DeviceSettings.isWeightEnabled())
            weightLayout.addView(weightTab);
        else
            weightLayout.setVisibility(View.GONE);
        //血氧
        SettingTabView oximeterTab = SettingTabView_.createSettingTabView(activity);
        oximeterTab.setViews(0, R.string.oximeter, null, true);
        if (DeviceSettings.isOxygenEnabled())
            oximeterLayout.addView(oximeterTab);
        else
            oximeterLayout.setVisibility(View.GONE);
        //体温
        SettingTabView temperatureTab = SettingTabView_.createSettingTabView(activity);
        temperatureTab.setViews(0, R.string.temperature, null, true);
        // Either temperature flag shows the single temperature row, which opens the same settings
        // screen in both cases.
        if (DeviceSettings.isTempEnabled()||DeviceSettings.isTempStickEnabled())
            temperatureLayout.addView(temperatureTab);
        else
            temperatureLayout.setVisibility(View.GONE);

    }

    void openWeightSetting() {
        SystemSettWeightActivity_.createIntentBuilder(activity).start();
    }

    void openOximeterSetting() {
        SystemSettOximeterActivity_.getIntentBuilder(activity).start();
    }

    void openTemperatureSetting() {
        SystemSettTemperatureActivity_.createIntentBuilder(activity).start();
    }
}
