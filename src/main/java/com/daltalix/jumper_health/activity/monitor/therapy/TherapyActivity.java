/*
 * Drives a Bluetooth therapy device screen: it accepts only devices whose trimmed names start with
 * "JP", tracks which connected address is selected and forwards user commands to the
 * DeviceController singleton. Status changes arrive in updateStatus, which selects a device and,
 * when none was selected yet, starts periodic polling. Raw packets arrive in onBleData, which
 * routes version packets to handleVersion and checked 20-byte packets to handleData to update the
 * device list and the view service. Mode and strength commands are refused while viewService
 * reports charging. The disconnected flag decides whether a lost link shows the interruption
 * dialog and a reconnect. onCreate must run first, because most methods use deviceManager and
 * viewService.
 */
package com.daltalix.jumper_health.activity.monitor.therapy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltalix.playback.Logger;

import com.google.gson.Gson;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.web.WebViewActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.DeviceController;
import com.daltalix.jumper_health.ble.BleActivity;
import com.daltalix.jumper_health.callback.Marker;
import com.daltalix.jumper_health.callback.StringPredicate;
import com.daltalix.jumper_health.event.EventMessage;
import com.daltalix.jumper_health.modle.DeviceInfo;
import com.daltalix.jumper_health.popup.DevicePopupWindow;
import com.daltalix.jumper_health.presenter.ViewOperatService;
import com.daltalix.jumper_health.util.SampleTimer;
import com.daltalix.jumper_health.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

public class TherapyActivity extends BleActivity implements View.OnClickListener {

    /**
     * Device list, records and popup. It is created in onCreate, so any method that uses it
     * assumes onCreate has already run.
     */
    private DevicePopupWindow deviceManager;

    private ViewOperatService viewService;

    ProgressDialog progressDialog2;

    /**
     * Address whose packets drive the display and whose link receives commands; null means no
     * device is chosen. selectDevice sets it and resetSession clears it.
     */
    private String selectedAddress;

    TextView modeText1;
    TextView modeText2;
    TextView modeText3;
    TextView modeText4;
    TextView modeText5;

    /**
     * Hook run at the end of view binding. During onCreate that happens before deviceManager and
     * viewService exist, so it must not use them.
     */
    void onViewsBound() {

    }

    @Override
    public void initPage() {
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        showDeviceMore();
        setTopTitle(R.string.tens);
        // With no selected device the settings button opens the scan dialog instead of the device
        // popup.
        setRightButton(R.mipmap.setting_equit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedAddress == null) {
                    showScanDialog();
                    return;
                }
                deviceManager.show(v);
            }
        });
    }

    private void exitPage() {
        AppTools.getInstance().removeActivity(activity);
    }

    public String getDeviceName(String address) {

        BluetoothDevice device = findDevice(address);
        // Returns an empty string for an unknown address; for a known one it returns getName,
        // which may itself be null.
        if (device == null) return "";
        return device.getName();
    }

    @Override
    public String getTargetAddress() {
        return null;
    }

    /**
     * Called for status 16, from stopSession and after powerOn. It saves a record for the address,
     * then selects the first remaining id or resets the session when the list is empty. Example:
     * ids [A, B] leads to selectDevice(A). The interruption dialog at the end is skipped when
     * disconnected is true.
     */
    private void onDeviceSelected(String address) {
        setBleTarget(address);
        deviceManager.saveTherapyRecord(address);
        if (deviceManager.getDeviceIds().size() > 0)
            selectDevice(deviceManager.getDeviceIds().get(0));
        else
            resetSession();

        scanDevices(false);

        showInterruptDialog(address);
    }

    /**
     * Modes 1 to 5 map to strength indexes 0 to 4. Each one refuses with a toast while charging.
     */
    void selectMode1() {
        if (viewService.charging) {
            ToastUtils.show(R.string.charging_no_use);
            return;
        }
        DeviceController.getInstance().adjustStrength(0);


    }

    void selectMode2() {
        if (viewService.charging) {
            ToastUtils.show(R.string.charging_no_use);
            return;
        }
        DeviceController.getInstance().adjustStrength(1);
    }

    void selectMode3() {
        if (viewService.charging) {
            ToastUtils.show(R.string.charging_no_use);
            return;
        }
        DeviceController.getInstance().adjustStrength(2);
    }

    void selectMode4() {
        if (viewService.charging) {
            ToastUtils.show(R.string.charging_no_use);
            return;
        }
        DeviceController.getInstance().adjustStrength(3);
    }

    void selectMode5() {
        if (viewService.charging) {
            ToastUtils.show(R.string.charging_no_use);
            return;
        }
        DeviceController.getInstance().adjustStrength(4);
    }

    /**
     * Time changes are passed on without the charging check that modes and strength use.
     */
    void increaseTime() {
        viewService.increaseTime();
    }

    void decreaseTime() {
        viewService.decreaseTime();
    }

    /**
     * Unlike the mode buttons, strength steps are silently ignored while charging.
     */
    void increaseRange() {
        if (viewService.charging)
            return;
        DeviceController.getInstance().enhanceStrength();
    }

    void decreaseRange() {
        if (viewService.charging)
            return;
        DeviceController.getInstance().weakenStrength();
    }

    /**
     * The pause button only records whether a session was running; it sends nothing to the device.
     */
    void backupRunState() {
        viewService.savedRunning = viewService.running;
    }

    /**
     * The delayed task reads selectedAddress when it runs, 500 ms later, not now. It is scheduled
     * whatever powerOff returns; the running flag and display change only when powerOff reports
     * true.
     */
    void powerOn() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onDeviceSelected(selectedAddress);
            }
        }, 500);
        if (DeviceController.getInstance().powerOff()) {
            viewService.running = false;
            viewService.refreshDisplay();
        }
    }

    /**
     * Does nothing when no session is running. resetSession runs after onDeviceSelected, so any
     * device that call selected is cleared again.
     */
    void stopSession() {
        if (!viewService.running)
            return;

        onDeviceSelected(selectedAddress);
        resetSession();
    }

    /**
     * Without a connection it restarts scanning. When running, it pauses the device and sets
     * disconnected so the expected drop shows no interruption dialog. Otherwise it sends the
     * view's mode before starting, clears disconnected and adds the device to the list.
     */
    void toggleRun() {

        if (!connected) {
            restartScan();
            return;
        }

        if (viewService.charging) {
            ToastUtils.show(R.string.charging_no_use);
            return;
        }

        if (viewService.running) {
            DeviceController.getInstance().pause();

            deviceState = DeviceState.STOP;
            disconnected = true;

            deviceManager.saveTherapyRecord(selectedAddress);

        } else {

            DeviceController.getInstance().setMode(viewService.mode);
            DeviceController.getInstance().startDevice();
            disconnected = false;
            deviceManager.addDevice(selectedAddress);
            DeviceInfo dev = deviceManager.getDevice(selectedAddress);
            Logger.info("DeviceInfo---"+new Gson().toJson(dev));
            return;
        }
    }

    /**
     * True when a link loss is expected, which makes showInterruptDialog return early. It is set
     * by pausing, by a cancelled dialog, by idle data in handleData and by the "isDiscont" event.
     */
    public boolean disconnected = false;
    /**
     * Stays -1 until a version packet is parsed; versionPoller keeps asking while it is -1.
     */
    private int version = -1;

    @Override
    public void onBleData(byte[] data, String from) {

        Log.e("data---->", Arrays.toString(data));
        Log.e("data---->", new String(data));
        // Packets shorter than 5 bytes are dropped. Byte 4 selects the handler, and type 86 goes
        // to handleVersion without the 20-byte check.
        if (data.length >= 5) {
            int dataType = data[4];
            Log.e("dataType---->", dataType + "");
            if (dataType == 86) {
                if (true) {
                    handleVersion(data);
                    return;
                }
            }

            if (isValidPacket(data)) {
                Logger.info("有效数据---" + new String(data));
                handleData(data, from);
            } else {

                Logger.info("无效数据---" + new String(data));
            }
        }

    }


    /**
     * Accepts only 20 bytes with a fixed character layout. Byte 9 must be '0' to '4', because
     * handleData parses it as the mode. Byte 11 must be '0' or '1'; after '0', byte 12 must be a
     * digit, and after '1' it may not exceed '5'. Bytes 6 and 7 must be digits. Bytes 14 to 18
     * must read like "35:59": a digit from 0 to 5 and a digit, a colon, then again a digit from 0
     * to 5 and a digit. "61:00" fails at byte 14.
     */
    private boolean isValidPacket(byte[] data) {
        if (data.length != 20) return false;
        if (data[9] > '4' || data[9] < '0') return false;
        if (data[11] > '1' || data[11] < '0') return false;
        if (data[11] == '0' && (data[12] > '9' || data[12] < '0')) return false;
        if (data[11] == '1' && data[12] > '5') return false;
        if (data[6] > '9' || data[6] < '0' || data[7] > '9' || data[7] < '0')
            return false;
        if (data[14] > '5' || data[14] < '0' || data[15] > '9' || data[15] < '0')
            return false;
        if (data[16] != ':') return false;
        if (data[17] > '5' || data[17] < '0' || data[18] > '9' || data[18] < '0')
            return false;
        return true;
    }

    /**
     * Every sender's status updates the device list, but only the selected address goes on to
     * change the mode and the view. Data arriving while nothing runs sets disconnected, so a later
     * drop stays quiet.
     */
    private void handleData(byte[] data, String from) {
        if (TextUtils.isEmpty(from)) return;

        viewService.setIdle(false);
        String source = new String(data);
        //refresh device

        deviceManager.updateDeviceStatus(source,from);

        if (!TextUtils.equals(selectedAddress, from)) return;

        switchDevice(from);

        int time = currentDevice.value;
        int mode = currentDevice.mode;

        String s = source.substring(9, 10);
        Logger.verbose("mode---->"+s);

        // isValidPacket has already limited byte 9 to '0'..'4', so parseInt cannot fail here.
        // Example: '3' gives mode 3.
        DeviceController.getInstance().setCurrentMode(Integer.parseInt(s));

        viewService.onDataReceived(from, data);

        if (!viewService.running)
            disconnected = true;
    }

    /**
     * Needs at least 10 bytes and a digit at byte 9; '2' gives level 2. Setting version lets
     * versionPoller stop on its next run.
     */
    private void handleVersion(byte[] data) {
        if (data.length < 10 || data[9] < '0' || data[9] > '9') return;
        int level = data[9] - '0';
        Logger.debug("version----->" + level);

        DeviceController.getInstance().setLevel(level);

        version = level;
        viewService.deviceLevel = level;

    }

    /**
     * Any pending reconnect is removed before one new post, so repeated calls never queue several.
     * The dialog is built once and reused, and cancelling it stops the reconnect and sets
     * disconnected.
     */
    private void showInterruptDialog(String address) {
        if (disconnected) return;

        mainHandler.removeCallbacks(reconnectTask);

        if (progressDialog2 == null) {
            progressDialog2 = new ProgressDialog(this);
            progressDialog2.setMessage(getString(R.string.device_connection_interrupted));
            progressDialog2.setCancelable(false);
            progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog2.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.chart_custom_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mainHandler.removeCallbacks(reconnectTask);
                    disconnected = true;
                }
            });
        }
        progressDialog2.show();
        mainHandler.post(reconnectTask);
    }

    private void resetSession() {
        viewService.reset();
        deviceManager.clear();
        viewService.setIdle(true);
        selectedAddress = null;
        connected = false;
        dismissBluetoothDialog();
    }

    private Runnable reconnectTask = new Runnable() {
        @Override
        @SuppressLint("NewApi")
        public void run() {
            // Reconnects only when a device was previously connected; this task does not repost
            // itself.
            if (connectedDevice != null)
                connectDevice(connectedDevice);
        }
    };


    @Override
    public void onConnected() {

    }

    /**
     * The parent handles the status first. Status 15 adds the id, starts polling only when no
     * device is selected yet, selects the address and closes the interruption dialog. Status 12
     * resets the session and status 16 re-selects. Any other status is ignored here.
     */
    @Override
    protected void updateStatus(String address, int status) {
        super.updateStatus(address, status);

        switch (status) {
            case 15:
                viewService.setIdle(false);
                deviceManager.addDeviceId(address);

                if (selectedAddress == null) {
                    startVersionPolling();
                }
                selectDevice(address);
                if (progressDialog2 != null) {
                    progressDialog2.dismiss();
                }
                break;
            case 12:
                resetSession();

                break;
            case 16:
                onDeviceSelected(address);
                break;
        }
    }

    enum DeviceState {
        IDLE, START, PAUSE, STOP
    }

    /**
     * 正在运行/暂停状态
     */
    private DeviceState deviceState = DeviceState.IDLE;

    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Asks for the version every 500 ms on the main looper until version is set, then stops
     * rescheduling.
     */
    Runnable versionPoller = new Runnable() {
        @Override
        public void run() {
            if (version == -1) {
                DeviceController.getInstance().checkVersion();
                handler.postDelayed(this, 500);
            } else {
                handler.removeCallbacks(versionPoller);
            }
        }
    };

    /**
     * currentDevice is reloaded only when it is missing or belongs to another address. handleData
     * calls this only for the selected address, so the address compared and the one loaded match.
     */
    private void switchDevice(String address) {
        if (currentDevice == null || !TextUtils.equals(selectedAddress, currentDevice.address)) {
            currentDevice = deviceManager.getDevice(address);
            Logger.info("--------------切换设备到:" + selectedAddress);
            deviceManager.refreshDevice(address);
        }
    }

    private DeviceInfo currentDevice;

    /**
     * The predicate reads selectedAddress each time a command is sent, so a later selection
     * redirects commands without binding again.
     */
    public void selectDevice(String address) {

        selectedAddress = address;
        Logger.info("---------手动选择展示设备：" + address);
        DeviceController.getInstance().bindDevice(address, new StringPredicate() {

            @Override
            public boolean test(String s) {
                return sendCommandTo(selectedAddress, s);
            }
        });
    }

    /**
     * 定时获取设备信息
     */
    private void startVersionPolling() {
        // Each tick sends the same command string to every known device id. The version poller
        // starts alongside it.
        SampleTimer.getInstance().start(new SampleTimer.OnTickListener() {
            @Override
            public void onTick(int i) {
                for (String deviceId : deviceManager.getDeviceIds()) {
                    Log.e("devlog", "--------当前的设备列表" + deviceId);
                    sendCommandTo(deviceId, "esH00");
                }
            }
        });
        handler.post(versionPoller);
    }

    @Override
    protected void onResume() {
        super.onResume();
        deviceManager.refreshUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    void openHelp() {
        WebViewActivity_.intentBuilder(activity).url("http://oversea.vendor.example/page/physiotherapyHelp").start();
    }

    /**
     * Devices with a null name are rejected before the prefix test.
     */
    @Override
    protected boolean acceptDevice(BluetoothDevice device) {
        if (device.getName() != null && device.getName().trim().startsWith("JP"))
            return true;
        return false;
    }

    @Override
    public int getDataMode() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same inflated view is given to setContentView and to ViewOperatService, so both work
        // on one hierarchy.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_massage, null);
        setContentView(view);
        deviceManager = new DevicePopupWindow(this);
        viewService = new ViewOperatService(this, view);

        deviceManager.onDeviceEvent(new Marker() {
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SampleTimer is a shared singleton, so releasing it here also stops the polling started
        // in startVersionPolling.
        SampleTimer.getInstance().release();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check keeps a repeated onStart from registering the activity on
        // EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only the "isDiscont" key is handled; it copies the message's boolean into disconnected.
     */
    public void onEvent(EventMessage message) {
        if (message.key.equals("isDiscont")) {
            disconnected = message.valueBollen;
        }
    }

}
