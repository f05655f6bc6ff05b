/*
 * Entry screen for temperature measurement, with two handlers that open, through
 * ActivityNavigator, either the patch measuring page or the thermometer measuring page.
 */
package com.daltalix.jumper_health.activity.monitor.thermometer;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.util.ActivityNavigator;

/**
 * 体温测量入口界面：体温贴或体温枪
 */
public class TemperatureActivity extends TopBaseActivity {

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTopTitle(R.string.temperature);
    }

    void openStickPage() {
        ActivityNavigator.openTemperatureStick(activity);
    }

    void openThermometerPage() {
        ActivityNavigator.openThermometer(activity);
    }

}
