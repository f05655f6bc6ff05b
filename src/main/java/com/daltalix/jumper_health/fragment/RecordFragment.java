/*
 * Shows the user's avatar and nickname above a list of the latest stored measurement of each
 * monitoring type, and opens that type's history screen when a row is tapped. loadHistoryItems
 * reads the newest weight, fetal, TENS, oximeter, temperature, body-surface temperature and
 * blood-pressure records from HealthRepository. It turns each record into a MonitorHistoryInfo
 * row, keeps only the types enabled in DeviceSettings, sorts them and passes them to initListView.
 * onStart empties historyItems and rebuilds it, so the rows refresh each time the fragment starts.
 * The numeric type set on each row is the key the click handler switches on, so the two must stay
 * in step.
 */
package com.daltalix.jumper_health.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.MonitorHistoryAdapter;
import com.daltalix.jumper_health.activity.MainActivity;
import com.daltalix.jumper_health.activity.record.BloodPListActivity_;
import com.daltalix.jumper_health.activity.record.FetalListActivity_;
import com.daltalix.jumper_health.activity.record.TemperatureListActivity_;
import com.daltalix.jumper_health.activity.record.TherapyListActivity_;
import com.daltalix.jumper_health.activity.record.WeightListActivity_;
import com.daltalix.jumper_health.activity.recordoxy.OximeterListActivity_;
import com.daltalix.jumper_health.base.StateBarActivity;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.FastClickGuard;
import com.daltalix.jumper_health.util.DeviceSettings;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.MonitorHistoryInfo;
import com.daltalix.jumper_health.modle.MonitorRecordInfo;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.modle.WeightInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordFragment extends Fragment {
    ImageView avatarView;
    TextView nickNameText;
    RelativeLayout headerLayout;
    LinearLayout topContainer;
    ListView historyList;

    /**
     * Rows shown in the list; loadHistoryItems appends to it and the adapter built in initListView
     * reads it.
     */
    private List<MonitorHistoryInfo> historyItems = new ArrayList<>();
    private MonitorHistoryAdapter historyAdapter;


    /**
     * All seven rows are built regardless of settings; only the switches further down decide which
     * are added. A missing record gives "--" values and a test time of 0.
     */
    public void loadHistoryItems() {
        // 历史数据列表：体重、胎儿、TENS、血氧、体温、体表温、血压，按开关添加后排序
        MonitorHistoryInfo weightRecord = new MonitorHistoryInfo();
        // 体重记录
        WeightInfo weightInfo = HealthRepository.getInstance().getLatestWeight();
        // 1000 must match the weight case in initListView's click switch; the same holds for each
        // type code below.
        weightRecord.setType(1000);
        weightRecord.setIcon(R.mipmap.measure_icon_weight);
        weightRecord.setTitle(getString(R.string.weight_record));
        // dataNum equals the number of label and value pairs set on each row: two for weight and
        // fetal, one for TENS and both temperatures, three for oximeter and blood pressure.
        weightRecord.setDataNum(2);
        weightRecord.setTestTime(weightInfo == null ? 0 : weightInfo.getTestTime());
        weightRecord.setFirst(getString(R.string.weight));
        weightRecord.setFirstData((weightInfo == null ? "--" : (weightInfo.getWeight() + "")) +
                ((weightInfo == null || weightInfo.bmi == 0.0f) ? "" : MonitorRecordInfo.getStringUnit()));
        weightRecord.setSecond(getString(R.string.weight_bmi));
        // BMI shows "--" both when there is no record and when bmi is 0.
        weightRecord.setSecondData(weightInfo == null || weightInfo.bmi == 0.0f ? "--" : weightInfo.bmi + "");

        // 胎儿记录：胎心率、胎动次数
        FhrMonitorInfo fhrMonitorInfo = HealthRepository.getInstance().getLatestFhrMonitor();
        MonitorHistoryInfo fetalRecord = new MonitorHistoryInfo();
        fetalRecord.setType(1006);
        fetalRecord.setIcon(R.mipmap.measure_icon_fetal);
        fetalRecord.setTitle(getString(R.string.fetal_records));
        fetalRecord.setDataNum(2);
        fetalRecord.setFirst(getString(R.string.fetal_heart_fhr));
        fetalRecord.setFirstData(fhrMonitorInfo == null ? "--" : (fhrMonitorInfo.averageRate + ""));
        fetalRecord.setSecond(getString(R.string.fetal_movement));
        fetalRecord.setSecondData(fhrMonitorInfo == null ? "--" : fhrMonitorInfo.fetalMoveTimes);
        fetalRecord.setTestTime(fhrMonitorInfo == null ? 0 : fhrMonitorInfo.getTestTime());

        // tens记录
        TherapyInfo therapyInfo = HealthRepository.getInstance().getLatestTherapy();
        MonitorHistoryInfo tensRecord = new MonitorHistoryInfo();
        tensRecord.setType(1007);
        tensRecord.setIcon(R.mipmap.home_pic_tens);
        tensRecord.setTitle(getString(R.string.tens_recore));
        tensRecord.setDataNum(1);
        tensRecord.setFirst(getString(R.string.tens_treatment_time));
        tensRecord.setFirstData(therapyInfo == null ? "--" : (therapyInfo.getAllTime() + ""));
        // The TENS row takes its time from getEndTime, while the temperature rows use
        // getMonitorTime and the rest getTestTime.
        tensRecord.setTestTime(therapyInfo == null ? 0 : therapyInfo.getEndTime());

        // 血氧仪
        OximeterInfo oximeterInfo = HealthRepository.getInstance().getLatestOximeter();
        MonitorHistoryInfo oximeterRecord = new MonitorHistoryInfo();
        oximeterRecord.setType(1008);
        oximeterRecord.setIcon(R.mipmap.measure_icon_oximeter);
        oximeterRecord.setTitle(getString(R.string.oximeter_record));
        oximeterRecord.setDataNum(3);
        oximeterRecord.setFirst(getString(R.string.SPo2));
        oximeterRecord.setFirstData(oximeterInfo == null ? "--" : (oximeterInfo.averageOxygen + ""));
        oximeterRecord.setSecond(getString(R.string.PR));
        oximeterRecord.setSecondData((oximeterInfo == null ? "--" : (oximeterInfo.averagePulse + "")));
        oximeterRecord.setThird(getString(R.string.PI));
        oximeterRecord.setThirdData((oximeterInfo == null ? "--" : ((oximeterInfo.getPI()) + "")));
        oximeterRecord.setTestTime(oximeterInfo == null ? 0 : oximeterInfo.getTestTime());

        // 体温测量
        TempertureInfo tempertureInfo = HealthRepository.getInstance().getLatestTemperture();
        MonitorHistoryInfo temperatureRecord = new MonitorHistoryInfo();
        temperatureRecord.setType(1004);
        temperatureRecord.setIcon(R.mipmap.home_pic_temp);
        temperatureRecord.setTitle(getString(R.string.temperature_recore));
        temperatureRecord.setDataNum(1);
        temperatureRecord.setFirst(getString(R.string.temperature));
        // The stored average is converted with toUserTemperature, formatted to one decimal and
        // suffixed with the unit from AppTools.
        temperatureRecord.setFirstData((tempertureInfo == null ? "--" : (HealthUtils.formatOneDecimal(HealthUtils.toUserTemperature(tempertureInfo.averageValue)) + AppTools.getInstance().getTempUnit())));
        temperatureRecord.setTestTime(tempertureInfo == null ? 0 : tempertureInfo.getMonitorTime());

        // 体表温
        TempertureInfo bodyTempertureInfo = HealthRepository.getInstance().getLatestTempertureOfType();
        // This row shares its title and label strings with the temperature row; only its type 1009
        // and its icon tell them apart.
        MonitorHistoryInfo bodyTemperatureRecord = new MonitorHistoryInfo();
        bodyTemperatureRecord.setType(1009);
        bodyTemperatureRecord.setIcon(R.mipmap.home_pic_body);
        bodyTemperatureRecord.setTitle(getString(R.string.temperature_recore));
        bodyTemperatureRecord.setDataNum(1);
        bodyTemperatureRecord.setFirst(getString(R.string.temperature));
        bodyTemperatureRecord.setFirstData((bodyTempertureInfo == null ? "--" : (HealthUtils.formatOneDecimal(HealthUtils.toUserTemperature(bodyTempertureInfo.averageValue)) + AppTools.getInstance().getTempUnit())));
        bodyTemperatureRecord.setTestTime(bodyTempertureInfo == null ? 0 : bodyTempertureInfo.getMonitorTime());

        // 血压测量
        BloodPInfo bloodPInfo = HealthRepository.getInstance().getLatestBloodP();
        MonitorHistoryInfo bloodPressureRecord = new MonitorHistoryInfo();
        bloodPressureRecord.setType(1010);
        bloodPressureRecord.setIcon(R.mipmap.measure_icon_blood);
        bloodPressureRecord.setTitle(getString(R.string.blood_pressure_record));
        bloodPressureRecord.setDataNum(3);
        bloodPressureRecord.setFirst(getString(R.string.blood_pressure_shrinkage));
        bloodPressureRecord.setFirstData(bloodPInfo == null ? "--" : (bloodPInfo.getShrinkage() + ""));
        bloodPressureRecord.setSecond(getString(R.string.blood_pressure_diastolic));
        bloodPressureRecord.setSecondData(bloodPInfo == null ? "--" : (bloodPInfo.getDiastolic() + ""));
        bloodPressureRecord.setThird(getString(R.string.blood_pressure_heartrate));
        bloodPressureRecord.setThirdData(bloodPInfo == null ? "--" : (bloodPInfo.getHeartRate() + ""));
        bloodPressureRecord.setTestTime(bloodPInfo == null ? 0 : bloodPInfo.getTestTime());

        // With every switch off the list stays empty and the adapter shows no rows.
        if (DeviceSettings.isWeightEnabled()) {
            historyItems.add(weightRecord);
        }
        if (DeviceSettings.isFetalEnabled()){
            historyItems.add(fetalRecord);
        }
        if (DeviceSettings.isOxygenEnabled()){
            historyItems.add(oximeterRecord);
        }
        if (DeviceSettings.isTempEnabled()){
            historyItems.add(temperatureRecord);
        }
        if( DeviceSettings.isTempStickEnabled()){
            historyItems.add(bodyTemperatureRecord);
        }
        if (DeviceSettings.isTensEnabled()){
            historyItems.add(tensRecord);
        }
        if (DeviceSettings.isBloodPressEnabled()){
            historyItems.add(bloodPressureRecord);
        }
        // MonitorHistoryInfo's own compareTo decides the order, so the order of the adds above
        // does not matter.
        Collections.sort(historyItems);
        initListView();
    }

    public void initListView() {
        // A new adapter is built on each load, so the list always shows the freshly rebuilt
        // historyItems.
        historyAdapter = new MonitorHistoryAdapter(getActivity(), historyItems);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MonitorHistoryInfo currentItem = (MonitorHistoryInfo) parent.getItemAtPosition(position);
                // Null rows are ignored, and a type without a case below does nothing.
                if (currentItem == null) return;
                switch (currentItem.type) {
                    case 1000:
                        openWeightList();
                        break;
                    case 1006:
                        openFetalList();
                        break;
                    case 1007:
                        openTherapyList();
                        break;
                    case 1008:
                        openOximeterList();
                        break;
                    case 1004: // 体温记录，延用tempertureListActivityL
                        openTemperatureList();
                        break;
                    case 1009: // 体表温记录
                        openBodyTemperatureList();
                        break;
                    case 1010:
                        openBloodPressureList();
                        break;
                }
            }
        });
    }

    // 加载头像和昵称，设置状态栏颜色
    void loadUserHeader() {
        // The host must be MainActivity, or this cast throws; the status bar takes app_color and
        // the top container is padded by its height.
        StateBarActivity activity = ((MainActivity) getActivity());
        activity.onStatusBarHeight(R.color.app_color);
        topContainer.setPadding(0, activity.getStatusBarHeight(), 0, 0);
        // Glide shows number_pic_head1 while the stored head portrait loads into avatarView.
        DrawableTypeRequest mGlideRequest = com.bumptech.glide.Glide.with(this).load(AppTools.getInstance().getUserInfo().headPortrait);
        mGlideRequest.placeholder(R.mipmap.number_pic_head1);
        mGlideRequest.into(avatarView);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.app_color));
        avatarView.setVisibility(View.VISIBLE);
        nickNameText.setVisibility(View.VISIBLE);
        nickNameText.setText(AppTools.getInstance().getUserInfo().nickName);
    }

    void openWeightList() {
        // When FastClickGuard.isFastClick() reports true the tap is dropped before any activity
        // starts; every open method below uses the same guard.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), WeightListActivity_.class);
        startActivity(intent);
    }

    void openFetalList() {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        startActivity(new Intent(getContext(), FetalListActivity_.class));
    }

    void openOximeterList() {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        startActivity(new Intent(getContext(), OximeterListActivity_.class));
    }

    void openTemperatureList() {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        startActivity(new Intent(getContext(), TemperatureListActivity_.class));
    }

    void openBodyTemperatureList() {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        // Body-surface rows open the same TemperatureListActivity_ as the plain temperature row,
        // with no extra to tell them apart.
        startActivity(new Intent(getContext(), TemperatureListActivity_.class));
    }

    void openBloodPressureList() {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        startActivity(new Intent(getContext(), BloodPListActivity_.class));
    }

    void openTherapyList() {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        startActivity(new Intent(getContext(), TherapyListActivity_.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // loadHistoryItems only appends, so the list is cleared first to avoid repeating rows from
        // the previous start.
        historyItems.clear();
        loadHistoryItems();
    }
}
