/*
 * Base screen for fetal-heart device pages: it turns system Bluetooth discovery broadcasts and the
 * FetalHeartManager callbacks into hooks that subclasses override. onCreate runs onPrepare, then
 * sets up the manager, then registers the broadcast receiver, which onDestroy unregisters. Each
 * found device goes to onDeviceFound or onOtherDeviceFound, chosen by the static targetDeviceMode
 * flag. A successful connection cancels discovery and calls onDeviceConnected. The disconnected
 * flag lets only one failure per connection attempt through, and that failure goes to
 * onConnectBroken or handleConnectFailure. paused2 records whether the page is in the background
 * so subclasses can skip UI work.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.daltalix.playback.Logger;

import com.daltalix.fetalheart.ConnectCallback;
import com.daltalix.fetalheart.FetalHeartManager;
import com.daltalix.fetalheart.bluetooth.FetalDeviceCallback;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.popup.JumperDialog;
import com.daltalix.jumper_health.presenter.FetalHeartPresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class FetalBaseActivity extends TopBaseActivity {
    private BluetoothEventReceiver receiver;
    /**
     * Devices already shown, kept by subclasses; the receiver checks it to skip repeats, and
     * onDestroy empties it.
     */
    protected List<BluetoothDevice> devices = new ArrayList<>();
    public BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Static, so its value is shared by every screen built on this class and is read each time a
     * device is found, not when it is registered.
     */
    public static boolean targetDeviceMode = true;   //指定设备模式(true)or其他设备模式
    public static boolean leftPage;   //是否已离开胎心页面
    protected FetalHeartManager heartManager; //胎心蓝牙设备管理器
    /**
     * paused2 is true between onPause and onResume. disconnected is set by the first failure
     * callback and cleared by connectDevice or by a successful connection.
     */
    protected boolean paused2, disconnected;  //软件切后台的状态

    /**
     * Takes the manager singleton for this activity and registers this page's connect listener
     * plus a device callback that routes by targetDeviceMode.
     */
    public void initHeartManager() {  //胎心设备回调
        heartManager = FetalHeartManager.getInstance(this);
        heartManager.setConnectCallback(connectListener);
        heartManager.setDeviceCallback(new FetalDeviceCallback() {
            @Override  //寻找蓝牙设备，刷新蓝牙设备列表
            public void onDeviceFound(BluetoothDevice device) {
                Logger.debug("deviceName--------------->  " + device.getName());
                // Devices reported by the manager are not checked against devices here, unlike the
                // broadcast path, so subclasses must skip duplicates themselves.
                if (targetDeviceMode) {
                    FetalBaseActivity.this.onDeviceFound(device);
                } else {
                    onOtherDeviceFound(device);
                }
            }
        });
    }

    @Override   //页面创建时初始几个对象
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPrepare runs before the manager and receiver exist, so a subclass can stop and release
        // an earlier device session first.
        onPrepare();
        initHeartManager();  //初始化胎心设备管理器
        // 用BroadcastReceiver来取得搜索结果
        receiver = new BluetoothEventReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); // 搜索结束
        intent.addAction(BluetoothDevice.ACTION_FOUND);   // 寻找到设备
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 状态改变
        // Pairs with the unregisterReceiver call in onDestroy; the receiver lives for the whole
        // life of the page.
        registerReceiver(receiver, intent);  //监听系统系统蓝牙信息
    }

    @Override    //资源释放
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(receiver);
        if (devices != null) {
            devices.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused2 = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused2 = false;
    }

    private class BluetoothEventReceiver extends BroadcastReceiver {  //监听系统系统蓝牙信息
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) { // 状态改变的广播
                // -1 is returned when the extra is missing and matches no case, so such a
                // broadcast is ignored.
                int blueState = intent.getIntExtra(                   //扫描当前蓝牙搜寻设备
                        BluetoothAdapter.EXTRA_STATE, -1);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        // Only the switch to STATE_ON starts a scan, and that scan has a 15 second
                        // limit; turning Bluetooth off triggers nothing here.
                        if (bluetoothAdapter.isEnabled()) {
                            scanWithTimeout();
                        }
                        break;
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) { //发现了设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices with an empty or null name are dropped, and a device already in devices
                // is not reported again.
                if (!TextUtils.isEmpty(device.getName())) {
                    if (!devices.contains(device)) {
                        Logger.debug("--------deviceName---------" + device.getName());
                        if (targetDeviceMode) {
                            onDeviceFound(device);
                        } else {
                            onOtherDeviceFound(device);
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) { // 蓝牙设备搜索结束
                onDiscoveryFinished();
            }
        }
    }

    private ConnectCallback connectListener = new ConnectCallback() {
        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            Logger.debug("-----------------onConnectSuccess: " + device.getName());
            // Cleared before the isFinishing check, so a later failure is still handled even when
            // this success is ignored.
            disconnected = false;
            if (isFinishing()) return;   //页面已结束则直接返回
            bluetoothAdapter.cancelDiscovery();
            FetalBaseActivity.this.onDeviceConnected(device, true);
        }

        @Override
        public void onConnectFailed(boolean isDisconnectByDevice) {  //设备连接失败
            Logger.debug("------------------isDisConnect: " + disconnected);
            Logger.debug("-----------------onConnectFail: " + isDisconnectByDevice);
            String descStr; //设备连接断开，错误提示的信息
            if (isFinishing()) return;
            // Example: the first failure sets disconnected to true and is handled; a second
            // failure callback returns here until connectDevice or a new success clears the flag.
            if (disconnected) return;
            disconnected = true;
            FetalHeartPresenter.getInstance().setPaused(false);
            // isConnected separates a link that dropped after connecting (onConnectBroken) from an
            // attempt that never connected (handleConnectFailure).
            if (heartManager.isConnected()) { //连接时断开
                descStr = "-----------------连接中断开。。。";
                onConnectBroken(isDisconnectByDevice);
            } else {                           //未连接时候断开
                descStr = "-----------------未连接断开。。。";
                handleConnectFailure();
            }
            Logger.debug(descStr);
        }
    };

    protected void connectDevice(BluetoothDevice device) {  //连接蓝牙设备
        if (device == null) return;
        if (heartManager == null) return;
        disconnected = false;
        // Mode 2 selects the Bluetooth branch in handleConnectFailure; mode 1 leads to
        // onConnectLost instead.
        heartManager.setMode(2);
        Logger.debug("-----------------------连接设备");
        heartManager.connect(device);
    }

    protected void handleConnectFailure() { //连接蓝牙设备错误
        FetalHeartPresenter.getInstance().stop();
        // Stops the presenter first, then reacts by the manager mode; any mode other than 1 or 2
        // gets no further handling.
        if (heartManager.getMode() == 1) {
            onConnectLost();
        } else if (heartManager.getMode() == 2) {
            //弹框提示开启蓝牙
            if (!bluetoothAdapter.isEnabled()) {
                JumperDialog jumperDialog = new JumperDialog(activity);
                jumperDialog.setIcon(R.mipmap.pic_26);
                jumperDialog.setTitle(R.string.connection_failed);
                jumperDialog.setContent(R.string.hint_turn_ble);
                jumperDialog.hideButton(2);
                jumperDialog.show();
            } else {
                onBluetoothUnavailable();
            }
        }
    }

    /**
     * Empty default hooks; subclasses override only the ones they need.
     */
    public void onDeviceConnected(BluetoothDevice device, boolean isReconnect) {

    }

    protected void onBluetoothUnavailable() { //设置蓝牙不可用

    }

    protected void onConnectBroken(boolean connectBrokenByDevice) { //连接中断开

    }

    protected void onConnectLost() {//设置插孔断开状
    }

    public abstract void onDeviceFound(BluetoothDevice device);

    public abstract void onOtherDeviceFound(BluetoothDevice device);

    public void onPrepare() {
    }

    public void onDiscoveryFinished() { //蓝牙搜索结束
    }


    protected void stopDiscovery() { //停止扫描
        bluetoothAdapter.cancelDiscovery();
    }


    /**
     * A Handler tied to the current thread's looper cancels discovery 15 seconds later; each
     * STATE_ON broadcast starts a new scan with its own timer.
     */
    private void scanWithTimeout() { //扫描设备
        bluetoothAdapter.startDiscovery(); // 开始搜索
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopDiscovery();
            }
        }, 15 * 1000);
    }

    /**
     * Unlike scanWithTimeout, no timer is set, so discovery runs until the system ends it or
     * stopDiscovery is called.
     */
    public void startScan() { //重新发现设备
        bluetoothAdapter.startDiscovery(); // 开始搜索
    }



}
