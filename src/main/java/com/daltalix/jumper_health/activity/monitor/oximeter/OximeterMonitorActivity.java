/*
 * Drives a live pulse-oximeter screen: it picks Bluetooth devices by name, decodes their
 * notification packets into oxygen, pulse and perfusion-index readings, and shows them with colour
 * and sound alerts against thresholds kept in preferences. Devices whose name starts with HEAD
 * follow a ring-style path: they are polled until data arrives, and their buffered readings are
 * uploaded as one JSON batch. Other devices send a waveform packet that is drawn on the chart and
 * a value packet that updates the numbers. Values are collected only while a timed test runs
 * (testStartTime non-zero), and leaving the screen during a test asks whether to save the averages
 * and series files.
 */
package com.daltalix.jumper_health.activity.monitor.oximeter;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.bean.ResultList;
import com.google.gson.Gson;
import com.daltalix.jumper_health.activity.setting.SystemSettOximeterActivity_;
import com.daltalix.jumper_health.activity.web.WebViewActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api2.JumperHealthApi;
import com.daltalix.jumper_health.ble.BleActivity;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.OxygenRingInfo;
import com.daltalix.jumper_health.net.HttpClient;
import com.daltalix.jumper_health.net.ResultCallback;
import com.daltalix.jumper_health.popup.JumperDialog;
import com.daltalix.jumper_health.presenter.OxygenUploadTask;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.FileUtils;
import com.daltalix.jumper_health.util.HexUtils;
import com.daltalix.jumper_health.util.PrefsHelper;
import com.daltalix.jumper_health.util.RingtonePlayer;
import com.daltalix.jumper_health.util.SampleTimer;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.oximeter.OximeterChartView;
import com.daltalix.jumper_health.view.oximeter.OximeterTimeView;
import com.daltalix.jumper_health.view.oximeter.OximeterTimeView_;
import com.daltalix.playback.Logger;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class OximeterMonitorActivity extends BleActivity {

    /**
     * Name prefix that sends a device down the ring packet path in onBleData and enables polling
     * in updateStatus.
     */
    private final static String HEAD = "JPD-R500";

    /**
     * Alarm bounds, filled by loadThresholds and compared in the updateXxxStatus methods; a value
     * equal to a bound does not alarm.
     */
    private int oxyMin;
    private int oxyMax;
    private int bpmMin;
    private int bpmMax;
    private int piMin;
    private int piMax;

    RelativeLayout chartContainer;
    RelativeLayout timeContainer;
    ImageView soundButton;
    ImageView settingsButton;
    TextView oxyRangeText;
    TextView bpmRangeText;
    TextView piRangeText;
    TextView oxyValueText;
    TextView oxyStatusText;
    TextView bpmValueText;
    TextView bpmStatusText;
    TextView piValueText;
    TextView piStatusText;
    TextView idleHint;
    TextView measuringHint;
    TextView stopHint;
    TextView connectingHint;


    TextView logView;
    ScrollView logScroll;
    ImageView pulseIcon;


    private OximeterChartView chartView;
    private OximeterTimeView timeView;
    /**
     * Wall-clock start of the running test in milliseconds; 0 means no test, which stops readings
     * from being stored and lets the back action close the page directly.
     */
    private long testStartTime;
    /**
     * Per-test series, appended only while a test runs, averaged and written to JSON files by
     * saveRecord, and cleared by resetTest.
     */
    private ArrayList<Integer> oxygenValues = new ArrayList<Integer>();
    private ArrayList<Integer> pulseValues = new ArrayList<Integer>();
    private ArrayList<Double> piValues = new ArrayList<Double>();
    /**
     * Ring readings buffered until the upload branch of onBleData sends them; cleared only after a
     * successful upload.
     */
    private ArrayList<OxygenRingInfo> ringInfos = new ArrayList<>();
    /**
     * Set on the first packet from a HEAD device; stops the polling in sendInitialCommand.
     */
    private boolean dataReceived = false;
    /**
     * Waveform bytes of the latest waveform packet without its header byte, rebuilt on each such
     * packet.
     */
    private List<Integer> receivedBytes = new ArrayList<Integer>();
    private boolean hasValidReading = false;
    /**
     * Each flag holds the verdict of the latest matching updateXxxStatus call; their OR decides
     * the ringtone.
     */
    private boolean oxyAlarm = false;
    private boolean bpmAlarm = false;
    private boolean piAlarm = false;
    private boolean alarmActive = false;
    /**
     * Set when saving is offered from stopMeasuring, so that either dialog choice also closes the
     * page.
     */
    private boolean pendingSave;
    /**
     * Non-null only while the pulse icon animation runs; startPulseAnimation uses it to avoid
     * restarting on every packet.
     */
    private AnimationDrawable pulseAnimation;

    // the receiver is created but never registered
    {
        new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action.equals("broadcastUpdate.broadcastUpdate.broadcastUpdate")) {
                    final String log = intent.getStringExtra("log");
                    appendLog(log);
                }
            }
        };
    }

    Handler uiHandler = new Handler();
    /**
     * One log file path per activity instance; every appendLog call appends to it.
     */
    String logFilePath = FileUtils.newLogTxtPath();

    /**
     * Builds the chart and timer views before thresholds are shown, then flips the sound
     * preference once and sets the matching button icon.
     */
    void initViews3() {
        logScroll.setVisibility(View.GONE);
        initCharts();
        loadThresholds();
        toggleSoundSetting();

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OximeterMonitorActivity.this, SystemSettOximeterActivity_.class));
            }
        });
    }

    /**
     * Sends an empty payload through the BleActivity send path.
     */
    void requestDeviceData() {
        sendCommand(new byte[]{});
    }

    /**
     * Both the title-bar back button and the system back key go through stopMeasuring, so an
     * active test always gets the save prompt.
     */
    @Override
    public void initPage() {
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMeasuring();
            }
        });

        showDeviceMore();
        setTitle(com.daltalix.jumper_health.R.string.oximeter);
        setRightButton(com.daltalix.jumper_health.R.mipmap.detection_taixin_but01, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScanDialog();
            }
        });
    }

    void openHelpPage() {
        WebViewActivity_.intentBuilder(activity).url("http://oversea.example/page/oxyHelp").start();
    }

    /**
     * Inverts the stored sound flag (missing counts as false) and shows the icon for the new
     * state. It is called from initViews3 and again from onDestroy, so the flag is flipped twice
     * over the page's life.
     */
    void toggleSoundSetting() {
        if (PrefsHelper.getBoolean(activity, "oxy_record_play_voice", false)) {
            PrefsHelper.putBoolean(activity, "oxy_record_play_voice", false);
            soundButton.setImageResource(com.daltalix.jumper_health.R.mipmap.oximeter_btn_soundno);
        } else {
            PrefsHelper.putBoolean(activity, "oxy_record_play_voice", true);
            soundButton.setImageResource(com.daltalix.jumper_health.R.mipmap.oximeter_btn_sound);
        }
    }

    /**
     * Prefixes the current time, then writes the line to the on-screen log and to the log file
     * before scrolling to the end.
     */
    void appendLog(String log) {
        log = DateUtils.getCurrentTime() + " " + log;
        logView.append("\n");
        logView.append(log);
        appendLogToFile(log);
        scrollLogToBottom(logScroll, logView);
    }

    /**
     * Opens the file in append mode for each line and always closes it in finally. Any error is
     * printed and dropped, so logging never stops the caller.
     */
    private void appendLogToFile(String log) {
        BufferedWriter p = null;
        try {
            p = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFilePath, true)));
            p.write(log + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                try {
                    p.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posted to the UI handler so it runs after the appended text has been measured. The offset is
     * content height minus viewport height, clamped at 0; for example 900 minus 600 scrolls to
     * 300, while 400 minus 600 stays at 0.
     */
    private void scrollLogToBottom(final ScrollView scroll, final View child) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scroll == null || child == null)
                    return;
                int offset = child.getMeasuredHeight() - scroll.getMeasuredHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        stopMeasuring();
    }

    /**
     * With a test under way, the save dialog decides the exit. Otherwise the activity is removed
     * at once.
     */
    private void stopMeasuring() {
        if (testStartTime > 0) {
            pendingSave = true;
            showSaveDialog();  //是否保存数据
        } else {
            AppTools.getInstance().removeActivity(activity);
        }
    }

    /**
     * Flips the sound preference again and releases the shared timer and ringtone singletons, so
     * polling, test timing and alarm sound end with the page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        toggleSoundSetting();
        SampleTimer.getInstance().release();
        RingtonePlayer.getInstance().release();
    }

    @Override
    public String getTargetAddress() {
        return null;
    }

    @Override
    public int getDataMode() {
        return 1008;
    }

    /**
     * Checks the advertised name against fixed names and prefixes; any match is accepted.
     */
    @Override
    protected boolean acceptDevice(BluetoothDevice device) {
        return device.getName().equals("") ||
                device.getName().equals("My Oximeter") ||
                device.getName().equals("Medical") ||
                device.getName().startsWith("") ||
                device.getName().startsWith("") ||
                device.getName().contains("Oximeter") ||
                device.getName().startsWith("My Oximeter") ||
                device.getName().startsWith("500") ||
                device.getName().startsWith("QardioSpO2");
    }

    /**
     * Status 16 stops the shared timer and then falls into the 12/13 case, which stops the pulse
     * animation. Status 15 starts polling, but only for HEAD devices.
     */
    @Override
    protected void updateStatus(String address, int status) {
        switch (status) {
            case 16:
                Logger.log("");
                SampleTimer.getInstance().stop();
                // fall through
            case 12:
            case 13:
                stopPulseAnimation();
                break;
            case 15:
                Logger.log("");
                final BluetoothDevice device = findDevice(address);
                if (device != null && device.getName() != null && device.getName().startsWith(HEAD)) {
                    sendInitialCommand();
                }
                break;
            default:
                break;
        }
    }

    /**
     * On each timer tick, an empty command is sent until the first HEAD packet sets dataReceived.
     */
    private void sendInitialCommand() {
        SampleTimer.getInstance().start(new SampleTimer.OnTickListener() {
            @Override
            public void onTick(int n) {
                if (!dataReceived)
                    sendCommand(new byte[]{});
            }
        });
    }

    /**
     * Devices that are unknown or whose name does not start with HEAD are handled by the first
     * block, which keys on the first byte. HEAD devices fall through to the hex-prefix chain
     * below.
     */
    @Override
    public void onBleData(byte[] data, String address) {
        final BluetoothDevice device = findDevice(address);
        if (device == null || device.getName() == null || !device.getName().startsWith(HEAD)) {

            // Every byte after the header in the range 1..126 is plotted. If none is in range, the
            // animation stops, for example for a packet of header plus zeros.
            if (data[0] == (byte) 0x80) {
                receivedBytes.clear();
                hasValidReading = false;
                for (byte i = 0; i < data.length; i++) {
                    if (i > 0) { //skip the header byte
                        int value = data[i] & 0xff;
                        receivedBytes.add(value);
                    }
                }
                for (int i = 0; i < receivedBytes.size(); i++) {
                    int value = receivedBytes.get(i);
                    if (value < 127 && value > 0) {
                        hasValidReading = true;
                        addChartPoint(value);
                    }
                }
                if (!hasValidReading) {

                    stopPulseAnimation();
                    return;
                }
                startPulseAnimation();
            } else if (data[0] == (byte) 0x81) {
                // Fixed layout: byte 1 is pulse, byte 2 is oxygen, byte 3 is PI in tenths. A raw
                // 23 gives 10.0 * 23 / 100.0 = 2.3.
                int pulseRate = data[1] & 0xff;
                int oxygenRate = data[2] & 0xff;
                int intPi = data[3] & 0xff;
                double pi = 10.0 * intPi / 100.0;
                // Zero, oxygen 127 and pulse 255 are skipped as no reading. Values are stored only
                // while a test is running, and unrounded PI is what gets averaged.
                if (testStartTime != 0) {
                    if (oxygenRate > 0 && oxygenRate != 127) {
                        oxygenValues.add(oxygenRate);
                    }
                    if (pulseRate > 0 && pulseRate != 255) {
                        pulseValues.add(pulseRate);
                    }
                    if (pi > 0) {
                        piValues.add(pi);
                    }
                }
                // The display is updated whether or not a test is running, so the live numbers
                // move before Start is pressed.
                if (oxygenRate > 0 && oxygenRate != 127) {
                    updateOxygenStatus(oxygenRate);
                    oxyValueText.setText("" + oxygenRate);
                }
                if (pulseRate > 0 && pulseRate != 255) {
                    updateBpmStatus(pulseRate);
                    bpmValueText.setText("" + pulseRate);
                }
                // The PI shown and compared is rounded to one decimal with HALF_UP, which takes
                // away double noise such as 2.2999… from 23 / 10.
                pi = new BigDecimal(pi).setScale(1, RoundingMode.HALF_UP).doubleValue();
                if (pi > 0) {
                    updatePiStatus(pi);
                    piValueText.setText("" + pi);
                }
                // The ringtone plays if any of the three latest checks alarmed and sound is on
                // (missing counts as on here). Otherwise it is stopped, so it ends on the first
                // in-range packet.
                alarmActive = oxyAlarm || bpmAlarm || piAlarm;
                if (alarmActive && PrefsHelper.getBoolean(activity, "oxy_record_play_voice", true))
                    RingtonePlayer.getInstance().play(activity);
                else
                    RingtonePlayer.getInstance().stop();
            }
            return;
        }

        //血氧指环
        connectingHint.setVisibility(View.VISIBLE);
        dataReceived = true;
        String hex = HexUtils.bytesToHex(data).toUpperCase();
        Log.e("", hex);
        // In this branch the ring layout puts oxygen at byte 6, pulse at byte 7 and PI at byte 8,
        // with the same skip and alarm rules as the 0x81 packet.
        if (hex.startsWith("")) {
            int pulseRate = data[7] & 0xff;
            int oxygenRate = data[6] & 0xff;
            int intPi = data[8] & 0xff;
            double pi = 10.0 * intPi / 100.0;

            if (testStartTime != 0) {
                if (oxygenRate > 0 && oxygenRate != 127) {
                    oxygenValues.add(oxygenRate);
                }
                if (pulseRate > 0 && pulseRate != 255) {
                    pulseValues.add(pulseRate);
                }
                if (pi > 0) {
                    piValues.add(pi);
                }
            }


            if (oxygenRate > 0 && oxygenRate != 127) {

                updateOxygenStatus(oxygenRate);
                oxyValueText.setText("" + oxygenRate);
            }
            if (pulseRate > 0 && pulseRate != 255) {
                updateBpmStatus(pulseRate);
                bpmValueText.setText("" + pulseRate);
            }

            pi = new BigDecimal(pi).setScale(1, RoundingMode.HALF_UP).doubleValue();
            if (pi > 0) {
                updatePiStatus(pi);
                piValueText.setText("" + pi);
            }
            alarmActive = oxyAlarm || bpmAlarm || piAlarm;
            if (alarmActive && PrefsHelper.getBoolean(activity, "oxy_record_play_voice", true))
                RingtonePlayer.getInstance().play(activity);
            else
                RingtonePlayer.getInstance().stop();
            startPulseAnimation();

        } else if (hex.startsWith("")) {
            // Bytes 6–9 of the packet are echoed back after a fixed five-byte header, in a
            // nine-byte reply.
            byte[] tmp1 = new byte[]{data[6], data[7]};
            byte[] tmp2 = new byte[]{data[8], data[9]};
            byte[] bsend = new byte[]{(byte) 0x00, (byte) 0xA1, (byte) 0x12, (byte) 0x05, (byte) 0x01, tmp1[0], tmp1[1], tmp2[0], tmp2[1]};
            sendCommand(bsend);


        } else if (hex.startsWith("")) {
            // Each packet in this branch becomes one OxygenRingInfo for the current user. Here PI
            // is stored as the raw byte, not divided by ten, and fields for skipped values stay
            // unset.
            int pulseRate = data[7] & 0xff;
            int oxygenRate = data[6] & 0xff;
            int intPi = data[8] & 0xff;

            showLoading("上传血氧数据中..");

            OxygenRingInfo blood = new OxygenRingInfo();
            if (oxygenRate > 0 && oxygenRate != 127) {
                blood.setOxygenValue(oxygenRate);
            }
            if (pulseRate > 0 && pulseRate != 255) {
                blood.setPulse(pulseRate);
            }
            if (intPi > 0) {
                blood.setPi(intPi);
            }
            blood.setUserId(AppTools.getInstance().getUserInfo().id);
            ringInfos.add(blood);
        } else if (hex.startsWith("FFFFFFFF")) {
            // 测量结束：上传指环数据
            if (ringInfos.size() > 0) {
                // The whole buffer is sent as one JSON array. Only a result with msg 1 clears it
                // and hides the hint, so a failed upload keeps the readings for the next end
                // packet.
                HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class).saveOxygenList(new Gson().toJson(ringInfos), AppTools.getInstance().getLanguage()), "/bloodPressureInfo/getAllBloodPressureInfo", new ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String url, ResultList<?> res) {
                        dismissLoading();
                        if (res.msg == 1) {
                            ringInfos.clear();
                            connectingHint.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String url, String message) {
                        dismissLoading();
                        ToastUtils.show(message);
                    }
                });
            } else {
                ToastUtils.show("暂无血氧指环数据!");
            }

        }
    }

    @Override
    public void onConnected() {
        dismissScanDialog();
    }

    /**
     * The left button only closes the page when saving came from stopMeasuring. The right button
     * saves, and saveRecord closes the page in the same case.
     */
    void showSaveDialog() {
        JumperDialog dialog = new JumperDialog(activity);
        dialog.setIcon(com.daltalix.jumper_health.R.mipmap.pic_26);
        dialog.setTitle(com.daltalix.jumper_health.R.string.hint_save_record);
        dialog.setContent(com.daltalix.jumper_health.R.string.oximeter_save_hint);
        dialog.setLeftListener(new JumperDialog.ButtonListener() {
            @Override
            public void onClick() {
                if (pendingSave) {
                    AppTools.getInstance().removeActivity(activity);
                }
            }
        });
        dialog.setRightListener(new JumperDialog.ButtonListener() {
            @Override
            public void onClick() {
                saveRecord();
            }
        });
        dialog.show();
    }

    /**
     * Without a connection it rescans instead of starting. Otherwise it records the start time,
     * which turns on value collection, and feeds each timer tick count into the time view.
     */
    void startTest() {
        if (!connected) {
            restartScan();
            return;
        }
        idleHint.setVisibility(View.GONE);
        measuringHint.setVisibility(View.VISIBLE);
        stopHint.setVisibility(View.VISIBLE);
        testStartTime = System.currentTimeMillis();
        SampleTimer.getInstance().start(new SampleTimer.OnTickListener() {
            @Override
            public void onTick(int n) {
                timeView.setValue(n);
            }
        });
    }

    /**
     * Clears the series and sets testStartTime to 0, so later packets only update the display
     * until the next startTest.
     */
    void resetTest() {
        oxygenValues.clear();
        pulseValues.clear();
        piValues.clear();
        testStartTime = 0;
        timeView.setValue(0);
        idleHint.setVisibility(View.VISIBLE);
        measuringHint.setVisibility(View.GONE);
        stopHint.setVisibility(View.GONE);
        SampleTimer.getInstance().stop();
    }

    /**
     * Writes both series as JSON files, then stores and uploads a record holding averages, file
     * paths and duration in whole seconds. For example a test begun 95,400 ms before saving gives
     * 95.
     */
    void saveRecord() {
        String oxygenFile = FileUtils.newOxyJsonPath();
        String pulseFile = FileUtils.newBmpJsonPath();
        FileUtils.writeTextFile(oxygenFile, new Gson().toJson(oxygenValues));
        FileUtils.writeTextFile(pulseFile, new Gson().toJson(pulseValues));
        OximeterInfo info = new OximeterInfo();
        info.testTime = System.currentTimeMillis();
        info.userId = AppTools.getInstance().getUserInfo().id;
        info.testTimeLength = (info.testTime - testStartTime) / 1000;
        info.averageOxygen = averageOxygen();
        info.averagePulse = averagePulse();
        info.pi = averagePi();
        info.oxygenPath = oxygenFile;
        info.pulsePath = pulseFile;
        HealthRepository.getInstance().saveOximeter(info);
        new OxygenUploadTask(activity, null).upload(info);
        ToastUtils.show(com.daltalix.jumper_health.R.string.save_suc);
        resetTest();
        if (pendingSave) {
            AppTools.getInstance().removeActivity(activity);
        }
    }

    /**
     * Uses integer division, so 97, 98 and 98 give 293 / 3 = 97. An empty list returns 0 and
     * avoids dividing by zero.
     */
    private int averageOxygen() {
        int sum = 0;
        for (int n : oxygenValues) {
            sum += n;
        }
        if (oxygenValues == null || oxygenValues.size() == 0)
            return 0;
        return sum / oxygenValues.size();
    }

    private int averagePulse() {
        int sum = 0;
        for (int n : pulseValues) {
            sum += n;
        }
        if (pulseValues == null || pulseValues.size() == 0)
            return 0;
        return sum / pulseValues.size();
    }

    /**
     * Plain mean of the stored unrounded PI values; an empty list returns 0.
     */
    private double averagePi() {
        double sum = 0;
        for (double n : piValues) {
            sum += n;
        }
        if (piValues == null || piValues.size() == 0)
            return 0;
        return sum / piValues.size();
    }

    /**
     * Clears both containers first so that calling it again replaces the chart and timer instead
     * of stacking them.
     */
    private void initCharts() {
        chartContainer.removeAllViews();
        chartView = new OximeterChartView(this);
        chartContainer.addView(chartView);
        timeContainer.removeAllViews();
        timeView = OximeterTimeView_.build(this);
        timeContainer.addView(timeView);
        timeView.setValue(0);
    }

    /**
     * Reads each bound with its default (oxygen 85–100, pulse 50–150, PI 0–20) and shows each
     * range as max/min, for example "100/85".
     */
    private void loadThresholds() {
        oxyMax = PrefsHelper.getInt(activity, "OXY_MAX_TEXT", 100);
        oxyMin = PrefsHelper.getInt(activity, "OXY_MIN_TEXT", 85);
        oxyRangeText.setText(oxyMax + "/" + oxyMin);
        bpmMax = PrefsHelper.getInt(activity, "BMP_MAX_TEXT", 150);
        bpmMin = PrefsHelper.getInt(activity, "BMP_MIN_TEXT", 50);
        bpmRangeText.setText(bpmMax + "/" + bpmMin);
        piMax = PrefsHelper.getInt(activity, "PI_MAX_TEXT", 20);
        piMin = PrefsHelper.getInt(activity, "PI_MIN_TEXT", 0);
        piRangeText.setText(piMax + "/" + piMin);
    }

    /**
     * Only values 1..126 reach the chart; zero and anything from 127 up are dropped.
     */
    void addChartPoint(int val) {
        if (val >= 127 || val <= 0)
            return;
        chartView.addPoint(val);
    }

    /**
     * Red text and an alarm come only when the value is above max or below min and that side's
     * switch is on (missing counts as on). Otherwise the status clears, the grey colour returns
     * and the flag resets. The PI and pulse versions follow the same pattern.
     */
    private void updateOxygenStatus(int n) {
        boolean alarm = false;
        if (n > oxyMax && PrefsHelper.getBoolean(activity, "OXY_MAX_BTN", true)) {
            String t = "High";
            oxyStatusText.setText(t);
            oxyValueText.setTextColor(ContextCompat.getColor(activity, com.daltalix.jumper_health.R.color.app_color_red));
            alarm = true;
        } else if (n < oxyMin && PrefsHelper.getBoolean(activity, "OXY_MIN_BTN", true)) {
            String t = "";
            oxyStatusText.setText(t);
            oxyValueText.setTextColor(ContextCompat.getColor(activity, com.daltalix.jumper_health.R.color.app_color_red));
            alarm = true;
        } else {
            oxyStatusText.setText("");
            oxyValueText.setTextColor(ContextCompat.getColor(activity, com.daltalix.jumper_health.R.color.gray_bg1));
        }
        oxyAlarm = alarm;
    }

    private void updateBpmStatus(int n) {
        boolean alarm = false;
        if (n > bpmMax && PrefsHelper.getBoolean(activity, "BMP_MAX_BTN", true)) {
            String t = "High";
            bpmStatusText.setText(t);
            bpmValueText.setTextColor(ContextCompat.getColor(activity, com.daltalix.jumper_health.R.color.app_color_red));
            alarm = true;
        } else if (n < bpmMin && PrefsHelper.getBoolean(activity, "BMP_MIN_BTN", true)) {
            String t = "";
            bpmStatusText.setText(t);
            bpmValueText.setTextColor(ContextCompat.getColor(activity, com.daltalix.jumper_health.R.color.app_color_red));
            alarm = true;
        } else {
            bpmStatusText.setText("");
            bpmValueText.setTextColor(ContextCompat.getColor(activity, com.daltalix.jumper_health.R.color.gray_bg1));
        }
        bpmAlarm = alarm;
    }

    private void updatePiStatus(double n) {
        boolean alarm = false;
        if (n > piMax && PrefsHelper.getBoolean(activity, "PI_MAX_BTN", true)) {
            String t = "High";
            piStatusText.setText(t);
            piValueText.setTextColor(ContextCompat.getColor(activity, com.daltalix.jumper_health.R.color.app_color_red));
            alarm = true;
        } else if (n < piMin && PrefsHelper.getBoolean(activity, "PI_MIN_BTN", true)) {
            String t = "";
            piStatusText.setText(t);
            piValueText.setTextColor(ContextCompat.getColor(activity, com.daltalix.jumper_health.R.color.app_color_red));
            alarm = true;
        } else {
            piStatusText.setText("");
            piValueText.setTextColor(ContextCompat.getColor(activity, com.daltalix.jumper_health.R.color.gray_bg1));
        }
        piAlarm = alarm;
    }

    /**
     * The background drawable is taken once per run and set to loop. The null check keeps repeated
     * packets from restarting it.
     */
    private void startPulseAnimation() {
        if (pulseAnimation != null)
            return;
        pulseAnimation = (AnimationDrawable) pulseIcon.getBackground();
        pulseAnimation.setOneShot(false);
        if (pulseAnimation.isRunning()) {
            pulseAnimation.stop();
        }
        pulseAnimation.start();
    }

    /**
     * The field is cleared after stopping so that the next start fetches the drawable again.
     */
    private void stopPulseAnimation() {
        if (pulseAnimation != null && pulseAnimation.isRunning()) {
            pulseIcon.clearAnimation();
            pulseAnimation.stop();
            pulseAnimation = null;
        }
    }

}
