/*
 * Drives the therapy screen from device status frames: onDataReceived parses each text frame by
 * fixed positions into mode, strength, battery level, remaining time and a one-letter status,
 * pushes a time to DeviceController and then calls refreshDisplay to redraw every control.
 * increaseTime and decreaseTime change timeMinutes and, below device level 3, split anything over
 * 15 minutes into overTime, which later controls both what time is sent and what is shown.
 * running, overTime, timeMinutes, deviceLevel, deviceState and the last hours/minutes are shared
 * across these methods, and each refresh posts an isDiscont event on the default EventBus.
 */
package com.daltalix.jumper_health.presenter;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.MyApp;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.monitor.therapy.TherapyActivity;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.DeviceController;
import com.daltalix.jumper_health.event.EventMessage;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.other.PowerIconView;

import com.daltalix.playback.Logger;
import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Bound to one activity and one inflated root; every view is looked up once in the constructor, so
 * the root must contain each id used there.
 */
public class ViewOperatService {

    private TherapyActivity activity;

    private LinearLayout openBleLay;
    private RelativeLayout openBleLayout;

    private TextView errorText, stateText, startText, pauseText, timeRunText, elecText;
    private PowerIconView powerIcon;
    private TextView mode1Text, mode2Text, mode3Text, mode4Text, mode5Text, timeSettingText;
    private TextView rangeText;
    private ImageView rangeSubImage, rangeAddImage, timeSubImage, timeAddImage;
    private LinearLayout monitoringLayout;
    private ImageView openBleImage;
    private TextView disDialogText;
    /**
     * Minutes beyond 15 run as a separate first segment when deviceLevel is below 3; 0 means no
     * extra segment. Cleared by reset and when that segment reaches 00:00 in onDataReceived.
     */
    public int overTime = 0;

    private ImageView chargingIcon;

    public ViewOperatService(TherapyActivity activity, View root) {
        this.activity = activity;
        openBleLay = (LinearLayout) root.findViewById(R.id.llOpenBle);
        openBleLayout = (RelativeLayout) root.findViewById(R.id.rlOpenBle);
        errorText = (TextView) root.findViewById(R.id.tvTopError);
        stateText = (TextView) root.findViewById(R.id.tvState);
        startText = (TextView) root.findViewById(R.id.tvStart);
        pauseText = (TextView) root.findViewById(R.id.tvPause);
        timeRunText = (TextView) root.findViewById(R.id.tvTimeRun);
        elecText = (TextView) root.findViewById(R.id.tvElec);
        powerIcon = (PowerIconView) root.findViewById(R.id.powerIcon);
        mode1Text = (TextView) root.findViewById(R.id.tvMode1);
        mode2Text = (TextView) root.findViewById(R.id.tvMode2);
        mode3Text = (TextView) root.findViewById(R.id.tvMode3);
        mode4Text = (TextView) root.findViewById(R.id.tvMode4);
        mode5Text = (TextView) root.findViewById(R.id.tvMode5);
        timeSettingText = (TextView) root.findViewById(R.id.tv_time_setting);
        rangeText = (TextView) root.findViewById(R.id.tvRange);
        rangeSubImage = (ImageView) root.findViewById(R.id.imgRangeSub);
        rangeAddImage = (ImageView) root.findViewById(R.id.imgRangeAdd);
        timeSubImage = (ImageView) root.findViewById(R.id.imgTimeSub);
        timeAddImage = (ImageView) root.findViewById(R.id.imgTimeAdd);
        monitoringLayout = (LinearLayout) root.findViewById(R.id.llMonitoring);
        openBleImage = (ImageView) root.findViewById(R.id.imgOpenBle);
        disDialogText = (TextView) root.findViewById(R.id.tvDisDialog);
        ImageView instructionsImage = (ImageView) root.findViewById(R.id.imgInstructions);
        chargingIcon = (ImageView) root.findViewById(R.id.ivCharging);

        // Runs after every view field is bound, because the listeners use openBleLayout,
        // openBleImage and disDialogText.
        initListeners();
    }

    /**
     * 初始化控件监听
     */
    private void initListeners() {
        // 蓝牙对话框背景大小
        int imgWidth = (int) (AppTools.getInstance().getScreenWidth() * 0.8f);
        // Height is also taken from the screen width, so the dialog background is a square 80% of
        // the width on each side, e.g. 1080 px gives 864 x 864.
        int imgHeight = (int) (AppTools.getInstance().getScreenWidth() * 0.8f);
        openBleLayout.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));

        openBleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showScanDialog();
            }
        });
        disDialogText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getApplication().onTerminate();
            }
        });
    }


    /**
     * True only while the last frame reported strength above 0; it picks the start/end label,
     * enables the strength and time buttons and chooses which time is shown.
     */
    public boolean running;
    public boolean savedRunning;// 暂存的运行状态
    public int mode;
    private int strength = 0;// 当前设备的强度
    /**
     * Buttons keep this between 1 and 30, or 60 at deviceLevel 3 or more, through their enabled
     * state in updateTimeText; increaseTime and decreaseTime themselves don't check bounds.
     */
    public int timeMinutes = 15;// 当前设备时间
    /**
     * -1 until set from outside; 3 or more raises the time limit to 60 and turns off the overTime
     * split.
     */
    public int deviceLevel = -1;// 当前设备的档位
    /**
     * Armed by an "l" status and cleared by "r" while running; while armed, every "s" status
     * restarts the blinking start prompt.
     */
    private boolean pendingStart;
    private ValueAnimator blinkAnimator;
    public boolean charging;
    public boolean errorFlag;
    /**
     * Last time fields read from a running frame; reused unchanged while paused, so a pause before
     * any running frame leaves them null.
     */
    private String hours;
    private String minutes;
    public DeviceState deviceState = DeviceState.IDLE;
    public boolean discontinued = false;
    /**
     * Counts readings that differ from the battery level currently shown; see updateElectricity.
     */
    private int sameValueCount = 0;


    /**
     * Only PAUSE is compared against in this class: it keeps the saved remaining time on screen
     * and locks the time buttons.
     */
    enum DeviceState {
        IDLE,
        START,
        PAUSE,
        STOP;
    }

    /**
     * 处理设备上报的状态字符
     */
    private void handleCommand(String command) {
        if (TextUtils.isEmpty(command)) {
            return;
        }
        // The command is the last character of each frame.
        switch (command) {
            case "c":// 正在充电
                charging = true;
                // The toast shows only on the change from hidden to visible, so repeated "c"
                // frames don't toast again.
                if (chargingIcon.getVisibility() == View.GONE) {
                    chargingIcon.setVisibility(View.VISIBLE);
                    ToastUtils.show(R.string.charging_no_use);
                }
                break;
            case "f":// 设备关机
                ToastUtils.show(MyApp.getInstance().getApplicationContext().getString(R.string.device_power_off));
                discontinued = true;
                // Marks the device as discontinued for any isDiscont subscriber, though the
                // refreshDisplay that ends each frame posts !running again.
                EventMessage message = new EventMessage("isDiscont", discontinued);
                EventBus.getDefault().post(message);
                break;
            case "l":
                if (chargingIcon.getVisibility() == View.VISIBLE) {
                    chargingIcon.setVisibility(View.GONE);
                }
                charging = false;
                // No break: "l" falls into the "s" case, so it both hides the charging icon and
                // starts the blinking prompt.
                pendingStart = true;
                // 继续执行 "s" 的处理
            case "s":
                if (chargingIcon.getVisibility() == View.VISIBLE) {
                    chargingIcon.setVisibility(View.GONE);
                }
                charging = false;
                // Blinks only when an earlier "l" armed pendingStart; a plain "s" otherwise just
                // clears the state text.
                if (pendingStart) {
                    startBlinking();
                    pauseText.setText(R.string.start);
                } else {
                    stateText.setText("");
                }
                break;
            case "r":
                if (chargingIcon.getVisibility() == View.VISIBLE) {
                    chargingIcon.setVisibility(View.GONE);
                }
                charging = false;
                // handleCommand runs before onDataReceived recomputes running, so this tests the
                // previous frame's value.
                if (running) {
                    stopBlinking();
                    pendingStart = false;
                    stateText.setText("");
                }
        }
    }

    /**
     * 模式切换时更新数据
     */
    private void updateModeSelection() {
        // All five are cleared first, so a mode outside 0 to 4, such as the -1 set by reset,
        // leaves none selected.
        mode1Text.setSelected(false);
        mode2Text.setSelected(false);
        mode3Text.setSelected(false);
        mode4Text.setSelected(false);
        mode5Text.setSelected(false);
        switch (mode) {
            case 0:
                mode1Text.setSelected(true);
                break;
            case 1:
                mode2Text.setSelected(true);
                break;
            case 2:
                mode3Text.setSelected(true);
                break;
            case 3:
                mode4Text.setSelected(true);
                break;
            case 4:
                mode5Text.setSelected(true);
                break;
        }
    }

    /**
     * 电量百分比改变时更新电量图标 (以每 5 次的结果作为依据， 保持图标的稳定)
     */
    private void updateElectricity(int elec) {
        // 电量更新
        int oldElec = Integer.parseInt(elecText.getText().toString().substring(0, elecText.getText().toString().length() - 1));
        if (oldElec != elec) {
            // A matching reading does not clear the counter: with 80% shown and readings 79, 80,
            // 79, 78, 79, 79, the counts are 1, -, 2, 3, 4, 5, so the last 79 is displayed and the
            // count restarts.
            sameValueCount++;
        }
        if (sameValueCount < 5) {
            return;
        }
        sameValueCount = 0;
        elecText.setText(elec + "%");
        powerIcon.setValue(elec);
    }

    /**
     * 强度按钮改变时更新按钮信息
     */
    private void updateStrengthButtons() {
        rangeText.setText("" + strength);
        // Strength can be raised only below 15 and lowered only above 1, and both only while
        // running; the _h image marks the enabled state.
        rangeAddImage.setEnabled(strength < 15 && running);
        rangeAddImage.setImageResource(strength < 15 && running ? R.mipmap.tens_btn02_h : R.mipmap.tens_btn02);
        rangeSubImage.setEnabled(strength > 1 && running);
        rangeSubImage.setImageResource(strength > 1 && running ? R.mipmap.tens_btn01_h : R.mipmap.tens_btn01);
    }

    /**
     * 开始闪烁
     */
    private void startBlinking() {
        stateText.setText(R.string.tens_ele_off);
        errorText.setText(R.string.tens_ele_off_hint);
        errorText.setVisibility(View.VISIBLE);
        // Created once and reused, so later calls only restart it.
        if (blinkAnimator == null) {
            blinkAnimator = ValueAnimator.ofInt(0, 15);
            blinkAnimator.setRepeatMode(ValueAnimator.RESTART);
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator.setDuration(1000);
            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    // Integer division gives 0 only for values 0 and 1 of the 0 to 15 range, so
                    // the text is visible for about an eighth of each 1000 ms cycle.
                    if (value / 2 == 0) {
                        stateText.setVisibility(View.VISIBLE);
                    } else {
                        stateText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        blinkAnimator.start();
    }

    /**
     * 停止闪烁
     */
    private void stopBlinking() {
        if (blinkAnimator != null) {
            // Cancelling leaves stateText at whatever visibility the last animation update set;
            // only errorText is hidden here.
            blinkAnimator.cancel();
        }
        errorText.setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新计时器
     */
    public void updateTimeText() {
        if (running) {// 为正在运行
            if (overTime > 0) {
                // During an overTime segment the first field is shown plus 15, e.g. a reported
                // "04:30" displays as "19:30", covering the 15-minute part that follows.
                timeRunText.setText((Integer.parseInt(hours) + 15) + ":" + minutes);
            } else {
                timeRunText.setText(hours + ":" + minutes);
            }
        } else {// 为停止中
            if (deviceState == DeviceState.PAUSE) {
                timeRunText.setText(hours + ":" + minutes);
            } else {
                // Idle or stopped shows the chosen length, e.g. timeMinutes 20 gives "20:00".
                timeRunText.setText(timeMinutes + ":00");
            }
        }
        // 时间设置
        boolean canInc = timeMinutes < (deviceLevel >= 3 ? 60 : 30) && !running && deviceState != DeviceState.PAUSE;
        timeAddImage.setEnabled(canInc);
        boolean canSub = timeMinutes > 1 && !running && deviceState != DeviceState.PAUSE;
        timeSubImage.setEnabled(canSub);
    }


    /**
     * 点击事件增加 1 分钟
     */
    public void increaseTime() {
        timeMinutes++;

        // Below deviceLevel 3 the length is split at 15: level 1 and 20 minutes give overTime 5;
        // at level 3 or more, or at 15 minutes or less, it is 0.
        overTime = deviceLevel >= 3 || timeMinutes <= 15 ? 0 : timeMinutes - 15;
        refreshDisplay();
    }

    /**
     * 点击事件减少 1分钟
     */
    public void decreaseTime() {
        timeMinutes--;

        // Same split after the decrement, e.g. 16 down to 15 clears overTime to 0.
        overTime = deviceLevel >= 3 || timeMinutes <= 15 ? 0 : timeMinutes - 15;

        DecimalFormat decimalFormat = new DecimalFormat("00");

        // Logs overTime padded to two digits, e.g. 5 as "05".
        Logger.logWithTag("decimalFormat", decimalFormat.format(overTime));

        refreshDisplay();
    }

    /**
     * 更新界面的所有显示文本
     */
    public void refreshDisplay() {
        timeSettingText.setText(timeMinutes + "min");
        startText.setText(running ? R.string.end : R.string.start);
        updateTimeText();
        updateModeSelection();
        updateStrengthButtons();
        // Each refresh republishes isDiscont as the inverse of running.
        discontinued = !running;
        EventMessage message = new EventMessage("isDiscont", discontinued);
        EventBus.getDefault().post(message);
    }

    /**
     * 重置所有为初始状态
     */
    public void reset() {
        // Does nothing while startText is already visible, so a second call has no effect until
        // the start text is hidden again.
        if (startText.getVisibility() != View.VISIBLE) {
            charging = false;

            overTime = 0;

            // -1 matches no case in updateModeSelection, clearing every mode highlight.
            mode = -1;
            updateModeSelection();
            stopBlinking();
            startText.setVisibility(View.VISIBLE);
            monitoringLayout.setVisibility(View.GONE);
            timeAddImage.setImageResource(R.mipmap.tens_btn02_h);
            timeAddImage.setEnabled(true);
            timeSubImage.setImageResource(R.mipmap.tens_btn01_h);
            timeSubImage.setEnabled(true);
        }
    }

    /**
     * 没有设备数据时显示打开蓝牙的提示
     */
    public void setIdle(boolean idle) {
        openBleLay.setVisibility(idle ? View.VISIBLE : View.GONE);
    }

    public void onConnectionChanged(boolean isConnected) {

    }

    /**
     * 数据接收处理
     */
    public void onDataReceived(String uuid, byte[] data) {
        String result = new String(data);
        // Frames are read by fixed character positions: index 9 is the mode digit, 11 to 12 the
        // strength, 6 to 7 the battery level, 14 to 18 a time split on ':', and the last character
        // the status; a shorter frame throws StringIndexOutOfBoundsException.
        String localMode = result.substring(9, 10);
        Logger.log("mode---->" + localMode);
        mode = Integer.parseInt(localMode);

        String localStrength = result.substring(11, 13);
        strength = Integer.parseInt(localStrength);
        Logger.log("strengthValue---->" + strength);

        String chargingStr = result.substring(result.length() - 1);
        handleCommand(chargingStr);
        String strelec = result.substring(6, 8);
        // Two digits such as "07" become 7 before the stability check in updateElectricity.
        updateElectricity(new BigDecimal(Integer.parseInt(strelec)).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue());
        // Strength above 0 is the only running signal, and the time is read only in that case.
        if (strength > 0) {
            running = true;
            String strTime = result.substring(14, 19);
            hours = strTime.split(":")[0];
            minutes = strTime.split(":")[1];
            DeviceController.getInstance().setHours(hours);
            DeviceController.getInstance().setMinutes(minutes);

            // When the overTime segment reaches 00:00, the device is restarted with "15" and "00"
            // and overTime is cleared, so later frames show the time without the +15 shift.
            if (overTime > 0) {
                if (Integer.parseInt(hours) == 0 && Integer.parseInt(minutes) == 0) {
                    DeviceController.getInstance().setHours("15");
                    DeviceController.getInstance().setMinutes("00");

                    DeviceController.getInstance().startDevice();

                    overTime = 0;
                }
            }
        } else {
            running = false;
            // While paused, the last received time is sent back; otherwise the overTime segment
            // goes first if set (timeMinutes 20 at level 1 sends "5" and "00"), else the full
            // length such as "20".
            if (deviceState == DeviceState.PAUSE) {
                DeviceController.getInstance().setHours(hours);
                DeviceController.getInstance().setMinutes(minutes);
            } else {
                DeviceController.getInstance().setHours(overTime > 0 ? String.valueOf(overTime) : String.valueOf(timeMinutes));
                DeviceController.getInstance().setMinutes("00");
            }
        }
        DeviceController.getInstance().setRunning(running);
        // Runs after every frame, so each frame reposts isDiscont and redraws all controls.
        refreshDisplay();
    }

    public void onEvent(EventMessage msg) {
        // Copies the value of isDiscont messages and ignores other keys; msg.key must not be null.
        if (msg.key.equals("isDiscont")) {
            discontinued = msg.valueBollen;
        }
    }
}
