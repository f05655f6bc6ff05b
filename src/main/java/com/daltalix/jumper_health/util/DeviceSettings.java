/*
 * Stores on/off flags for each device as boolean preferences through PrefsHelper, using the
 * application context held by AppTools, and answers questions over them. Each getter reads the
 * preference afresh on every call. Each setter writes under the same key its getter reads, so a
 * key change must be made in both places. AppTools must already hold a context before any method
 * here runs.
 */
package com.daltalix.jumper_health.util;

import com.daltalix.jumper_health.api.AppTools;

/**
 * 设备启用状态统一管理类
 */
public class DeviceSettings {

    // ==================== Getters ====================

    public static boolean isBloodPressEnabled() {
        return PrefsHelper.getBoolean(AppTools.getInstance().context, "DEVICE_BLOODP");
    }

    public static boolean isFetalEnabled() {
        return PrefsHelper.getBoolean(AppTools.getInstance().context, "DEVICE_FETAL");
    }

    public static boolean isOxygenEnabled() {
        return PrefsHelper.getBoolean(AppTools.getInstance().context, "DEVICE_OXY");
    }

    public static boolean isDeviceSelected() {
        return PrefsHelper.getBoolean(AppTools.getInstance().context, "DEVICE_SELECTED");
    }

    public static boolean isTempEnabled() {
        return PrefsHelper.getBoolean(AppTools.getInstance().context, "DEVICE_TEMP");
    }

    public static boolean isTempStickEnabled() {
        return PrefsHelper.getBoolean(AppTools.getInstance().context, "DEVICE_TEMPSTICK");
    }

    public static boolean isTensEnabled() {
        return PrefsHelper.getBoolean(AppTools.getInstance().context, "DEVICE_TENS");
    }

    public static boolean isWeightEnabled() {
        return PrefsHelper.getBoolean(AppTools.getInstance().context, "DEVICE_WEIGHT");
    }

    // ==================== 业务判断 ====================

    /**
     * 是否只启用了一个设备
     */
    public static boolean isOnlyOneDeviceEnabled() {
        // Counts seven flags: weight, fetal, oxygen, TENS, temperature, temperature stick and
        // blood pressure; DEVICE_SELECTED is not among them. Returns true only when exactly one is
        // set, so none enabled and two enabled both give false.
        int i = 0;
        if (isWeightEnabled()) i++;
        boolean fhrOpen = isFetalEnabled();
        boolean oxyOpen = isOxygenEnabled();
        boolean tensOpen = isTensEnabled();
        boolean tempOpen = isTempEnabled();
        boolean tempStickOpen = isTempStickEnabled();
        boolean isBloodOpen = isBloodPressEnabled();
        if (fhrOpen) i++;
        if (oxyOpen) i++;
        if (tensOpen) i++;
        if (tempOpen) i++;
        if (tempStickOpen) i++;
        if (isBloodOpen) i++;
        return i == 1;
    }

    // ==================== Setters ====================

    public static void setBloodPressEnabled(boolean value) {
        PrefsHelper.putBoolean(AppTools.getInstance().context, "DEVICE_BLOODP", value);
    }

    public static void setFetalEnabled(boolean value) {
        PrefsHelper.putBoolean(AppTools.getInstance().context, "DEVICE_FETAL", value);
    }

    public static void setOxygenEnabled(boolean value) {
        PrefsHelper.putBoolean(AppTools.getInstance().context, "DEVICE_OXY", value);
    }

    public static void setDeviceSelected(boolean value) {
        PrefsHelper.putBoolean(AppTools.getInstance().context, "DEVICE_SELECTED", value);
    }

    public static void setTempEnabled(boolean value) {
        PrefsHelper.putBoolean(AppTools.getInstance().context, "DEVICE_TEMP", value);
    }

    public static void setTempStickEnabled(boolean value) {
        PrefsHelper.putBoolean(AppTools.getInstance().context, "DEVICE_TEMPSTICK", value);
    }

    public static void setTensEnabled(boolean value) {
        PrefsHelper.putBoolean(AppTools.getInstance().context, "DEVICE_TENS", value);
    }

    public static void setWeightEnabled(boolean value) {
        PrefsHelper.putBoolean(AppTools.getInstance().context, "DEVICE_WEIGHT", value);
    }

    /**
     * 检查是否有任何核心设备（体重、血氧、体温、体温贴）启用
     */
    public static boolean hasAnyCoreDevice() {
        // Only four flags count here; fetal, TENS and blood pressure do not. Evaluation stops at
        // the first enabled flag, so later preferences may go unread.
        return isWeightEnabled() || isOxygenEnabled() || isTempEnabled() || isTempStickEnabled();
    }
}
