/*
 * Shows one selectable device row and ties it to the per-device enabled flags in DeviceSettings.
 * setView stores a numeric type, picks the icon and title for it, and records the stored flag in
 * deviceOn. toggleDevice then flips the stored flag directly, and isStateChanged compares it with
 * that recorded value. The icon, selectedIcon and titleView fields must be bound before setView or
 * toggleDevice runs.
 */
package com.daltalix.jumper_health.view.device;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.util.DeviceSettings;

import java.util.ArrayList;

public class DeviceItemView extends LinearLayout {

    public DeviceItemView(Context context) {
        super(context);

        new ArrayList<>();
    }

    /**
     * These three views are package-private so DeviceItemView_ can assign them from the inflated
     * layout; they stay null until then.
     */
    ImageView icon;

    ImageView selectedIcon;

    TextView titleView;

    /**
     * Set only by setView; the switches below handle the codes 1000, 1004, 1006, 1007, 1008, 1009
     * and 1010, and any other value matches no case.
     */
    private int deviceType;
    /**
     * Value of the stored flag when setView last ran; toggleDevice does not update it.
     */
    private boolean deviceOn;

    /**
     * 应用当前设备的开关状态
     * 
     * @param on 开启或关闭状态
     */
    private void applyDeviceState(boolean on) {
        // A type with no case here writes nothing.
        switch (deviceType) {
            case 1000:
                DeviceSettings.setWeightEnabled(on);
                break;
            case 1006:
                DeviceSettings.setFetalEnabled(on);
                break;
            case 1009:
                DeviceSettings.setTempStickEnabled(on);
                break;
            case 1004:
                DeviceSettings.setTempEnabled(on);
                break;
            case 1010:
                DeviceSettings.setBloodPressEnabled(on);
                break;
            case 1008:
                DeviceSettings.setOxygenEnabled(on);
                break;
            case 1007:
                DeviceSettings.setTensEnabled(on);
                break;
        }
    }

    /**
     * 读取当前设备的开关状态
     * 
     * @return 开启或关闭状态
     */
    private boolean getDevice() {
        switch (deviceType) {
            case 1000:
                return DeviceSettings.isWeightEnabled();
            case 1006:
                return DeviceSettings.isFetalEnabled();
            case 1009:
                return DeviceSettings.isTempStickEnabled();
            case 1004:
                return DeviceSettings.isTempEnabled();
            case 1010:
                return DeviceSettings.isBloodPressEnabled();
            case 1008:
                return DeviceSettings.isOxygenEnabled();
            case 1007:
                return DeviceSettings.isTensEnabled();
        }

        // Reached only for a type with no case above, which counts as switched off.
        return false;
    }

    private boolean getDevices() {
        return DeviceSettings.isOnlyOneDeviceEnabled();
    }

    /**
     * Example: setView reads true and one toggleDevice stores false, so this returns true; a
     * second toggle stores true again and this returns false.
     */
    public boolean isStateChanged() {
        return deviceOn != getDevice();
    }

    public void toggleDevice() {
        boolean on = !getDevice();
        // When DeviceSettings reports only one device enabled, a switch-off is ignored, leaving
        // the check mark and the stored flag as they were; switching on is never blocked here.
        if (getDevices() && on == false)
            return;

        // The check mark follows the new value, and the flag written next is what later getDevice
        // calls read back.
        selectedIcon.setVisibility(on ? VISIBLE : INVISIBLE);
        applyDeviceState(on);
    }

    public void setView(int type) {
        deviceType = type;
        // A type with no case keeps whatever icon and title the layout already had.
        switch (deviceType) {
            case 1000:
                icon.setImageResource(R.mipmap.measure_icon_weight);
                titleView.setText(R.string.weight);
                break;
            case 1006:
                icon.setImageResource(R.mipmap.measure_icon_fetal);
                titleView.setText(R.string.fetal_heart);
                break;
            case 1009:
                icon.setImageResource(R.mipmap.measure_icon_body);
                titleView.setText(R.string.temperature_stick);
                break;
            case 1004:
                icon.setImageResource(R.mipmap.measure_icon_temp);
                titleView.setText(R.string.thermometer);
                break;
            case 1010:
                icon.setImageResource(R.mipmap.measure_icon_blood);
                titleView.setText(R.string.blood_pressure);
                break;
            case 1008:
                icon.setImageResource(R.mipmap.measure_icon_oximeter);
                titleView.setText(R.string.oximeter);
                break;
            case 1007:
                icon.setImageResource(R.mipmap.measure_icon_tens);
                titleView.setText(R.string.tens);
                break;
        }
        // Read after deviceType is assigned, because getDevice switches on it.
        deviceOn = getDevice();
        selectedIcon.setVisibility(deviceOn ? VISIBLE : INVISIBLE);
    }
}
