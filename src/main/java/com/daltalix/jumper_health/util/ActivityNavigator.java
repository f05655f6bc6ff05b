/*
 * Builds Intents for the app's screens and starts them from a given Context, choosing the landing
 * and record-list screens from the DeviceSettings flags. getHomeIntent and openRecordList test the
 * device kinds in one fixed order, from isWeightEnabled down to isBloodPressEnabled, and the first
 * enabled kind wins. startDeviceFlow and switchLanguage also hand the current activity to
 * AppTools.removeActivity after acting, while the plain open methods only start their screen.
 */
package com.daltalix.jumper_health.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltalix.jumper_health.activity.MainActivity_;
import com.daltalix.jumper_health.activity.family.FamilyListActivity_;
import com.daltalix.jumper_health.activity.monitor.bloodp.BloodPressureActivity_;
import com.daltalix.jumper_health.activity.monitor.fetal.FetalDeviceScanActivity_;
import com.daltalix.jumper_health.activity.monitor.fetal.FetalRecordActivity_;
import com.daltalix.jumper_health.activity.monitor.fetal.PregnancySettActivity_;
import com.daltalix.jumper_health.activity.monitor.oximeter.OximeterMonitorActivity_;
import com.daltalix.jumper_health.activity.monitor.therapy.TherapyActivity_;
import com.daltalix.jumper_health.activity.monitor.thermometer.TemperatureStickActivity_;
import com.daltalix.jumper_health.activity.monitor.thermometer.ThermometerActivity_;
import com.daltalix.jumper_health.activity.monitor.weight.WeightMonitorActivity_;
import com.daltalix.jumper_health.activity.monitor.weight.WeightMonitorHSCActivity;
import com.daltalix.jumper_health.activity.record.BloodPListActivity_;
import com.daltalix.jumper_health.activity.record.FetalListActivity_;
import com.daltalix.jumper_health.activity.record.TemperatureListActivity_;
import com.daltalix.jumper_health.activity.record.TherapyListActivity_;
import com.daltalix.jumper_health.activity.record.WeightListActivity_;
import com.daltalix.jumper_health.activity.recordoxy.OximeterListActivity_;
import com.daltalix.jumper_health.activity.setting.DeviceStartActivity_;
import com.daltalix.jumper_health.activity.setting.SettingActivity_;
import com.daltalix.jumper_health.api.AppTools;

public class ActivityNavigator {
    /**
     * Returns MainActivity_ unless isOnlyOneDeviceEnabled reports true; then the first enabled
     * kind in the chain picks its monitor screen. Null comes back if none of the checked flags is
     * set, so callers must test for null as startDeviceFlow does.
     */
    public static Intent getHomeIntent(Context context) {
        if(!DeviceSettings.isOnlyOneDeviceEnabled()) {
            return new Intent(context, MainActivity_.class);
        } else if(DeviceSettings.isWeightEnabled()) {
            return new Intent(context, WeightMonitorActivity_.class);
        } else if(DeviceSettings.isFetalEnabled()) {
            // Fetal goes through getFetalIntent so the same pregnancy-setup and device-mode checks
            // apply here as in openFetal.
            return getFetalIntent(context);
        } else if(DeviceSettings.isOxygenEnabled()) {
            return new Intent(context, OximeterMonitorActivity_.class);
        } else if(DeviceSettings.isTensEnabled()) {
            return new Intent(context, TherapyActivity_.class);
        } else if(DeviceSettings.isTempEnabled()) {
            return new Intent(context, ThermometerActivity_.class);
        } else if(DeviceSettings.isTempStickEnabled()) {
            return new Intent(context, TemperatureStickActivity_.class);
        } else {
            return DeviceSettings.isBloodPressEnabled()?new Intent(context, BloodPressureActivity_.class):null;
        }
    }

    /**
     * Picks the pregnancy settings screen when the current user's isUnPregnancy flag is set;
     * otherwise an FHR device mode of zero or below opens the device scan, and any positive mode
     * opens the record screen.
     */
    private static Intent getFetalIntent(Context context) {
        return AppTools.getInstance().getUserInfo().isUnPregnancy()? new Intent(context, PregnancySettActivity_.class):(AppSettings.getFhrDeviceMode() <= 0? new Intent(context, FetalDeviceScanActivity_.class): new Intent(context, FetalRecordActivity_.class));
    }

    public static void switchLanguage(Activity activity) {
        // setPackage limits the language-switch broadcast to receivers in this app's own package.
        activity.sendBroadcast(new Intent("com.daltalix.jumper_health.switchlang").setPackage(activity.getPackageName()));
        // The activity is handed to AppTools.removeActivity only after the broadcast is sent;
        // passing 0, 0 to overridePendingTransition then suppresses the transition animation.
        AppTools.getInstance().removeActivity(activity);
        activity.overridePendingTransition(0, 0);
    }

    public static void openBloodPressure(Context context) {
        context.startActivity(new Intent(context, BloodPressureActivity_.class));
    }

    public static void openFetal(Context context) {
        context.startActivity(getFetalIntent(context));
    }

    /**
     * Goes to the home screen once a device has been selected, otherwise to the device start
     * screen.
     */
    public static void startDeviceFlow(Activity activity) {
        Intent intent;
        if(DeviceSettings.isDeviceSelected()) {
            intent = getHomeIntent(activity);
        } else {
            intent = new Intent(activity, DeviceStartActivity_.class);
        }

        // A null home Intent, when no checked flag is set, leaves the current activity in place;
        // the activity is removed through AppTools only after a start.
        if(intent != null) {
            activity.startActivity(intent);
            AppTools.getInstance().removeActivity(activity);
        }

    }

    public static void openOximeter(Context context) {
        context.startActivity(new Intent(context, OximeterMonitorActivity_.class));
    }

    /**
     * Uses the same priority order as getHomeIntent but skips the isOnlyOneDeviceEnabled check, so
     * with several kinds enabled the first in order still decides the list. Both thermometer kinds
     * open TemperatureListActivity_, and nothing starts when no flag is set.
     */
    public static void openRecordList(Context context) {
        Intent intent = null;

        if(DeviceSettings.isWeightEnabled()) {
            intent = new Intent(context, WeightListActivity_.class);
        } else if(DeviceSettings.isFetalEnabled()) {
            intent = new Intent(context, FetalListActivity_.class);
        } else if(DeviceSettings.isOxygenEnabled()) {
            intent = new Intent(context, OximeterListActivity_.class);
        } else if(DeviceSettings.isTensEnabled()) {
            intent = new Intent(context, TherapyListActivity_.class);
        } else if(DeviceSettings.isTempEnabled()) {
            intent = new Intent(context, TemperatureListActivity_.class);
        } else if (DeviceSettings.isTempStickEnabled()) {
            intent = new Intent(context, TemperatureListActivity_.class);
        } else if(DeviceSettings.isBloodPressEnabled()) {
            intent = new Intent(context, BloodPListActivity_.class);
        }

        if(intent != null) {
            context.startActivity(intent);
        }

    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingActivity_.class));
    }

    public static void openTemperatureStick(Context context) {
        context.startActivity(new Intent(context, TemperatureStickActivity_.class));
    }

    public static void openTherapy(Context context) {
        context.startActivity(new Intent(context, TherapyActivity_.class));
    }

    public static void openThermometer(Context context) {
        context.startActivity(new Intent(context, ThermometerActivity_.class));
    }

    public static void openFamilyList(Context context) {
        context.startActivity(new Intent(context, FamilyListActivity_.class));
    }

    public static void openWeightMonitor(Context context) {
        context.startActivity(new Intent(context, WeightMonitorActivity_.class));
    }

    public static void openWeightMonitorHsc(Context context) {
        context.startActivity(new Intent(context, WeightMonitorHSCActivity.class));
    }
}
