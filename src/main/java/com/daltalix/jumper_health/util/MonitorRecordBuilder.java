/*
 * Rebuilds the home-screen list of latest measurements, with one entry for each device type that
 * is switched on in DeviceSettings. For each type it asks HealthRepository for the newest record
 * and fills a MonitorRecordInfo with a type code, icon, label, unit, display value, formatted date
 * and raw time. The entry is added only when that device is enabled. Missing records show "--" for
 * value and date and 0 for the time. The list passed in is cleared and refilled in place, then
 * sorted by MonitorRecordInfo's natural ordering.
 */
package com.daltalix.jumper_health.util;

import android.content.Context;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.MonitorRecordInfo;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.modle.WeightInfo;

import java.util.Collections;
import java.util.List;

/**
 * 用于构建监测记录列表（仅包含已启用的设备）
 */
public class MonitorRecordBuilder {

    /**
     * 填充监测记录列表
     *
     * @param monitorRecords 记录列表（将被清空并重新填充）
     * @param context        上下文
     */
    public static void populateMonitorRecords(List<MonitorRecordInfo> monitorRecords, Context context) {
        // The latest record for each type is fetched even when its device is disabled; the flag
        // only decides whether the entry is added.
        WeightInfo weightInfo = HealthRepository.getInstance().getLatestWeight();
        // The caller's list is emptied in place, so any other reference to it sees the new
        // contents.
        monitorRecords.clear();

        MonitorRecordInfo monitorRecordInfo0 = new MonitorRecordInfo();
        monitorRecordInfo0.type = 1000;
        monitorRecordInfo0.icon = R.mipmap.home_icon_tizhong;
        monitorRecordInfo0.porject = context.getString(R.string.weight);
        monitorRecordInfo0.unit = AppTools.getInstance().getWeightUnit();
        monitorRecordInfo0.date = weightInfo == null ? "--" : DateUtils.formatTime(weightInfo.testTime, context);
        monitorRecordInfo0.value = weightInfo == null ? "--" : weightInfo.getWeight() + "";
        monitorRecordInfo0.testTime = weightInfo == null ? 0 : weightInfo.testTime;
        // Without a weight record, the unit code falls back to "00".
        monitorRecordInfo0.recordUnit = weightInfo == null ? "00" : weightInfo.getUnit();
        if (DeviceSettings.isWeightEnabled()) {
            monitorRecords.add(monitorRecordInfo0);
        }

        MonitorRecordInfo monitorRecordInfo1 = new MonitorRecordInfo();
        // Each entry gets its own type code (1000, 1006, 1008, 1004, 1009, 1007, 1010) to tell the
        // entries apart.
        monitorRecordInfo1.type = 1006;
        monitorRecordInfo1.icon = R.mipmap.home_icon_taixin;
        monitorRecordInfo1.porject = context.getString(R.string.fetal_heart_fhr);
        monitorRecordInfo1.unit = "bpm";
        FhrMonitorInfo fhr = HealthRepository.getInstance().getLatestFhrMonitor();
        monitorRecordInfo1.value = fhr == null ? "--" : fhr.averageRate + "";
        monitorRecordInfo1.date = fhr == null ? "--" : DateUtils.formatTime(fhr.testTime, context);
        monitorRecordInfo1.testTime = fhr == null ? 0 : fhr.testTime;
        if (DeviceSettings.isFetalEnabled()) {
            monitorRecords.add(monitorRecordInfo1);
        }

        MonitorRecordInfo monitorRecordInfo2 = new MonitorRecordInfo();
        monitorRecordInfo2.type = 1008;
        monitorRecordInfo2.icon = R.mipmap.home_pic_oximeter;
        monitorRecordInfo2.porject = context.getString(R.string.oximeter);
        monitorRecordInfo2.unit = "%";
        OximeterInfo oximeter = HealthRepository.getInstance().getLatestOximeter();
        monitorRecordInfo2.value = oximeter == null ? "--" : oximeter.averageOxygen + "";
        monitorRecordInfo2.date = oximeter == null ? "--" : DateUtils.formatTime(oximeter.testTime, context);
        monitorRecordInfo2.testTime = oximeter == null ? 0 : oximeter.testTime;
        if (DeviceSettings.isOxygenEnabled()) {
            monitorRecords.add(monitorRecordInfo2);
        }

        MonitorRecordInfo monitorRecordInfo3 = new MonitorRecordInfo();
        monitorRecordInfo3.type = 1004;
        monitorRecordInfo3.icon = R.mipmap.home_pic_temp;
        monitorRecordInfo3.porject = context.getString(R.string.temperature);
        monitorRecordInfo3.unit = AppTools.getInstance().getTempUnit();
        TempertureInfo temperture = HealthRepository.getInstance().getLatestTemperture();
        // The stored average is converted to the user's chosen unit, then formatted to one
        // decimal.
        monitorRecordInfo3.value = temperture == null ? "--" : HealthUtils.formatOneDecimal(HealthUtils.toUserTemperature(temperture.averageValue));
        // Temperature records are dated by monitorTime rather than testTime.
        monitorRecordInfo3.date = temperture == null ? "--" : DateUtils.formatTime(temperture.monitorTime, context);
        monitorRecordInfo3.testTime = temperture == null ? 0 : temperture.monitorTime;
        if (DeviceSettings.isTempEnabled()) {
            monitorRecords.add(monitorRecordInfo3);
        }

        MonitorRecordInfo monitorRecordInfo8 = new MonitorRecordInfo();
        monitorRecordInfo8.type = 1009;
        monitorRecordInfo8.icon = R.mipmap.home_pic_body;
        // Shares the temperature label with the entry above; its type code and icon set it apart,
        // and its data comes from getLatestTempertureOfType.
        monitorRecordInfo8.porject = context.getString(R.string.temperature);
        monitorRecordInfo8.unit = AppTools.getInstance().getTempUnit();
        TempertureInfo temperturetype = HealthRepository.getInstance().getLatestTempertureOfType();
        monitorRecordInfo8.value = temperturetype == null ? "--" : HealthUtils.formatOneDecimal(HealthUtils.toUserTemperature(temperturetype.averageValue));
        monitorRecordInfo8.date = temperturetype == null ? "--" : DateUtils.formatTime(temperturetype.monitorTime, context);
        monitorRecordInfo8.testTime = temperturetype == null ? 0 : temperturetype.monitorTime;
        if (DeviceSettings.isTempStickEnabled()) {
            monitorRecords.add(monitorRecordInfo8);
        }

        MonitorRecordInfo monitorRecordInfo4 = new MonitorRecordInfo();
        monitorRecordInfo4.type = 1007;
        monitorRecordInfo4.icon = R.mipmap.home_pic_tens;
        monitorRecordInfo4.porject = context.getString(R.string.tens_home);
        TherapyInfo therapy = HealthRepository.getInstance().getLatestTherapy();
        // The unit is seconds only when a record exists and getAllTime() is below 60. With no
        // record the unit is still "min", shown beside the "--" value.
        monitorRecordInfo4.unit = (therapy != null && therapy.getAllTime() < 60) ? "s" : "min";
        monitorRecordInfo4.value = therapy == null ? "--" : therapy.getMinute1() + "";
        monitorRecordInfo4.date = therapy == null ? "--" : DateUtils.formatTime(therapy.startTime, context);
        // TENS entries are dated by startTime.
        monitorRecordInfo4.testTime = therapy == null ? 0 : therapy.startTime;
        if (DeviceSettings.isTensEnabled()) {
            monitorRecords.add(monitorRecordInfo4);
        }

        MonitorRecordInfo monitorRecordInfo4PG = new MonitorRecordInfo();
        monitorRecordInfo4PG.type = 1010;
        monitorRecordInfo4PG.icon = R.mipmap.home_pic_blood;
        monitorRecordInfo4PG.porject = context.getString(R.string.blood_pressure);
        BloodPInfo bloodPInfo = HealthRepository.getInstance().getLatestBloodP();
        monitorRecordInfo4PG.unit = "mmHg";
        // Two numbers joined by a slash, so 120 and 80 give "120/80".
        monitorRecordInfo4PG.value = bloodPInfo == null ? "--" : bloodPInfo.getShrinkage() + "/" + bloodPInfo.getDiastolic();
        monitorRecordInfo4PG.date = bloodPInfo == null ? "--" : DateUtils.formatTime(bloodPInfo.testTime, context);
        monitorRecordInfo4PG.testTime = bloodPInfo == null ? 0 : bloodPInfo.testTime;
        if (DeviceSettings.isBloodPressEnabled()) {
            monitorRecords.add(monitorRecordInfo4PG);
        }
        // Ordering comes from MonitorRecordInfo's compareTo, so MonitorRecordInfo must implement
        // Comparable. Disabled entries were never added, so they take no part in the sort.
        Collections.sort(monitorRecords);
    }
}
