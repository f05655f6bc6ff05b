/*
 * Stores and reads app settings in preferences through PrefsHelper, using the context held by the
 * AppTools singleton. Every device key except the temporary selected MAC appends the current
 * user's id from AppTools, so each signed-in user keeps separate bindings. Language, fever
 * reminder flags and fever thresholds use fixed keys shared by all users. Device id lists are kept
 * per type as JSON arrays written with Gson: each add method reads the whole list, appends one id
 * and writes the whole list back. Every call reads AppTools afresh, so results follow whichever
 * user is current at call time.
 */
package com.daltalix.jumper_health.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltalix.jumper_health.api.AppTools;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {

    /**
     * Returns bind device of fetal heart rate mode : 胎心盒/贴片
     *
     * @return
     */
    public static int getFhrDeviceMode() {
        // The key is the fixed prefix followed by the decimal user id, so user 42 reads
        // "fhr_device_mode42". -1 is the default handed to PrefsHelper for when that user has
        // stored no mode.
        long id = AppTools.getInstance().getUserInfo().id;
        return PrefsHelper.getInt(AppTools.getInstance().context, "fhr_device_mode" + id, -1);
    }

    /**
     * bind device of fetal heart rate mode : 胎心盒/贴片
     *
     * @param mode
     */
    public static void setFhrDeviceMode(int mode) {
        // Writes under the same per-user key that getFhrDeviceMode reads, so a mode saved for one
        // user is not seen once another user's info becomes current.
        long id = AppTools.getInstance().getUserInfo().id;
        PrefsHelper.putInt(AppTools.getInstance().context, "fhr_device_mode" + id, mode);
    }

    /**
     * Returns bind device of fetal heart rate name key
     *
     * @return
     */
    public static String getFhrDeviceName() {
        long id = AppTools.getInstance().getUserInfo().id;
        // No default is passed here, so what an unset key yields is decided by PrefsHelper.
        return PrefsHelper.getString(AppTools.getInstance().context, "fhr_device_name" + id);
    }

    /**
     * Returns bind device of fetal heart rate mac key
     *
     * @return
     */
    public static String getFhrDeviceMac() {
        long id = AppTools.getInstance().getUserInfo().id;
        return PrefsHelper.getString(AppTools.getInstance().context, "fhr_device_mac" + id);
    }

    /**
     * bind device of fetal heart rate name and mac key
     *
     * @param deviceName
     * @param deviceMac
     */
    public static void setFhrDevice(String deviceName, String deviceMac) {
        // Name and MAC are two separate writes keyed by the same user id; getFhrDeviceName and
        // getFhrDeviceMac read them back individually.
        long id = AppTools.getInstance().getUserInfo().id;
        PrefsHelper.putString(AppTools.getInstance().context, "fhr_device_name" + id, deviceName);
        PrefsHelper.putString(AppTools.getInstance().context, "fhr_device_mac" + id, deviceMac);
    }

    public static List<Long> getFhrDeviceIds() {
        long id = AppTools.getInstance().getUserInfo().id;
        // The empty-string default lets the empty check below tell an unset list from a stored
        // one.
        String json = PrefsHelper.getString(AppTools.getInstance().context, "fhr_device_id" + id, "");
        // With nothing stored, a fresh empty mutable list is returned, so addFhrDeviceId can
        // append to it directly.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            // Parses a JSON array of numbers into an ArrayList of Long through a TypeToken; for
            // example "[3,7]" yields a list holding 3 and 7.
            return new Gson().fromJson(json, new TypeToken<ArrayList<Long>>() {
            }.getType());
        }
    }

    public static void addFhrDeviceId(long fhrDeviceId) {
        long id = AppTools.getInstance().getUserInfo().id;
        Context context = AppTools.getInstance().context;
        // The whole stored list is loaded, the new id appended and the whole list rewritten.
        // Nothing checks for repeats, so adding 7 to [3,7] stores "[3,7,7]".
        List<Long> ids = getFhrDeviceIds();
        ids.add(fhrDeviceId);
        String json = new Gson().toJson(ids);
        PrefsHelper.putString(context, "fhr_device_id" + id, json);
    }

    /**
     * Same JSON-list scheme as the fetal heart rate ids, under its own per-user key prefix.
     */
    public static List<Long> getOxyDeviceIds() {
        long id = AppTools.getInstance().getUserInfo().id;
        String json = PrefsHelper.getString(AppTools.getInstance().context, "oxy_device_id" + id, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            return new Gson().fromJson(json, new TypeToken<ArrayList<Long>>() {
            }.getType());
        }
    }

    public static void addOxyDeviceId(long oxyDeviceId) {
        long id = AppTools.getInstance().getUserInfo().id;
        Context context = AppTools.getInstance().context;
        // Appends through getOxyDeviceIds, so the first add on an unset key writes a one-element
        // array such as "[5]".
        List<Long> ids = getOxyDeviceIds();
        ids.add(oxyDeviceId);
        String json = new Gson().toJson(ids);
        PrefsHelper.putString(context, "oxy_device_id" + id, json);
    }

    /**
     * Same JSON-list scheme, kept under the "temp_device_id" prefix plus the user id.
     */
    public static List<Long> getTempDeviceIds() {
        long id = AppTools.getInstance().getUserInfo().id;
        String json = PrefsHelper.getString(AppTools.getInstance().context, "temp_device_id" + id, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            return new Gson().fromJson(json, new TypeToken<ArrayList<Long>>() {
            }.getType());
        }
    }

    public static void addTempDeviceId(long tempDeviceId) {
        long id = AppTools.getInstance().getUserInfo().id;
        Context context = AppTools.getInstance().context;
        // Appends without checking for duplicates, then rewrites the full array.
        List<Long> ids = getTempDeviceIds();
        ids.add(tempDeviceId);
        String json = new Gson().toJson(ids);
        PrefsHelper.putString(context, "temp_device_id" + id, json);
    }

    /**
     * Same JSON-list scheme, kept under the "therapy_device_id" prefix plus the user id.
     */
    public static List<Long> getTherapyDeviceIds() {
        long id = AppTools.getInstance().getUserInfo().id;
        String json = PrefsHelper.getString(AppTools.getInstance().context, "therapy_device_id" + id, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            return new Gson().fromJson(json, new TypeToken<ArrayList<Long>>() {
            }.getType());
        }
    }

    public static void addTherapyDeviceId(long therapyDeviceId) {
        long id = AppTools.getInstance().getUserInfo().id;
        Context context = AppTools.getInstance().context;
        // Appends without checking for duplicates, then rewrites the full array.
        List<Long> ids = getTherapyDeviceIds();
        ids.add(therapyDeviceId);
        String json = new Gson().toJson(ids);
        PrefsHelper.putString(context, "therapy_device_id" + id, json);
    }

    /**
     * Same JSON-list scheme, kept under the "weight_device_id" prefix plus the user id.
     */
    public static List<Long> getWeightDeviceIds() {
        long id = AppTools.getInstance().getUserInfo().id;
        String json = PrefsHelper.getString(AppTools.getInstance().context, "weight_device_id" + id, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            return new Gson().fromJson(json, new TypeToken<ArrayList<Long>>() {
            }.getType());
        }
    }

    public static void addWeightDeviceId(long weightDeviceId) {
        long id = AppTools.getInstance().getUserInfo().id;
        Context context = AppTools.getInstance().context;
        // Appends without checking for duplicates, then rewrites the full array.
        List<Long> ids = getWeightDeviceIds();
        ids.add(weightDeviceId);
        String json = new Gson().toJson(ids);
        PrefsHelper.putString(context, "weight_device_id" + id, json);
    }

    /**
     * Returns language of app
     *
     * @return
     */
    public static String getAppLanguage() {
        // The key has no user id, so the language applies to every account; "en_US" is returned
        // when none is stored.
        return PrefsHelper.getString(AppTools.getInstance().context, "app_Language", "en_US");
    }

    /**
     * language of app
     *
     * @param key
     */
    public static void setAppLanguage(String key) {
        // Stores the key string as given; getAppLanguage returns it unchanged on the next read.
        PrefsHelper.putString(AppTools.getInstance().context, "app_Language", key);
    }


    /**
     * Returns 体温计蓝牙绑定名称和MAC key
     *
     * @return
     */
    public static String getBindBleName() {
        long id = AppTools.getInstance().getUserInfo().id;
        return PrefsHelper.getString(AppTools.getInstance().context, "bind_ble_name" + id);
    }

    /**
     * Returns 体温计蓝牙绑定名称和MAC key
     *
     * @return
     */
    public static String getBindBleMac() {
        long id = AppTools.getInstance().getUserInfo().id;
        return PrefsHelper.getString(AppTools.getInstance().context, "bind_ble_mac" + id);
    }

    /**
     * Returns 设备选择后临时保存key
     *
     * @return
     */
    public static String getTempBleDeviceMac() {
        // The key has no user id, so the app holds one selected MAC at a time, and the next
        // setTempBleDeviceMac replaces it.
        return PrefsHelper.getString(AppTools.getInstance().context, "temp_ble_device_mac");
    }

    /**
     * 设备选择后临时保存key
     *
     * @param deviceMac
     */
    public static void setTempBleDeviceMac(String deviceMac) {
        PrefsHelper.putString(AppTools.getInstance().context, "temp_ble_device_mac", deviceMac);
    }

    /**
     * Writes the pair that getBindBleName and getBindBleMac read, keyed by the current user's id.
     */
    public static void setBindBleDevice(String deviceName, String deviceMac) {
        long id = AppTools.getInstance().getUserInfo().id;
        PrefsHelper.putString(AppTools.getInstance().context, "bind_ble_name" + id, deviceName);
        PrefsHelper.putString(AppTools.getInstance().context, "bind_ble_mac" + id, deviceMac);
    }

    /**
     * Returns 血压计蓝牙绑定名称和MAC key
     *
     * @return
     */
    public static String getBindBleMacBloodp() {
        long id = AppTools.getInstance().getUserInfo().id;
        // The upper-case key prefix is distinct from the lower-case bind_ble keys, so the blood
        // pressure binding and the general bound device are stored apart.
        return PrefsHelper.getString(AppTools.getInstance().context, "BIND_BLE_MAC_BLOODP" + id);
    }

    public static void setBindBloodpDevice(String deviceName, String deviceMac) {
        long id = AppTools.getInstance().getUserInfo().id;
        PrefsHelper.putString(AppTools.getInstance().context, "BIND_BLE_NAME_BLOODP" + id, deviceName);
        PrefsHelper.putString(AppTools.getInstance().context, "BIND_BLE_MAC_BLOODP" + id, deviceMac);
    }

    /**
     * Returns 体温体温绑定名称和MAC key
     *
     * @return
     */
    public static String getBindBleMacTemp() {
        long id = AppTools.getInstance().getUserInfo().id;
        // BIND_BLE_MAC_TEMP is a separate key from bind_ble_mac, so binding through
        // setBindBleTempDevice does not change what getBindBleMac returns.
        return PrefsHelper.getString(AppTools.getInstance().context, "BIND_BLE_MAC_TEMP" + id);
    }

    /**
     * 绑定体温计
     */
    public static void setBindBleTempDevice(String deviceName, String deviceMac) {
        long id = AppTools.getInstance().getUserInfo().id;
        PrefsHelper.putString(AppTools.getInstance().context, "BIND_BLE_NAME_TEMP" + id, deviceName);
        PrefsHelper.putString(AppTools.getInstance().context, "BIND_BLE_MAC_TEMP" + id, deviceMac);
    }


    /**
     * 体温过高通知
     */
    public static boolean isFeverRemindOn() {
        // Defaults to true, so fever alerts are on until turned off; the key is shared by all
        // users.
        return PrefsHelper.getBoolean(AppTools.getInstance().context, "temp_fever_remind", true);
    }

    public static void setFeverRemindOn(boolean value) {
        PrefsHelper.putBoolean(AppTools.getInstance().context, "temp_fever_remind", value);
    }

    // 低烧提醒，怎么提醒震动还是声音
    public static boolean isVibrationRemindOn() {
        // Vibration and voice are independent flags under separate keys, both off by default, so
        // either, both or neither may be set.
        return PrefsHelper.getBoolean(AppTools.getInstance().context, "temp_fever_remind_Vibration", false);
    }

    public static boolean isVoiceRemindOn() {
        return PrefsHelper.getBoolean(AppTools.getInstance().context, "temp_fever_remind_voice", false);
    }

    public static void setVibrationRemindOn(boolean value) {
        PrefsHelper.putBoolean(AppTools.getInstance().context, "temp_fever_remind_Vibration", value);
    }

    public static void setVoiceRemindOn(boolean value) {
        PrefsHelper.putBoolean(AppTools.getInstance().context, "temp_fever_remind_voice", value);
    }

    public static float getHighFeverTemp() {
        // Returns 38.9 when no value is stored; the setter stores any float as given, without
        // comparing it to the low threshold.
        return PrefsHelper.getFloat(AppTools.getInstance().context, "temp_high_fever_value", 38.9f);
    }

    public static void setHighFeverTemp(float value) {
        PrefsHelper.putFloat(AppTools.getInstance().context, "temp_high_fever_value", value);
    }

    public static float getLowFeverTemp() {
        // Returns 37.5 when no value is stored; like the high threshold, it is global rather than
        // per user.
        return PrefsHelper.getFloat(AppTools.getInstance().context, "temp_low_fever_value", 37.5f);
    }

    public static void setLowFeverTemp(float value) {
        PrefsHelper.putFloat(AppTools.getInstance().context, "temp_low_fever_value", value);
    }


}
