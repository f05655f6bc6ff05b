/*
 * Base BLE activity for a weight scale that looks for a device named "JPD Scale" and hands it to
 * JPDService. onCreate caches the Bluetooth adapter, binds JPDService without an address, and
 * registers an application-wide receiver for adapter state and scale actions, which only logs
 * them. Once startScan3 is called, a low-energy scan runs for 60 seconds, is stopped and restarted
 * through startScanTask, repeating until stopScan2 clears both pending tasks. A matching result
 * goes to connectDevice, which stops scanning and starts and binds the service with that address;
 * onDestroy undoes the scan, receiver and binding.
 */
package com.daltalix.jumper_health.activity.monitor.weight;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.ble.BleActivity;
import com.daltalix.jumper_health.ble.jpd.JPDService;

public class BaseWeightActivity extends BleActivity {

    /**
     * Set by initBluetoothAdapter during onCreate; stopScan2 still null-checks it before stopping
     * a scan.
     */
    private BluetoothAdapter bluetoothAdapter = null;//蓝牙适配器

    @Override
    public int getDataMode() {
        return 0;
    }

    @Override
    public void onBleData(byte[] bytes, String s) {

    }

    @Override
    public void initPage() {

    }

    /**
     * True only between a successful startLeScan and stopScan2; it blocks a second scan and skips
     * stopLeScan when none is running.
     */
    private boolean scanning = false;
    /**
     * Bound to the main looper, so the timeout and restart tasks run on the UI thread whichever
     * thread posted them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable scanTimeoutTask = new Runnable() {
        // Scheduled 60 s after each scan start; stopping first clears scanning, so the posted
        // restart is not rejected by the already-scanning check in startScan3.
        @Override
        public void run() {
            stopScan2();
            handler.post(startScanTask);
        }
    };

    private Runnable startScanTask = new Runnable() {
        @Override
        public void run() {
            startScan3();
        }
    };

    @Override
    public String getTargetAddress() {
        return null;
    }

    @Override
    public void onConnected() {

    }

    /**
     * Only logs; the binder is not kept, so nothing here calls into the service directly.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.info("服务绑定");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.info("服务解绑");
        }
    };

    private BroadcastReceiver stateReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("action----->" + intent.getAction());
        }
    };

    private static IntentFilter createActionFilter() {
        IntentFilter fInt = new IntentFilter();
        fInt.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        fInt.addAction("aicare.net.cn.fatscale.action.CONNECT_STATE_CHANGED");
        fInt.addAction("aicare.net.cn.fatscale.action.CONNECT_ERROR");
        fInt.addAction("aicare.net.cn.fatscale.action.WEIGHT_DATA");
        fInt.addAction("aicare.net.cn.fatscale.action.SETTING_STATUS_CHANGED");
        fInt.addAction("aicare.net.cn.fatscale.action.RESULT_CHANGED");
        fInt.addAction("aicare.net.cn.fatscale.action.FAT_DATA");
        fInt.addAction("aicare.net.cn.fatscale.action.AUTH_DATA");
        fInt.addAction("aicare.net.cn.fatscale.action.DID");
        fInt.addAction("aicare.net.cn.fatscale.action.DECIMAL_INFO");
        fInt.addAction("aicare.net.cn.fatscale.action.CMD");
        fInt.addAction("aicare.net.cn.fatscale.action.ALGORITHM_INFO");
        fInt.addAction("aicare.net.cn.fatscale.action.ACTION_SET_MODE");
        return fInt;
    }

    //扫描回调
    private final BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> onDeviceFound(device, rssi, scanRecord);

    private void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        if (bluetoothDevice != null) {

            Logger.debug("BleProfileServiceReadyActivity", "address: " + bluetoothDevice.getAddress() + "; name: " + bluetoothDevice.getName());

            // Unnamed devices are logged above but never connected.
            if (bluetoothDevice.getName() != null) {
                Logger.info("扫描到的设备:" + bluetoothDevice.getName());
                ParcelUuid[] uuids = bluetoothDevice.getUuids();
                if (uuids != null) {
                    Logger.info("uuids---->" + uuids.toString());
                }

                // Exact, case-sensitive match; any other name is ignored and scanning continues.
                if (bluetoothDevice.getName().equals("JPD Scale")) {
                    connectDevice(bluetoothDevice.getAddress());
                    stopScan2();
                }
            }
        }
    }

    protected void initBluetoothAdapter() {
        final BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    public void connectDevice(String mac) {
        // Stopping first keeps further scan results from triggering another connect while the
        // service starts.
        stopScan2();
        bindJpdService(mac);
    }

    protected void startScan3() {
        // With Bluetooth off or a scan already running, nothing happens and no timeout is
        // scheduled.
        if (!isBluetoothEnabled()) {

        } else if( scanning) {

        } else {
            bluetoothAdapter.startLeScan(leScanCallback);
            scanning = true;
            // 60000 ms is the 60-second scan window before scanTimeoutTask restarts it.
            handler.postDelayed(this.scanTimeoutTask, 60000);
        }

    }

    protected void stopScan2() {
        // Both removals run even when not scanning, so a pending restart cannot revive a stopped
        // cycle.
        this.handler.removeCallbacks(this.startScanTask);
        this.handler.removeCallbacks(this.scanTimeoutTask);

        if(scanning) {
            BluetoothAdapter adapter = this.bluetoothAdapter;
            if(adapter != null){
                adapter.stopLeScan(leScanCallback);
            }

            scanning = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBluetoothAdapter();

        // With a null address the service is only bound, not started.
        bindJpdService(null);
        getApplication().registerReceiver(stateReceiver2, createActionFilter());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScan2();
        // An exception here is printed rather than thrown; if unregistering fails, the unbind
        // after it does not run.
        try {
            if (stateReceiver2 != null)
                getApplication().unregisterReceiver(stateReceiver2);
            if (serviceConnection != null)
                this.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void bindJpdService(String mac) {

        Intent intent = new Intent(this, JPDService.class);
        // TextUtils.isEmpty treats null and empty alike. With an address the service is also
        // started, so it outlives the binding; BIND_AUTO_CREATE creates it for the binding in
        // either case.
        if (!TextUtils.isEmpty(mac)) {
            intent.putExtra("com.daltalix.jumper_health.extra.DEVICE_ADDRESS", mac);
            startService(intent);
        }

        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);


    }

    protected boolean isBluetoothEnabled() {

        //获取蓝牙管理器
        final BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        // Reads a fresh adapter instead of the cached field, so it works before
        // initBluetoothAdapter; a device with no adapter reports false.
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter != null) return bluetoothAdapter.isEnabled();

        return false;
    }


}
