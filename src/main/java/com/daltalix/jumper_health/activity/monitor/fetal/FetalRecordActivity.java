/*
 * Drives a fetal heart monitoring screen. It picks wired or Bluetooth mode from stored settings,
 * starts the device through the FetalHeartPresenter singleton, and shows each reading as text and
 * on a scrolling chart. Readings arrive through the callback passed to the presenter in
 * initRecordView, which forwards them to showRealtimeData. Finished records arrive at saveRecord,
 * which writes the chart data to files, then stores and uploads the record. The first reading sets
 * the presenter's paused flag, and startRecording refuses to begin until that flag is set. A
 * broadcast receiver, the connection callbacks and several confirm dialogs decide whether to save,
 * discard, rescan or return to the main screen.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.chart.ADFetalHeartChart;
import com.daltalix.chart.FHRAndTocoScrollLineView;
import com.daltalix.chart.mark.TimePoint;
import com.daltalix.fetalheart.line.AudioLineChecker;
import com.daltalix.fhr.FhrReading;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.MainActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.popup.HintDialog;
import com.daltalix.jumper_health.popup.JumperDialog;
import com.daltalix.jumper_health.presenter.FetalHeartPresenter;
import com.daltalix.jumper_health.presenter.FhrUploadTask;
import com.daltalix.jumper_health.presenter.OfflineDataUploader;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.DeviceSettings;
import com.daltalix.jumper_health.util.FileUtils;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.ScreenUtil;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.device.OnDeviceMoreView;

import java.util.List;

import org.json.JSONArray;

public class FetalRecordActivity extends FetalBaseActivity {
    /**
     * Permission list passed to requestPermissions; it holds only the record-audio permission.
     */
    private static String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * True when the screen was opened from the device scan screen. It is set from the "formScan"
     * intent extra, and in initRecordView it skips the Bluetooth search and starts the stored
     * device directly.
     */
    boolean fromScan;

    /**
     * Shown only when the conditions in updateSwitchVisibility hold; its click opens the pregnancy
     * week screen.
     */
    ImageView switchImage;

    // 二合一图形
    LinearLayout hasTocoLayout;
    // 只显示胎心
    LinearLayout noTocoLayout;

    // 二合一图形
    TextView fhrText;
    // 只显示胎心
    TextView fhrSecondaryText;

    TextView tocoText;
    TextView timeText;
    TextView startButton;
    LinearLayout recordingLayout;
    ImageView moveImage;
    TextView moveText;
    RelativeLayout zeroLayout;
    ADFetalHeartChart fhrChart;

    /**
     * Taken from fhrChart in setupChart and null until then; every chart update, reset and data
     * read goes through it.
     */
    private FHRAndTocoScrollLineView lineView;
    /**
     * Main-thread handler that runs discoveryTimeout. The callback is removed on exit, on rescan
     * and in onDestroy, so it cannot fire on a closed screen.
     */
    private Handler handler = new Handler();
    /**
     * Set when recording starts; saveRecord uses it as the test time and to work out the duration.
     */
    private long startTime;
    private boolean scanOnExit; // 退出后重新搜索设备
    /**
     * Set by the save buttons of the dialogs so that saveRecord returns to the main screen after
     * storing the record.
     */
    private boolean exitAfterSave;
    HintDialog headsetDialog;
    /**
     * Set when the user jumps to the device-more view and consumed in onResume to restore muting.
     */
    private boolean headsetPaused = false;

    /**
     * Handles the two actions registered in onCreate: the custom finish action closes the screen,
     * and a headset unplug in wired mode shows the audio cable tip.
     */
    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("fetalrecordactivity.finish")) {
                exitToMain();
                return;
            }

            // 监听音频线拔出
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)
                    // 在吸耳器模式下（1 为有线模式）
                    && AppSettings.getFhrDeviceMode() == 1
                    && intent.hasExtra("state")) {
                // For ACTION_HEADSET_PLUG the "state" extra is 0 when the plug is removed and 1
                // when it is inserted, so only removal triggers the tip.
                if (intent.getIntExtra("state", 0) == 0) {
                    showHeadsetTip();
                }
            }
        }
    };

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing main activity forward and finishes the activities
     * above it. This screen is also removed from the AppTools activity list.
     */
    private void exitToMain() {
        Intent mainIntent = new Intent(this, MainActivity_.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        AppTools.getInstance().removeActivity(activity);
    }

    /**
     * Asks only when the permission is not already granted, with request code 1. The result is not
     * handled here, so the screen carries on either way.
     */
    public static void requestAudioPermission(Activity activity) {
        // 是否需要录音权限
        int permissionCode = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);
        if (permissionCode != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    audioPermissions,
                    1);
        }
    }

    /**
     * Starts reading from the device. In wired mode it first requires a headset plug and shows the
     * tip instead when none is present. Otherwise it clears the chart, stops any Bluetooth
     * discovery and asks the presenter to start the device. It relies on lineView having been set
     * by setupChart.
     */
    private void disconnectDevice() {
        if (heartManager.getMode() == 1
                && !AudioLineChecker.hasHeadset(activity)) {
            showHeadsetTip();
            return;
        }

        // 有线模式下重新允许显示实时数据
        if (heartManager.getMode() == 1) {
            disconnected = false;
        }

        lineView.reset();
        bluetoothAdapter.cancelDiscovery();
        FetalHeartPresenter.getInstance().startDevice();
    }

    /**
     * Chooses between the heart-rate-only layout and the combined heart rate and toco layout.
     * Wired mode and the four listed device names have no toco channel, so the toco text, the zero
     * button and the chart's toco part are hidden. Any other stored device name gets the combined
     * layout. Nothing happens when the chart view was not found.
     */
    private void setupChart() {
        if (fhrChart != null) {
            if (heartManager.getMode() == 1
                    || TextUtils.equals(AppSettings.getFhrDeviceName(), "SHA20")
                    || TextUtils.equals(AppSettings.getFhrDeviceName(), "SHB20")
                    || TextUtils.equals(AppSettings.getFhrDeviceName(), "DSP9835E")
                    || TextUtils.equals(AppSettings.getFhrDeviceName(), "Fetal Doppler")) {
                hasTocoLayout.setVisibility(View.GONE);
                noTocoLayout.setVisibility(View.VISIBLE);
                zeroLayout.setVisibility(View.GONE);
                fhrChart.setHaveToco(false);
            } else {
                hasTocoLayout.setVisibility(View.VISIBLE);
                noTocoLayout.setVisibility(View.GONE);
                zeroLayout.setVisibility(View.VISIBLE);
                fhrChart.setHaveToco(true);
            }

            // Must run before disconnectDevice, clearChart or showRealtimeData, all of which
            // dereference lineView.
            lineView = fhrChart.getLineView();
            lineView.setFetalMoveBitmap(R.mipmap.fetal_mark);
        }
    }

    /**
     * Hidden by default and shown only when a single device type is enabled and the user is in
     * pregnancy.
     */
    private void updateSwitchVisibility() {
        switchImage.setVisibility(View.GONE);

        if (DeviceSettings.isOnlyOneDeviceEnabled() && AppTools.getInstance().getUserInfo().isPregnancy()) {
            switchImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores readings while disconnected is set. Setting the presenter's paused flag marks that
     * data has arrived; startRecording checks that flag, and discoveryTimeout stops on it. The
     * start button is enabled on the first reading.
     */
    private void showRealtimeData(FhrReading data, String time) {
        if (disconnected) {
            return;
        }
        FetalHeartPresenter.getInstance().setPaused(true);

        if (!startButton.isEnabled()) {
            startButton.setEnabled(true);
            startButton.setBackgroundResource(R.drawable.selector_reg_next_btn);
        }

        int fhr = data.getFhr1();
        int toco = data.getToco();
        // Heart rates outside 30 to 240 show "--". For example, 25 shows "--" and 140 shows "140".
        // The raw value is still plotted below.
        fhrText.setText((fhr >= 30 && fhr <= 240) ? (fhr + "") : "--");
        fhrSecondaryText.setText((fhr >= 30 && fhr <= 240) ? (fhr + "") : "--");
        tocoText.setText(toco + "");

        // The chart and the elapsed time only advance while heartManager reports a connection; the
        // text fields above update regardless.
        if (heartManager.isConnected()) {
            lineView.addData(fhr, toco);
            timeText.setText(time);
        }
    }

    private void showTurnOnDeviceTip() {
        HintDialog dialog = new HintDialog(activity);
        dialog.setIcon(R.mipmap.detection_taixin_tips2);
        dialog.setMessage(R.string.turn_on_device);
        dialog.show();
    }

    /**
     * Restores the idle layout without touching the start button's enabled state; resetUiDisabled
     * below also disables the button.
     */
    private void resetUi() {
        startButton.setBackgroundResource(R.drawable.shape_reg_next_bg_off);
        startButton.setVisibility(View.VISIBLE);

        recordingLayout.setVisibility(View.GONE);
        moveImage.setVisibility(View.VISIBLE);
        moveText.setVisibility(View.INVISIBLE);

        fhrText.setText("--");
        fhrSecondaryText.setText("--");
        tocoText.setText("--");
        moveText.setText(0 + "");
        timeText.setText("00:00");
        setBluetoothButtonVisibility(View.VISIBLE);
    }

    /**
     * Same reset as resetUi, but it also disables the start button. The button stays disabled
     * until the next reading in showRealtimeData or the end of initRecordView enables it.
     */
    private void resetUiDisabled() {
        startButton.setEnabled(false);
        startButton.setBackgroundResource(R.drawable.shape_reg_next_bg_off);
        startButton.setVisibility(View.VISIBLE);

        recordingLayout.setVisibility(View.GONE);
        moveImage.setVisibility(View.VISIBLE);
        moveText.setVisibility(View.INVISIBLE);

        fhrText.setText("--");
        fhrSecondaryText.setText("--");
        tocoText.setText("--");
        moveText.setText(0 + "");
        timeText.setText("00:00");
        setBluetoothButtonVisibility(View.VISIBLE);
    }

    /**
     * Overridden in the subclass to post this onto the UI thread.
     */
    void clearChart() {
        lineView.reset();
    }

    /**
     * Non-cancelable dialog shown after the connection drops. The left button leaves without
     * saving; the right one saves and then returns to the main screen through exitAfterSave.
     */
    private void showSaveInterruptedDialog() {
        JumperDialog dialog = new JumperDialog(activity);
        dialog.setIcon(R.mipmap.pic_26);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.device_connection_interrupted);
        dialog.setContent(R.string.hint_save_record_ok);
        dialog.setLeftListener(new JumperDialog.ButtonListener() {
            @Override
            public void onClick() {
                exitToMain();
            }
        });
        dialog.setRightListener(new JumperDialog.ButtonListener() {
            @Override
            public void onClick() {
                exitAfterSave = true;
                stopRecording(true);
            }
        });
        dialog.show();
    }

    /**
     * Called through the presenter's onRecordSaved callback. Fetal movement points become a JSON
     * array, and the toco data (only when the chart has toco) and the heart rate data are written
     * to new files. The record is stored locally before it is uploaded, followed by any offline
     * records. The presenter's records are then cleared and the chart reset.
     */
    private void saveRecord(final String audioPath, final List<TimePoint> movePoints) {
        com.daltalix.playback.Logger.debug("saveDataToNative: " + audioPath);

        FhrMonitorInfo fhrMonitorInfo = new FhrMonitorInfo();
        JSONArray json = new JSONArray();

        if (movePoints != null) {
            for (TimePoint p : movePoints) {
                json.put(HealthUtils.toJson(p));
            }
        }

        String tocoPath = null;

        // When the chart has no toco, tocoPath stays null and no toco file is written.
        if (lineView.hasToco()) {
            tocoPath = (lineView.hasToco() ? FileUtils.newFhrFilePath() : "");
            FileUtils.writeTextFile(tocoPath, new JSONArray(lineView.getTocoData()).toString());
        }

        String fhrPath = FileUtils.newFhrRecordPath();
        FileUtils.writeTextFile(fhrPath, new JSONArray(lineView.getFhrData()).toString());

        // An empty or null point list stores "[]", and a null list stores a count of "0". For
        // example, three points give fetalMoveTimes "3".
        fhrMonitorInfo.fetalMoveValue = json.length() == 0 ? "[]" : json.toString();
        fhrMonitorInfo.fetalMoveTimes = movePoints == null ? "0" : ("" + movePoints.size());
        fhrMonitorInfo.averageRate = lineView.getAverage();
        fhrMonitorInfo.voicePath = audioPath;
        fhrMonitorInfo.fhrFilePath = fhrPath;
        fhrMonitorInfo.tocoFilePath = tocoPath;
        // Whole seconds since startRecording. For example, 125,400 ms elapsed gives 125, because
        // integer division drops the remainder.
        fhrMonitorInfo.testDuration = (int) ((System.currentTimeMillis() - startTime) / 1000L);
        fhrMonitorInfo.pregnantDays = AppTools.getInstance().getUserInfo().getPregnantDays();
        fhrMonitorInfo.testTime = startTime;
        fhrMonitorInfo.userId = AppTools.getInstance().getUserInfo().id;
        HealthRepository.getInstance().saveFhrMonitor(fhrMonitorInfo);

        // 上传胎心检测数据
        FhrUploadTask task = new FhrUploadTask(activity, null);
        task.upload(fhrMonitorInfo);

        // 上传离线数据
        OfflineDataUploader.uploadFhr(activity, true, null);

        ToastUtils.show(R.string.save_suc);
        FetalHeartPresenter.getInstance().clearRecords();

        // The chart is cleared below whether or not the screen exits.
        if (exitAfterSave) {
            exitToMain();
        }

        clearChart();
    }

    /**
     * Keeps a single headset dialog; if one exists and is showing, nothing happens. Confirming
     * retries disconnectDevice, which shows the tip again if the cable is still missing. Both
     * buttons drop the reference, so the next call builds a new dialog.
     */
    private void showHeadsetTip() {
        Log.e("showHeaSet","showHeaSet");
        if (headsetDialog == null) {
            HintDialog dialog = new HintDialog(activity);
            dialog.setIcon(R.mipmap.detection_taixin_tips1);
            dialog.setMessage(R.string.hint_insert_audio);
            dialog.setConfirmListener(new HintDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    disconnectDevice();
                    headsetDialog = null;
                }
            });
            headsetDialog = dialog;
            headsetDialog.cancelView.setVisibility(View.VISIBLE);
            headsetDialog.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headsetDialog.close();
                    headsetDialog = null;
                }
            });
        } else {
            if (headsetDialog.isShowing()) {
                return;
            }
        }

        headsetDialog.show();
    }

    /**
     * Posted 10 s after a Bluetooth search starts in initRecordView. If data has already arrived,
     * the callback is removed. Otherwise, when paused2 is clear and discovery has ended, it tells
     * the user to turn on the device. It runs once per post.
     */
    Runnable discoveryTimeout = new Runnable() {
        @Override
        public void run() {
            if (FetalHeartPresenter.getInstance().isPaused()) {
                handler.removeCallbacks(discoveryTimeout);
            } else if (!paused2 && !bluetoothAdapter.isDiscovering()) {
                showTurnOnDeviceTip();
            }
        }
    };

    /**
     * Right title button handler. While connected it asks first: the left button does nothing, and
     * the right button saves and then returns to the main screen. Without a connection it opens
     * the scan screen with "formScan" set, shuts the presenter down and removes this screen.
     */
    public void startScanFlow(boolean s) {
        scanOnExit = s;
        if (heartManager.isConnected()) {
            JumperDialog dialog = new JumperDialog(activity);
            dialog.setIcon(R.mipmap.pic_26);
            dialog.setTitle(R.string.hint_save_record);
            dialog.setContent(R.string.hint_find_from_record);
            dialog.setLeftListener(new JumperDialog.ButtonListener() {
                @Override
                public void onClick() {
                }
            });
            dialog.setRightListener(new JumperDialog.ButtonListener() {
                @Override
                public void onClick() {
                    exitAfterSave = true;
                    stopRecording(true);
                }
            });
            dialog.show();
        } else {
            FetalDeviceScanActivity_.createIntentBuilder(activity).withFormScan(true).start();

            FetalHeartPresenter.getInstance().setPaused(false);
            FetalHeartPresenter.getInstance().stop();
            FetalHeartPresenter.getInstance().release();
            handler.removeCallbacks(discoveryTimeout);
            AppTools.getInstance().removeActivity(activity);
        }
    }

    void openPregnancyWeek() {
        Intent i = new Intent(this, PregnancyWeekActivity_.class);
        startActivity(i);
    }


    /**
     * Disables the start button and passes isSave to the presenter; saveRecord only runs when the
     * presenter later calls onRecordSaved.
     */
    private void stopRecording(boolean isSave) {
        resetUiDisabled();
        FetalHeartPresenter.getInstance().startRecording(isSave);
    }

    /**
     * Start button handler. Recording begins only when the cable is present in wired mode and at
     * least one reading has set the paused flag. Otherwise the user gets a toast, and in wired
     * mode onConnectLost also resets the layout and shows the cable tip.
     */
    void startRecording() {
        if (heartManager.getMode() == 1
                && !AudioLineChecker.hasHeadset(activity)) {
            Log.e("tvStart","checkHeadSet");
            onConnectLost();
            ToastUtils.show(R.string.hint_insert_audio);
        } else if (!FetalHeartPresenter.getInstance().isPaused()) {
            Log.e("tvStart","isDataRead");
            ToastUtils.show(R.string.no_data);
        } else {
            Log.e("tvStart","tvStart");
            FetalHeartPresenter.getInstance().startSaving();
            // Taken after startSaving, so saveRecord measures the duration from this moment.
            startTime = System.currentTimeMillis();
            startButton.setVisibility(View.GONE);
            recordingLayout.setVisibility(View.VISIBLE);
            setBluetoothButtonVisibility(View.GONE);
        }
    }

    /**
     * Stop button handler; it does nothing without a connection. The dialog's save button stops
     * recording and saves, but it does not set exitAfterSave.
     */
    void confirmSave() {
        if (!heartManager.isConnected()) {
            return;
        }
        JumperDialog dialog = new JumperDialog(activity);
        dialog.setIcon(R.mipmap.pic_26);
        dialog.setTitle(R.string.hint_save_record);
        dialog.setContent(R.string.hint_find_from_record);
        dialog.setRightListener(new JumperDialog.ButtonListener() {
            @Override
            public void onClick() {
                stopRecording(true);
            }
        });
        dialog.show();
    }

    /**
     * The title bar back button asks the same exit question as the system back key; the right
     * button starts the rescan flow.
     */
    @Override
    public void initPage() {
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit(false);
            }
        });
        showDeviceMore();

        setRightButton(R.mipmap.detection_taixin_but01, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScanFlow(true);
            }
        });
    }

    /**
     * Ignored while paused2 is set. The UI returns to idle with the start button disabled, and the
     * interrupted dialog is offered only when the presenter still reports a connection.
     */
    @Override
    protected void onBluetoothUnavailable() {
        if (paused2) {
            return;
        }
        com.daltalix.playback.Logger.debug("-------------connectBlueFail_2");
        resetUiDisabled();

        if (FetalHeartPresenter.getInstance().isConnected()) {
            showSaveInterruptedDialog();
        }
    }

    /**
     * Ignored while paused2 is set. It resets the layout but keeps the start button's enabled
     * state, then asks for the audio cable.
     */
    @Override
    protected void onConnectLost() {
        if (paused2) {
            return;
        }
        com.daltalix.playback.Logger.debug("-------------connectLineFail_2");
        resetUi();
        showHeadsetTip();
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {

    }

    /**
     * Puts the device name in the title and starts reading from the device.
     */
    @Override
    public void onDeviceConnected(BluetoothDevice device, boolean isReConnect) {
        setTopTitleText(device.getName());

        AppSettings.getFhrDeviceMode();

        disconnectDevice();
    }

    /**
     * Stops the device and discards the running recording, then offers the interrupted dialog.
     */
    @Override
    protected void onConnectBroken(boolean isBlt) {
        FetalHeartPresenter.getInstance().stopDevice();
        stopRecording(false);

        showSaveInterruptedDialog();
    }

    /**
     * Connects only to a device whose name and MAC both match the stored device. Other devices are
     * ignored, as is everything while paused2 is set.
     */
    @Override
    public void onOtherDeviceFound(BluetoothDevice device) {
        if (paused2) {
            return;
        }
        if (TextUtils.equals(device.getName(), AppSettings.getFhrDeviceName())
                && TextUtils.equals(device.getAddress(), AppSettings.getFhrDeviceMac())) {
            connectDevice(device);
        }
    }

    /**
     * Builds the screen state; it runs from the subclass once views are bound and again from
     * onNewIntent. It wires the presenter callbacks, then either starts the stored device (when
     * opened from scan, or in wired mode) or starts a Bluetooth search with a 10 s timeout.
     */
    void initRecordView() {
        double ratioChart = 0.0;
        ratioChart = 0.42;
        // The status bar terms cancel, so the height is 42% of the screen height. For example,
        // 2000 px gives 840 px and a circle size of 504 px.
        int chartheight = (int) ((AppTools.getInstance().getScreenHeight()
                + ScreenUtil.getStatusBarHeight(
                activity)
                -
                ScreenUtil.getStatusBarHeight(
                        activity))
                *
                ratioChart);

        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, chartheight);

        int circleSize = (int) (chartheight * 0.6);
        LinearLayout.LayoutParams lineparam =
                new LinearLayout.LayoutParams(circleSize, circleSize);
        lineparam.setMargins(0, 0, HealthUtils.dpToPx(activity, 10.0F), 0);
        lineparam.setMargins(HealthUtils.dpToPx(activity, 10.0F), 0, 0, 0);


        // setupChart here assigns lineView before disconnectDevice below resets it.
        resetUiDisabled();
        setupChart();
        updateSwitchVisibility();

        FetalHeartPresenter.getInstance().init(this, heartManager,
                new FetalHeartPresenter.FetalHeartCallback() {
                    @Override
                    public void onHeartData(FhrReading data, String time) {
                        showRealtimeData(data, time);
                    }

                    @Override
                    public void onRecordSaved(String audioPath, List<TimePoint> movePoints) {
                        saveRecord(audioPath, movePoints);
                    }
                });

        // 从设备搜索界面跳转过来
        if (fromScan) {
            // The stored mode is applied to heartManager before disconnectDevice, which branches
            // on heartManager.getMode().
            heartManager.setMode(AppSettings.getFhrDeviceMode());
            disconnectDevice();
            // 2 为蓝牙模式
            setTopTitleText(AppSettings.getFhrDeviceMode() == 2 ? AppSettings.getFhrDeviceName()
                    : getString(R.string.connect_device_wire));
        } else {

            com.daltalix.playback.Logger.debug("DeviceMac-----> " + AppSettings.getFhrDeviceMac());
            com.daltalix.playback.Logger.debug("DeviceName----> " + AppSettings.getFhrDeviceName());
            com.daltalix.playback.Logger.debug("DeviceMode----> " + (AppSettings.getFhrDeviceMode() == 1
                    ? "Mode.LINE" : "Mode.BLUE"));

            if (AppSettings.getFhrDeviceMode() == 1) {
                heartManager.setMode(AppSettings.getFhrDeviceMode());
                setTopTitle(R.string.connect_device_wire);
                disconnectDevice();
            } else {
                // Waits 10000 ms; discoveryTimeout removes itself once data arrives.
                handler.postDelayed(discoveryTimeout, 10000L);
                setTopTitle(R.string.searching_device);

                targetDeviceMode = false;
                startScan();
            }
        }
        setupChart(); // 模式已定：有线模式无宫缩

        // Enables the start button after resetUiDisabled disabled it at the top.
        startButton.setEnabled(true);
    }

    /**
     * Unregisters the receiver registered in onCreate and releases the presenter. Removing
     * discoveryTimeout stops a pending tip from appearing after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(headsetReceiver);

        FetalHeartPresenter.getInstance().stop();
        FetalHeartPresenter.getInstance().release();
        handler.removeCallbacks(discoveryTimeout);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        confirmExit(false);
    }

    /**
     * While connected, asks whether to save. The left button discards the recording, clears the
     * chart and continues to openScanOrExit; the right button saves and returns to the main
     * screen. Without a connection it goes straight to openScanOrExit.
     */
    public void confirmExit(final boolean isOpenScan) {
        scanOnExit = isOpenScan;
        if (heartManager.isConnected()) {
            JumperDialog dialog = new JumperDialog(activity);
            dialog.setIcon(R.mipmap.pic_26);
            dialog.setTitle(R.string.hint_save_record);
            dialog.setContent(R.string.hint_find_from_record);
            dialog.setLeftListener(new JumperDialog.ButtonListener() {
                @Override
                public void onClick() {
                    stopRecording(false);
                    clearChart();
                    openScanOrExit();
                }
            });
            dialog.setRightListener(new JumperDialog.ButtonListener() {
                @Override
                public void onClick() {
                    exitAfterSave = true;
                    stopRecording(true);
                }
            });
            dialog.show();
        } else {
            openScanOrExit();
        }
    }

    /**
     * When scanOnExit is set, it only opens the scan screen, leaving the presenter and this screen
     * running. Otherwise it shuts the presenter down, cancels the timeout and returns to the main
     * screen.
     */
    private void openScanOrExit() {
        if (scanOnExit) {
            FetalDeviceScanActivity_.createIntentBuilder(activity).withFormScan(true).start();
        } else {
            FetalHeartPresenter.getInstance().setPaused(false);
            FetalHeartPresenter.getInstance().stop();
            FetalHeartPresenter.getInstance().release();
            handler.removeCallbacks(discoveryTimeout);
            exitToMain();
        }
    }

    /**
     * Registers the receiver before anything can send the finish broadcast; it is unregistered in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("fetalrecordactivity.finish");
        // 监听音频线的插入拔出动作
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, headsetFilter);

        requestAudioPermission(this);

        // Leaving for the device-more page unmutes heartManager and sets headsetPaused, so
        // onResume mutes it again on return.
        setDeviceMoreJumpListener(new OnDeviceMoreView.OnJumpListener() {
            @Override
            public void onJump() {
                heartManager.setMuted(false);
                headsetPaused = true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Zero button handler; it does nothing when heartManager is null.
     */
    void resetDevice() {
        if(heartManager!=null) heartManager.requestBluetoothData();
    }

    /**
     * Movement button handler. The timeText check guards against clicks before the views are
     * bound. The presenter records a movement at the current elapsed time on lineView and returns
     * the count that is shown.
     */
    void showMoveCount() {
        if (timeText == null) {
            return;
        }

        moveImage.setVisibility(View.INVISIBLE);
        moveText.setVisibility(View.VISIBLE);
        moveText.setText(FetalHeartPresenter.getInstance().addRecord(lineView,
                timeText.getText().toString()) + "");
    }

    /**
     * Re-reads "formScan" from the new intent and rebuilds the screen state, because a running
     * instance can be brought back with a new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromScan = intent.getBooleanExtra("formScan", false);
        initRecordView();
    }

    /**
     * Clears the shared leftPage flag of FetalBaseActivity each time the screen comes forward.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FetalBaseActivity.leftPage = false;

        if (headsetPaused) {
            headsetPaused = false;
            heartManager.setMuted(true);
        }
    }
}
