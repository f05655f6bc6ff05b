/*
 * Runs the blood-pressure screen over BLE. It decodes device frames into either a live cuff
 * pressure or a final reading, rates and saves readings, and charts recent history. onBleData
 * checks each frame's header, type byte and CR LF trailer, shows live pressures directly and
 * passes results to handleMeasurement. That method throttles, drops repeats, fills in user, time
 * and state, and hands the reading to saveInfo. Saving goes to the server when a network is
 * available and to the local repository otherwise; a finished remote save reloads the trend that
 * feeds the chart, and tapping the chart shows the picked reading.
 */
package com.daltalix.jumper_health.activity.monitor.bloodp;

import android.bluetooth.BluetoothManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.ble.BleActivity;
import com.daltalix.jumper_health.callback.BloodPressureCallback;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.callback.TextCallback;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.ChartDataUtil;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.bloodp.BloodPChartSlideView;

import com.daltalix.playback.Logger;

import java.util.List;

public class BloodPressureActivity extends BleActivity {
    private BloodPInfo lastInfo;
    private long lastTestTime = 0;

    TextView tvPressure;
    TextView tvDiastolic;
    TextView tvShrinkage;
    TextView tvHeartRate;
    TextView tvState;
    TextView tvDeviceState;
    RelativeLayout llChart;

    private BloodPChartSlideView chartView;

    // Frames start with 0xFD 0xFD, carry the frame type in byte 2 and end with CR LF.
    private boolean isValidFrame(byte[] code, byte dataType) {
        if (code == null) return false;
        int length = code.length;
        // Needs at least six bytes: two header bytes, the type byte, at least one payload byte and
        // the two-byte trailer.
        if (length <= 5) return false;

        return code[0] == (byte) 0xfd && code[1] == (byte) 0xfd && code[2] == dataType && 0x0d == code[length - 2] && 0x0a == code[length - 1];
    }

    private int evaluateBloodPressure(BloodPInfo info) {
        // Normal needs both values in range (diastolic 60 to 89, shrinkage 90 to 139); otherwise
        // either value above its range means high, and anything else means low. E.g. diastolic 55
        // with shrinkage 150 rates 2, high, because the high test comes before low.
        int blood_state = -1;
        if (info.getDiastolic() >= 60 && info.getDiastolic() <= 89 && info.getShrinkage() >= 90 && info.getShrinkage() <= 139) {
            tvState.setText(R.string.bloodpressure_normal);
            blood_state = 1;
        } else if (info.getDiastolic() > 89 || info.getShrinkage() > 139) {
            tvState.setText(R.string.bloodpressure_high);
            blood_state = 2;
        } else {
            tvState.setText(R.string.bloodpressure_low);
            blood_state = 0;
        }
        return blood_state;
    }

    /**
     * 血压测量过程中收到的实时数据
     * */
    private void showMeasuringValue(int pressure) {
        tvPressure.setVisibility(View.VISIBLE);
        tvDeviceState.setVisibility(View.GONE);
        tvState.setVisibility(View.GONE);
        tvPressure.setText(pressure + "");
    }

    private void saveInfo(BloodPInfo info) {
        // The network check picks the target; the remote callback's onResult also stores the
        // reading locally.
        if (NetworkUtils.isNetworkAvailable(this)) {
            saveRemotely(info);
        } else {
            saveLocally(info);
        }
    }

    private void saveLocally(BloodPInfo info) {
        HealthRepository.getInstance().saveBloodP(info);
    }

    private void saveRemotely(final BloodPInfo info) {
        HealthRequests.saveBloodPressure(false, info, new TextCallback() {
            @Override
            public void onResult(String text) {
                ToastUtils.show(R.string.save_fail_native);
                saveLocally(info);
            }

            @Override
            public void onDone() {
                loadHistory();
            }
        });
    }

    private void loadHistory() {
        if (NetworkUtils.isNetworkAvailable(this))
            HealthRequests.loadBloodPressureTrend(false, 0, new ResultCallback() {
                @Override
                public void onResult(Object object) {
                    // A null result leaves the chart as it is.
                    if(object == null){
                        return;
                    }
                    List infos = (List) object;
                    for (BloodPInfo i : (List<BloodPInfo>) infos) {
                        Logger.debug(i.getDateyyyyMMdd());
                    }
                    // The list is filled in place before updateChart trims and draws it.
                    ChartDataUtil.fillBloodPressureList(0, infos);
                    updateChart(infos);
                }
            });
    }

    /***
     * 显示选中的数据
     * */
    private void showSelectedInfo(BloodPInfo info) {
        tvShrinkage.setText(info.getShrinkage() + "");
        tvDiastolic.setText(info.getDiastolic() + "");
        tvHeartRate.setText(info.getHeartRate() + "");
        evaluateBloodPressure(info);
    }

    /**
     * 更新绘制图表
     * */
    private void updateChart(List<BloodPInfo> infos) {
        // A list of exactly eight loses its first entry and is drawn with seven points; lists of
        // any other size are drawn unchanged.
        if (infos.size() == 8) {
            infos.remove(0);
        }
        chartView.setDatas(0, infos);
    }

    @Override
    protected TextView getStatusView() {
        return tvDeviceState;
    }

    /**
     * 处理测量结果
     * */
    private void handleMeasurement(BloodPInfo info) {
        // The views switch to result mode even when the reading is then ignored below.
        tvDeviceState.setVisibility(View.GONE);
        tvPressure.setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);

        // Handle at most one result every 20 seconds
        if (System.currentTimeMillis() - lastTestTime < 20000) {
            return;
        } else{
            // The window restarts before the repeat check, so even an identical reading delays the
            // next one. E.g. accepted at t=0, ignored at 15 s (15000 < 20000), handled again at 25
            // s.
            lastTestTime = System.currentTimeMillis();
        }

        // A reading that matches the last one in shrinkage, diastolic and heart rate is skipped;
        // lastInfo changes only for readings that pass.
        if (lastInfo != null && lastInfo.getDiastolic() == info.getDiastolic() && lastInfo.getHeartRate() == info.getHeartRate() && lastInfo.getShrinkage() == info.getShrinkage()) {
            return;
        }
        this.lastInfo = info;

        info.setState(evaluateBloodPressure(info));
        info.setUserId(AppTools.getInstance().getUserInfo().id);
        // The accepted time also serves as the test time, and monitorData holds its formatted
        // text.
        info.setTestTime(lastTestTime);
        info.setMonitorData(DateUtils.formatTime(info.testTime));

        tvShrinkage.setText(info.getShrinkage() + "");
        tvDiastolic.setText(info.getDiastolic() + "");
        tvHeartRate.setText(info.getHeartRate() + "");

        Logger.debug("血压监测结果：：："+new Gson().toJson(info));

        saveInfo(info);
    }

    void initChart() {
        tvState.setVisibility(View.GONE);
        tvPressure.setVisibility(View.GONE);

        chartView = new BloodPChartSlideView(this);
        chartView.setClickable(true);
        llChart.addView(chartView);

        // Tapping a chart point shows that reading's values and rating.
        chartView.setOnSelectDateListener(new BloodPressureCallback() {
            @Override
            public void onBloodPressure(BloodPInfo info) {
                showSelectedInfo(info);
            }
        });
    }

    @Override
    public void initPage() {
        setLeftButtonBack();
        this.showDeviceMore();

        setTopTitle(R.string.blood_pressure_monitor);
        setRightButton(R.mipmap.detection_taixin_but01, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPressure.setVisibility(View.GONE);
                tvDeviceState.setVisibility(View.VISIBLE);
                tvState.setVisibility(View.GONE);

                tvDeviceState.setText(getString(R.string.searching_device));
                // A rescan starts either way; the scan dialog appears only when BLE is ready.
                if (!isBleReady()) {
                    restartScan();
                } else {
                    restartScan();
                    showScanDialog();
                }
            }
        });
        BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
    }

    void showParseError() {
        ToastUtils.show(getString(R.string.string_blood_pressure_error));
    }


    @Override
    public void onBleData(byte[] fromDevice, String macAddress) {
        Log.e("length===",""+fromDevice.length);
        // A one-byte packet is answered with a fixed six-byte command frame.
        if(fromDevice.length == 1){
            byte [] testSn =new byte[]{(byte)0xFD,(byte)0xFD,(byte)0xFA,(byte)0x05,(byte)0x0D,(byte)0x0A};
            sendCommand(testSn);
        }else if (fromDevice.length == 7 && isValidFrame(fromDevice, (byte)0xFB)) {
                // Bytes 3 and 4 are read big-endian: 0x00 0x78 gives 0*256 + 120 = 120.
                int pressure = (fromDevice[3] << 8) + (fromDevice[4] & 0XFF);
                showMeasuringValue(pressure);
        } else if (isValidFrame(fromDevice, (byte)0XFC)) {
            int shrinkageHp = fromDevice[3] & 0XFF;
            int diastolicHp = fromDevice[4] & 0XFF;
            int heartRate = fromDevice[5] & 0XFF;
            Log.e("availableDataBle","shrinkage:"+shrinkageHp+"diastolic:"+diastolicHp+"heartRate:"+heartRate);
            BloodPInfo info = new BloodPInfo();
            info.setShrinkage(shrinkageHp);
            info.setDiastolic(diastolicHp);
            info.setHeartRate(heartRate);
            handleMeasurement(info);
        } else if(isValidFrame(fromDevice,(byte)0XFB) && fromDevice.length >= 14){
            int shrinkageHp = fromDevice[10] & 0XFF;
            int diastolicHp = fromDevice[11] & 0XFF;
            int heartRate = fromDevice[12] & 0XFF;
            Log.e("availableDataBle","shrinkage:"+shrinkageHp+"diastolic:"+diastolicHp+"heartRate:"+heartRate);
            BloodPInfo info = new BloodPInfo();
            info.setShrinkage(shrinkageHp);
            info.setDiastolic(diastolicHp);
            info.setHeartRate(heartRate);
            handleMeasurement(info);
        }else if (fromDevice.length == 6 && isValidFrame(fromDevice, (byte)0XFD)) {
            if(!TextUtils.isEmpty(macAddress)){
                showParseError();
            }
        }
    }

    @Override
    public int getDataMode() {
        return 1010;
    }

    @Override
    protected void updateStatus(String macAddress, int state) {
        String status = "";
        tvPressure.setVisibility(View.GONE);
        tvDeviceState.setVisibility(View.VISIBLE);
        tvState.setVisibility(View.GONE);
        // States not listed leave the status text empty; the status view is made visible in every
        // case.
        switch (state) {
            case 11:
                status = "";
                ToastUtils.show(getString(R.string.device_ble_no_open));
                break;
            case 12:
                status = "";
                dismissBluetoothDialog();
                Logger.debug("-----------------------手机关闭蓝牙");
                ToastUtils.show(getString(R.string.device_ble_no_open));
                break;
            case 13:
            case 17:
                status = getString(R.string.searching_device);
                break;
            case 15:
            case 19:
                dismissScanDialog();
                status = getString(R.string.device_connected);
                break;
            case 16:
                Logger.debug("-----------------------蓝牙断开连接 " + macAddress);
                status = "";
                ToastUtils.show(getString(R.string.device_connection_interrupted));
                break;
            case 18:
                status = getString(R.string.device_connecting);
                break;
        }

        if (getStatusView() != null)
            getStatusView().setText(status);

    }

    @Override
    protected void onStart() {
        super.onStart();
        loadHistory();
    }

    @Override
    public void onConnected() {
        // Stores the connected device's name and address as the bound blood-pressure device;
        // getTargetAddress reads that address back.
        AppSettings.setBindBloodpDevice(connectedDevice.getName(),connectedDevice.getAddress());
    }

    @Override
    public String getTargetAddress() {
        return AppSettings.getBindBleMacBloodp();
    }
}
