/*
 * Takes readings from a connected thermometer device. onBleData keeps packets of at least 4 bytes
 * with the expected first byte, decodes value and type through HealthUtils and updates the
 * direction view. It saves each reading of type 5, or from 32 to 42, at once as its own record.
 * In-range readings also drive alerts, the value text and the sliding chart, timed from the first
 * packet. acceptDevice picks devices by exact name, and onConnected stores name and address
 * through AppSettings.
 */
package com.daltalix.jumper_health.activity.monitor.thermometer;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.setting.SystemSettTemperatureActivity_;
import com.daltalix.jumper_health.activity.web.WebViewActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.ble.BleActivity;
import com.daltalix.jumper_health.ble.HexUtils;
import com.daltalix.jumper_health.callback.FloatCallback;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.RingtonePlayer;
import com.daltalix.chart.ruler.ObserveHorizontalScrollView;
import com.daltalix.jumper_health.view.temperature.TempertureChartView;
import com.daltalix.jumper_health.view.temperature.ThermometerDirectionView;

import com.daltalix.playback.Logger;

import java.util.Arrays;

/**
 * 体温枪测温界面
 */
public class ThermometerActivity extends BleActivity implements ObserveHorizontalScrollView.ScrollCallbacks {

    TextView userNameText;
    TextView statusText;
    RelativeLayout directionLayout;
    RelativeLayout chartLayout;
    RelativeLayout chartSlideLayout;
    ObserveHorizontalScrollView scrollView;
    private ThermometerDirectionView directionView;
    private TempertureChartView chartView;
    private TempertureChartView slideChartView;

    /**
     * Set on the first accepted packet and never reset, so chart times count seconds from then.
     */
    private long startTime;

    /**
     * Same setup as the patch page's setupViews but with this page's direction view; the unit
     * label goes into userNameText.
     */
    void initViews4() {
        scrollView.setCallbacks(this);
        directionView = new ThermometerDirectionView(activity);
        directionLayout.addView(directionView);
        chartView = new TempertureChartView(activity, false, 10);
        slideChartView = new TempertureChartView(activity, true, 10);
        chartLayout.addView(chartView);
        chartSlideLayout.addView(slideChartView);
        userNameText.setText(AppTools.getInstance().getTempUnit());
    }

    void openHelpPage() {
        WebViewActivity_.intentBuilder(activity).url("http://oversea.vendor.example/page/twjRemind").start();
    }

    void openSettings() {
        // 11655 is matched in onActivityResult to redraw with the current settings.
        SystemSettTemperatureActivity_.createIntentBuilder(activity).startForResult(11655);
    }

    void refreshDisplay() {
        userNameText.setText(AppTools.getInstance().getTempUnit());
        directionView.invalidate();
        chartView.refresh();
        slideChartView.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11655) {
            refreshDisplay();
        }
    }

    @Override
    public void initPage() {
        setLeftButtonBack();
        showDeviceMore();
        setTopTitle(R.string.thermometer);
        setRightButton(R.mipmap.detection_taixin_but01, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches restart the scan; only when isBleReady is true is the scan dialog
                // also shown.
                if (!isBleReady()) {
                    restartScan();
                } else {
                    restartScan();
                    showScanDialog();
                }
            }
        });
    }

    @Override
    public void onBleData(byte[] data, String value) {
        Log.e("@@@@@@@@当", Arrays.toString(data));
        // Shorter packets or another first byte are dropped before any decoding.
        if (data.length >= 4 && -86 == data[0]) {
            Logger.print(HexUtils.toSpacedHex(data));
            float value2 = HealthUtils.parseWeight(data);
            int tempType = HealthUtils.getPacketType(data);
            Logger.print("value=========" + value2);
            // Devices named "Jumper" get type 2 whatever the packet says.
            if (connectedDevice != null && TextUtils.equals(connectedDevice.getName(), "Jumper")) {
                tempType = 2;
            }
            if (startTime == 0) {
                // 同步数据开始时间
                startTime = System.currentTimeMillis();
            }
            // Example: a packet 12.8 s after the first gives 12.
            int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
            // The direction view sees every decoded value, even ones neither saved nor charted.
            directionView.setTempValue(value2, tempType);
            // Type 5 readings are saved without the 32 to 42 check and skip alerts and charts.
            if (tempType == 5) {
                saveTemperature(value2, tempType > 0 ? tempType : 2);
            } else if (value2 >= 32 && value2 <= 42) {
                // A type of 0 or less is saved as 2.
                saveTemperature(value2, tempType > 0 ? tempType : 2);
                // Alerts repeat for each qualifying packet, reading the voice and vibration
                // settings each time; vibration lasts 1000 ms.
                if (HealthUtils.isOverLimit(value2) || HealthUtils.isInRange(value2)) {
                    if (AppSettings.isVoiceRemindOn()) RingtonePlayer.getInstance().play(activity);
                    if (AppSettings.isVibrationRemindOn()) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);
                }
                chartView.setValueText(value2);
                slideChartView.addData(new TempertureInfo(duration, value2));
                // Scrolling is posted 50 ms later, after the point is added, to keep the newest
                // value in view.
                chartSlideLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //置于右边
                        scrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 50);
            }
        }
    }

    /**
     * 保存体温检测结果（本地和服务器）
     */
    private void saveTemperature(float temperature, int tempType) {
        // Each call makes a separate record timed now, unlike the patch page, which gathers
        // samples into one file.
        TempertureInfo info = new TempertureInfo();
        info.userId = AppTools.getInstance().getUserInfo().id;
        info.monitorTime = System.currentTimeMillis();
        info.monitorDate = DateUtils.formatDate(info.monitorTime);
        info.tempType = tempType;
        info.averageValue = temperature;
        // The local copy is written before the request; the callback then saves, through the same
        // repository call, whatever TempertureInfo the request hands back.
        HealthRepository.getInstance().saveTemperture(info);
        HealthRequests.saveTemperature(info, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                HealthRepository.getInstance().saveTemperture((TempertureInfo) data);
            }
        });
    }

    @Override
    public String getTargetAddress() {
        return AppSettings.getBindBleMacTemp();
    }

    @Override
    public int getDataMode() {
        return 1004;
    }

    @Override
    public void onConnected() {
        // Stores the connected device's name and address as the bound thermometer in AppSettings.
        AppSettings.setBindBleTempDevice(connectedDevice.getName(), connectedDevice.getAddress());
    }

    @Override
    protected TextView getStatusView() {
        return statusText;
    }

    @Override
    protected void updateStatus(String label, int color) {
        super.updateStatus(label, color);
    }

    @Override
    protected boolean acceptDevice(BluetoothDevice device) {
        // Accepts only these three exact names; one carries trailing spaces, so a trimmed name
        // would not match it.
        return device.getName().equals("My Thermometer")
                || device.getName().equals("Jumper")
                || device.getName().equals("My Thermometer    ");
    }

    @Override
    public void onScrolled(int scrollX, boolean fromUser) {
        // Scrolling the sliding chart reports the value at the new position to the fixed chart's
        // text.
        slideChartView.syncScroll(scrollX, new FloatCallback() {
            @Override
            public void onValue(float value) {
                chartView.setValueText(value);
            }
        });
    }

}
