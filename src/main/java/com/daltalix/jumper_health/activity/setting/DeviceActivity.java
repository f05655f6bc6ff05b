/*
 * Shows a settings screen with seven device rows, each a DeviceItemView the user can toggle by
 * tapping, and guards leaving that screen. addDeviceItems appends the rows to parentLayout2 and
 * then gives each one a click listener; the view-binding subclass calls it once the layout is
 * bound. The title bar's left button and the system back key both go through
 * checkDevicesBeforeExit. That method checks whether any row reports a changed state before it
 * lets the activity go.
 */
package com.daltalix.jumper_health.activity.setting;

import android.view.View;
import android.widget.LinearLayout;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.view.device.DeviceItemView;
import com.daltalix.jumper_health.view.device.DeviceItemView_;

public class DeviceActivity extends TopBaseActivity {

    /**
     * Container for the device rows. It is null until the subclass binds it after setContentView,
     * so addDeviceItems must not run before then.
     */
    LinearLayout parentLayout2;

    @Override
    public void initPage() {
        setTopTitle(R.string.setting_device_set);
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDevicesBeforeExit();
            }
        });
    }

    /**
     * Uses the same seven ids, in the same order, as the device list in DeviceStartActivity. Rows
     * are appended after any children the layout already holds. Listeners are bound only after the
     * last row is added, so every row is covered.
     */
    void addDeviceItems() {
        DeviceItemView item = DeviceItemView_.create(this);
        item.setView(1006);

        parentLayout2.addView(item);

        DeviceItemView ihealth = DeviceItemView_.create(this);
        ihealth.setView(1000);
        parentLayout2.addView(ihealth);

        DeviceItemView oximeter = DeviceItemView_.create(this);
        oximeter.setView(1008);
        parentLayout2.addView(oximeter);

        DeviceItemView thermometers = DeviceItemView_.create(this);
        thermometers.setView(1004);
        parentLayout2.addView(thermometers);

        DeviceItemView temperature_stick = DeviceItemView_.create(this);
        temperature_stick.setView(1009);
        parentLayout2.addView(temperature_stick);

        DeviceItemView Tens = DeviceItemView_.create(this);
        Tens.setView(1007);
        parentLayout2.addView(Tens);

        DeviceItemView bloodPressure = DeviceItemView_.create(this);
        bloodPressure.setView(1010);
        parentLayout2.addView(bloodPressure);

        bindItemClickListeners();
    }

    private void bindItemClickListeners() {
        for (int i = 0; i < parentLayout2.getChildCount(); i++) {
            View view = parentLayout2.getChildAt(i);
            if (view instanceof DeviceItemView){
                // Captured on each pass so that each listener toggles its own row.
                final DeviceItemView deviceItem = (DeviceItemView) view;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deviceItem.toggleDevice();
                    }
                });
            }
        }
    }

    private void checkDevicesBeforeExit() {
        boolean showWarning = false;
        for (int i = 0; i < parentLayout2.getChildCount(); i++) {
            View view = parentLayout2.getChildAt(i);
            // Stops at the first row whose state changed. Children that are not DeviceItemView are
            // ignored.
            if (view instanceof DeviceItemView && ((DeviceItemView) view).isStateChanged()) {
                showWarning = true;
                break;
            }
        }
        // If a change is pending, the activity stays open and openDeviceSettings runs instead.
        // Only an unchanged screen is passed to AppTools' removeActivity.
        if (showWarning) {
            openDeviceSettings();
            return;
        }
        AppTools.getInstance().removeActivity(activity);
    }

    private void openDeviceSettings() {
        ActivityNavigator.switchLanguage(DeviceActivity.this);

    }

    /**
     * Does not call super, so the back key never closes the screen directly. It runs the same
     * check as the title bar button.
     */
    @Override
    public void onBackPressed() {

        checkDevicesBeforeExit();

    }
}
