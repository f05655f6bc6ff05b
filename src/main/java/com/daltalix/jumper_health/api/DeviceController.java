/*
 * Singleton that formats short text commands for one bound device and hands them to a
 * StringPredicate, whose boolean result is taken as whether the send succeeded. bindDevice must
 * run first: most senders return silently, or return false, while deviceAddress is null. Start and
 * mode-switch commands join esr5, the mode, two-digit hours and minutes, and a trailing 0, so
 * setMode, setHours and setMinutes come before startDevice. In single-mode use, adjustStrength
 * reaches a target by sending esi00 repeatedly from the main-thread handler until pendingCount
 * reaches zero.
 */
package com.daltalix.jumper_health.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltalix.jumper_health.callback.StringPredicate;

import com.daltalix.playback.Logger;

import java.text.DecimalFormat;

public class DeviceController {
    private static DeviceController instance;
    private StringPredicate commandSender;
    public boolean multiMode;  // 是否为多模式设备
    public int mode = 0;
    /**
     * Kept as two-digit text because it is concatenated straight into start commands.
     */
    private String hours = "15";
    private String minutes ="00";
    /**
     * Only changed by setLevel; adjustStrength sends the level command directly when this is 3 or
     * more.
     */
    private int level = -1;  // 当前所处档位
    private boolean running;  // 设备是否在运行
    public String deviceAddress;

    String tag = DeviceController.class.getSimpleName();

    public static synchronized  DeviceController getInstance(){
        if(null == instance){
            instance = new DeviceController();
        }
        return instance;
    }

    public DeviceController bindDevice(String ble,StringPredicate comm){
        this.deviceAddress = ble;
        this.commandSender = comm;
        return this;
    }

    public DeviceController setMultiMode(boolean mode){
        this.multiMode = mode;
        return this;
    }

    /**
     * Parses and then pads to two digits, so "5" becomes "05"; non-numeric text throws
     * NumberFormatException.
     */
    public DeviceController setHours(String time){
        DecimalFormat df = new DecimalFormat("00");
        this.hours = df.format(Integer.parseInt(time));
        return this;
    }

    public DeviceController setMode(int mode){
        this.mode = mode;
        return this;
    }

    public DeviceController setMinutes(String time){
        DecimalFormat df = new DecimalFormat("00");
        this.minutes = df.format(Integer.parseInt(time));
        return this;
    }

    public boolean powerOff(){
        if(null == deviceAddress){
            return false;
        }
        String value = "esf00";
        Logger.debug(tag, "关机-->" + value);
        return commandSender.test(value);
    }

    public void startDevice(){
        if(null == deviceAddress){
            return;
        }
        String value = "esr5" + mode + hours + minutes + "0";
        Logger.debug(tag, "启动设备" + value);
        commandSender.test(value);
    }

    /**
     * Unlike setHours, hours is stored as given without padding, and minutes is used for this
     * command only; for mode 2, "08" and "30" the command is esr5208300.
     */
    public void switchMode(int mode,String hours,String minutes){
        if(null == deviceAddress){
            return;
        }
        this.mode = mode;
        this.hours = hours;
        String value = "esr5" + mode + hours + minutes + "0";
        Logger.debug(tag, "切换模式-->" + value);
        commandSender.test(value);
    }

    // 设置当前模式
    public void setCurrentMode(int index){
        this.mode = index;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    //调节强度
    public void adjustStrength(int level) {
        // In multi-mode the strength level is sent as the mode number of a switch command.
        if (multiMode) {
            getInstance().switchMode(level, hours, minutes);
        } else {
            String value= "esI100";
            switch (level) {
                case 4:
                    value = "esI140";
                    break;
                case 3:
                    value = "esI130";
                    break;
                case 2:
                    value = "esI120";
                    break;
                case 1:
                    value = "esI110";
                    break;
                case 0:
                    value = "esI100";
                    break;
            }
            if (this.level >= 3) {
                //档位大于等于3，则直接切换
                commandSender.test(value);
                Logger.debug("切换模式===>"+value);
            } else {
                // Otherwise the target is reached one esi00 at a time, wrapping over five
                // positions: mode 1 to 4 takes 3 steps, mode 3 to 1 takes 1 + 5 - 3 = 3 steps; the
                // stored mode is not updated afterwards.
                if (level - this.mode != 0) {
                    int count = level - this.mode;
                    if (count > 0) {

                        scheduleCommands(count);
                    } else if (count < 0) {
                        scheduleCommands(level + 5 - this.mode);
                    }
                }
            }
        }
    }

    /**
     * Runs on the main looper, so pollTask sends happen on the UI thread; message 0 posts
     * pollTask.
     */
    public Handler handler = new Handler(Looper.getMainLooper(),new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handler.post(pollTask);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    //需要发送指令的数量
    public int pendingCount = 0;
    /**
     * Overwrites any remaining count rather than adding to it.
     */
    private void scheduleCommands(int value) {
        pendingCount = value;
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
        Logger.debug("需要发送指令的数量--->"+value);
    }

    /**
     * 强度减弱
     */
    public void weakenStrength(){
        if(null == deviceAddress){
            return;
        }
        String value = "esd00";
        Logger.debug(tag, "强度减弱" + value);
        commandSender.test(value);
    }
    /**
     * 强度增强
     */
    public boolean enhanceStrength(){
        if(null == deviceAddress){
            return false;
        }
        String value = "esu00";
        Logger.debug(tag, "强度增强" + value);
        return commandSender.test(value);
    }
    /**
     * 检查版本
     */
    public void checkVersion(){
        if(null == deviceAddress){
            return;
        }
        String value = "esV00";
        Logger.debug(tag, "检查版本" + value);
        commandSender.test(value);
    }
    /**
     * 暂停
     */
    public void pause(){
        if(null == deviceAddress){
            return;
        }
        String value = "esp00";
        commandSender.test(value);
        Logger.debug(tag, "pause" + value);
    }

    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Each run sends one step; a success lowers pendingCount and queues the next run at
            // once, while a failure keeps the count and retries after 500 ms.
            boolean pValue = commandSender.test("esi00");
            Logger.debug(tag, "切换模式" + pValue);
            if (pValue) {
                --pendingCount;

            } else {
                //发送失败则稍后重试
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessageDelayed(msg, 500);
            }

            if (pValue && (pendingCount > 0)) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
                Logger.debug("count----->" + pendingCount);
            }
            // Once the count reaches zero, any pollTask still posted is removed.
            if (pendingCount == 0) {
                handler.removeCallbacks(pollTask);
            }
        }
    };
}
