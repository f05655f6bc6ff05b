/*
 * Measures body temperature from a patch whose readings arrive through scan data: onBytes parses
 * each packet, and showTemperature rounds it, tracks the maximum, and for readings from 32 to 42
 * feeds the sliding chart and a sample list. firstReadTime, startTime, maxTemp and tempList hold
 * the session state. saveRecord writes tempList to a JSON file plus a summary record, stores it
 * and uploads it. It runs on the user's save choice at exit, on a date change and on destroy. A
 * code scan sets the patch address, and a 20-second check reports failure if no reading came.
 */
package com.daltalix.jumper_health.activity.monitor.thermometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.setting.SystemSettTemperatureActivity_;
import com.daltalix.jumper_health.activity.web.WebViewActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.ble.BleActivity;
import com.daltalix.jumper_health.callback.BytesCallback;
import com.daltalix.jumper_health.callback.FloatCallback;
import com.daltalix.jumper_health.modle.BlueDeviceInfo;
import com.daltalix.jumper_health.modle.ScanDataInfo;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.presenter.BoundDeviceScanner;
import com.daltalix.jumper_health.presenter.TempertureUploader;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.FileUtils;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.RingtonePlayer;
import com.daltalix.jumper_health.util.SampleTimer;
import com.daltalix.jumper_health.util.ScanDataParser;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.chart.ruler.ObserveHorizontalScrollView;
import com.daltalix.jumper_health.view.temperature.TemperatureStickDirectionView;
import com.daltalix.jumper_health.view.temperature.TempertureChartView;
import com.daltalix.jumper_health.popup.JumperDialog;
import com.zxing.activity.CaptureActivity;

import com.daltalix.playback.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 体温贴测温界面
 */
public class TemperatureStickActivity extends BleActivity implements BytesCallback, ObserveHorizontalScrollView.ScrollCallbacks {

    RelativeLayout directionLayout;
    RelativeLayout chartLayout;
    RelativeLayout chartSlideLayout;
    ObserveHorizontalScrollView scrollView;
    TextView timeText;
    TextView maxValueText;
    TextView maxTimeText;
    TextView tempExplainText;
    TextView topErrorText;

    private TemperatureStickDirectionView directionView;
    private TempertureChartView chartView;
    private TempertureChartView slideChartView;

    private JumperDialog connectDialog;
    /**
     * Start of the current record: set at the first in-range reading and reset to now after each
     * saveRecord, so a record split by the date-change receiver starts at the split.
     */
    private long startTime;
    /**
     * Samples of the current record; only readings from 32 to 42 are added, and the list is
     * emptied on save or discard.
     */
    private List<TempertureInfo> tempList = new ArrayList<>();

    /**
     * 测量的首次有效时间
     */
    private long firstReadTime;
    /**
     * 最高温度
     */
    private float maxTemp;
    /**
     * Built once, on the first getDataListener call, from getDataMode and this activity.
     */
    private BoundDeviceScanner presenter;

    @Override
    public void initPage() {

        // The title-bar back button goes through handleExit like the system back key, so a long
        // session prompts before closing.
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExit();
            }
        });
        showDeviceMore();
        setTopTitle(R.string.temperature_stick);

        setRightButton(R.mipmap.scan_code, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CaptureActivity.class);
                // 11654 is the request code onActivityResult matches to store the scanned result
                // as the patch address.
                startActivityForResult(intent, 11654);
            }
        });
    }

    void openSettings() {
        // 11655 comes back to onActivityResult, which calls refreshDisplay so values are redrawn
        // with the current settings.
        SystemSettTemperatureActivity_.createIntentBuilder(activity).startForResult(11655);
    }

    void openHelpPage() {
        WebViewActivity_.intentBuilder(activity).url("http://oversea.vendor.example/page/twtHelp").start();
    }

    /**
     * maxTemp stays as read and is converted through toUserTemperature only for display, so a
     * settings change only needs this redraw of the maximum, the unit label, the direction view
     * and both charts.
     */
    void refreshDisplay() {
        // maxTemp is 0 until a reading updates it, so no maximum is shown before that.
        if (maxTemp > 0) {
            float maxTempValue = HealthUtils.toUserTemperature(maxTemp);
            maxValueText.setText(HealthUtils.formatOneDecimal(maxTempValue) + AppTools.getInstance().getTempUnit());
        }
        tempExplainText.setText(AppTools.getInstance().getTempUnit());
        directionView.invalidate();
        chartView.refresh();
        slideChartView.refresh();
    }

    void showTime(int duration) {
        timeText.setText(DateUtils.formatDuration(duration));
    }

    void setupViews() {
        // Scroll events of the sliding chart come back to onScrolled.
        scrollView.setCallbacks(TemperatureStickActivity.this);
        directionView = new TemperatureStickDirectionView(activity);
        directionLayout.addView(directionView);
        chartView = new TempertureChartView(activity, false, 20);
        slideChartView = new TempertureChartView(activity, true, 20);
        chartLayout.addView(chartView);
        chartSlideLayout.addView(slideChartView);
        tempExplainText.setText(AppTools.getInstance().getTempUnit());
        topErrorText.setVisibility(View.VISIBLE);
        // With a stored patch address the connect check starts at once; without one the user is
        // told to scan the patch code first.
        if (!TextUtils.isEmpty(AppSettings.getTempBleDeviceMac())) {
            startConnectTimeout();
            topErrorText.setText(R.string.temperature_stick_connecting);
        } else {
            topErrorText.setText(R.string.temperature_stick_scan_code);
        }
    }

    @Override
    protected BoundDeviceScanner getDataListener() {
        if (presenter == null) {
            presenter = new BoundDeviceScanner(getDataMode(), this);
        }
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; each date-change broadcast saves the
        // current samples as a record.
        registerReceiver(dateChangedReceiver, new IntentFilter("android.intent.action.DATE_CHANGED"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false means no toast and no removeActivity; it stores only samples that no
        // earlier save or discard has cleared.
        saveRecord(false);
        // SampleTimer is a shared instance started in showTemperature; stopping it ends the
        // duration ticks for this page.
        SampleTimer.getInstance().stop();
        unregisterReceiver(dateChangedReceiver);
    }

    /**
     * 退出前检查是否需要保存已测的记录
     */
    private void handleExit() {
        // 已经测量了10秒以上，那么启动保存历史记录提示
        if (firstReadTime != 0 && System.currentTimeMillis() - firstReadTime >= 10000) {
            // Example: 12 s after the first in-range reading, 12,000 ms >= 10,000 shows this
            // dialog; at 9 s the else branch discards the samples and closes.
            JumperDialog dialog = new JumperDialog(activity);
            dialog.setIcon(R.mipmap.pic_26);
            dialog.setTitle(R.string.hint_save_record);
            dialog.setContent(R.string.temperature_save_hint);
            dialog.setLeftListener(new JumperDialog.ButtonListener() {
                @Override
                public void onClick() {
                    // 取消
                    tempList.clear();
                    // Clearing first means onDestroy's saveRecord finds nothing and stores no
                    // record.
                    AppTools.getInstance().removeActivity(activity);
                }
            });
            dialog.setRightListener(new JumperDialog.ButtonListener() {
                @Override
                public void onClick() {
                    // 保存
                    saveRecord(true);
                }
            });
            dialog.show();
        } else {
            tempList.clear();
            AppTools.getInstance().removeActivity(activity);
        }
    }

    @Override
    public void onBytes(byte[] bytes) {
        ScanDataInfo scanDataInfo = ScanDataParser.parseScanData(bytes);
        BlueDeviceInfo deviceInfo = ScanDataParser.extractDeviceInfo(scanDataInfo);
        // A null at any stage, whether the parsed packet, the device info or its self data, drops
        // the packet silently.
        if (scanDataInfo == null)
            return;
        if (deviceInfo == null) {
            return;
        }
        if (deviceInfo.getSelfData() == null)
            return;
        // Battery voltage goes with the temperature to the direction view.
        showTemperature(deviceInfo.getSelfData().batteryVoltage, deviceInfo.getSelfData().getTemperature());
        Logger.print(deviceInfo.toString());
    }

    @Override
    public int getDataMode() {
        // Passed to BoundDeviceScanner in getDataListener.
        return 1009;
    }

    private void showTemperature(int batteryVoltage, float value) {
        // Locale.US forces '.' as the decimal separator so Float.parseFloat can read the text back
        // on any device locale; "#.0" keeps one decimal, e.g. 36.44 gives "36.4" and 36.47 gives
        // "36.5".
        DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        String temperatureNew = df.format(value);
        // -1 marks a failed parse; the method then returns before touching any state.
        float newtest = -1;
        try {
            newtest = Float.parseFloat(temperatureNew);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newtest == -1)
            return;
        // Called before maxTemp changes, so on the first reading maxTemp is still 0 and the
        // success dialog shows.
        showConnectSuccess();
        // 显示最高温度
        if (newtest >= maxTemp) {
            maxTimeText.setText(DateUtils.currentTimeString());
            float maxTempValue = HealthUtils.toUserTemperature(newtest);
            maxValueText.setText(HealthUtils.formatOneDecimal(maxTempValue) + AppTools.getInstance().getTempUnit());
            maxTemp = newtest;
        }
        // The direction view gets every parsed reading, even outside 32 to 42; only the chart, the
        // samples and the alerts are limited to that range.
        directionView.setTempValue(batteryVoltage, newtest);
        if (newtest >= 32 && newtest <= 42) {
            // The first in-range reading starts the shared duration timer and fixes firstReadTime
            // and startTime; later readings skip this.
            if (firstReadTime == 0) {
                SampleTimer.getInstance().start(new SampleTimer.OnTickListener() {
                    @Override
                    public void onTick(int duration) {
                        showTime(duration);
                    }
                });
                // 同步数据开始时间
                startTime = System.currentTimeMillis();
                firstReadTime = System.currentTimeMillis();
            }
            // Whole seconds since the first in-range reading, e.g. 95,400 ms gives 95; saveRecord
            // does not reset firstReadTime, so the chart's time keeps running across record
            // splits.
            int duration = (int) ((System.currentTimeMillis() - firstReadTime) / 1000);
            slideChartView.addData(new TempertureInfo(duration, newtest));
            // 为记录添加数据
            tempList.add(new TempertureInfo(System.currentTimeMillis(), newtest));
            // Alerts fire on every qualifying reading, each time checking the current voice and
            // vibration settings; vibration lasts 1000 ms.
            if (HealthUtils.isOverLimit(newtest) || HealthUtils.isInRange(newtest)) {
                if (AppSettings.isVoiceRemindOn()) RingtonePlayer.getInstance().play(activity);
                if (AppSettings.isVibrationRemindOn()) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);
            }
            // Posted with a 50 ms delay so the scroll runs after this call returns and the new
            // point is in the chart.
            chartSlideLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //置于右边
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            }, 50);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The data extra is read only on RESULT_OK, where the scan returns the address under
        // "result"; other results for 11654 are ignored.
        if (requestCode == 11654 && resultCode == RESULT_OK) {
            AppSettings.setTempBleDeviceMac(data.getStringExtra("result"));
            startConnectTimeout();
            topErrorText.setVisibility(View.VISIBLE);
            topErrorText.setText(R.string.temperature_stick_connecting);
        } else if (requestCode == 11655) {
            refreshDisplay();
        }
    }

    /**
     * 启动连接超时提示
     */
    private void startConnectTimeout() {
        // After 20 s, failure is reported only if no reading has set maxTemp and the page is not
        // paused; each call posts a new check, so repeated scans can queue several.
        topErrorText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (maxTemp == 0 && !paused) {
                    showConnectFail();
                }
            }
        }, 20 * 1000);
    }

    /**
     * 显示连接失败提示
     */
    private void showConnectFail() {
        // The banner hides either way; the dialog is skipped once an in-range reading has set
        // firstReadTime.
        topErrorText.setVisibility(View.INVISIBLE);
        // 已经测过数据
        if (firstReadTime != 0) {
            return;
        }
        JumperDialog dialog = new JumperDialog(activity);
        dialog.setTitleText(null);
        dialog.setCancelable(true);
        dialog.hideButton(2);
        dialog.setContent(R.string.temperature_stick_connect_Fail_hint);
        // Kept so showConnectSuccess can close this failure dialog when readings start.
        connectDialog = dialog;
        dialog.show();
    }

    private void showConnectSuccess() {
        // The dialog below appears only while maxTemp is still 0, so normally once per session,
        // and closes an open failure dialog first.
        topErrorText.setVisibility(View.INVISIBLE);
        // 已经测过数据
        if (maxTemp != 0) {
            return;
        }
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.close();
        }
        JumperDialog dialog = new JumperDialog(activity);
        dialog.setTitleText(null);
        dialog.setCancelable(true);
        dialog.hideButton(2);
        dialog.setContent(R.string.temperature_stick_connect_suc_hint);
        dialog.show();
    }

    /**
     * 保存当前测量的体温数据
     */
    private void saveRecord(boolean finish) {
        // An empty list returns at once, so the dialog, the date change and onDestroy together
        // store each batch of samples once.
        if (tempList.size() <= 0) {
            return;
        }
        String tempPath = FileUtils.newTempJsonPath();
        Gson gson = new Gson();
        FileUtils.writeTextFile(tempPath, gson.toJson(tempList));
        TempertureInfo info = new TempertureInfo();
        info.userId = AppTools.getInstance().getUserInfo().id;
        info.monitorTime = startTime;
        info.monitorDate = DateUtils.formatDate(info.monitorTime);
        // The summary value is the last sample's averageValue, not a mean over the list.
        info.averageValue = tempList.get(tempList.size() - 1).averageValue;
        info.tempType = 1;
        info.tempPath = tempPath;
        HealthRepository.getInstance().saveTemperture(info);
        // Stored locally first, then handed to TempertureUploader.
        new TempertureUploader(activity, null).upload(info);

        // Clearing the list and resetting startTime begins a fresh record, so samples after a
        // date-change save go into a new file.
        tempList.clear();
        // 启动重置
        startTime = System.currentTimeMillis();
        // Only the user's save choice shows the toast and closes the page; onDestroy and the date
        // change pass false.
        if (finish) {
            ToastUtils.show(R.string.save_suc);
            AppTools.getInstance().removeActivity(activity);
        }
    }

    @Override
    public void onBleData(byte[] bytes, String text) {
        // 体温贴的数据从扫描广播包解析，见 onBytes
    }

    @Override
    public void onConnected() {
        // 体温贴连接成功后无其他后续操作
    }

    @Override
    public void onScrolled(int scrollX, boolean fromUser) {
        // Scrolling the sliding chart reports the value at the new position, which the fixed chart
        // shows as its value text.
        slideChartView.syncScroll(scrollX, new FloatCallback() {
            @Override
            public void onValue(float value) {
                chartView.setValueText(value);
            }
        });
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    // 响应日期变化
    BroadcastReceiver dateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Splits the session at the date change: current samples become one record and later
            // ones start the next.
            saveRecord(false);
        }
    };

    @Override
    public boolean isNameFilterEnabled() {
        return true;
    }

    @Override
    public String getTargetAddress() {
        // Returns no address, while isNameFilterEnabled and getTargetName supply a name instead.
        return null;
    }

    @Override
    public String getTargetName() {
        return "T2";
    }

}
