/*
 * Service that opens a GATT connection to the Bluetooth address passed in its start intent. It
 * rebroadcasts each connection-state change with the device address and the new state.
 * onStartCommand closes any earlier GATT client before connecting again, so at most one is held,
 * and onDestroy closes it. Binding returns a plain Binder that offers no methods.
 */
package com.daltalix.jumper_health.ble.jpd;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * Service of the "JPD Scale": connects to the address it is started with and reports the connection
 * state with the fat-scale broadcast the weight screens listen for.
 */
public class JPDService extends Service {
    public static final String EXTRA_DEVICE_ADDRESS = "com.daltalix.jumper_health.extra.DEVICE_ADDRESS";
    public static final String ACTION_CONNECT_STATE_CHANGED = "aicare.net.cn.fatscale.action.CONNECT_STATE_CHANGED";
    public static final String EXTRA_CONNECT_STATE = "aicare.net.cn.fatscale.extra.CONNECT_STATE";

    private final IBinder binder = new Binder();
    private BluetoothGatt gatt;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            Intent intent = new Intent(ACTION_CONNECT_STATE_CHANGED);
            intent.putExtra(EXTRA_DEVICE_ADDRESS, g.getDevice().getAddress());
            // newState is a BluetoothProfile state such as STATE_CONNECTED (2) or
            // STATE_DISCONNECTED (0); the status argument is not forwarded.
            intent.putExtra(EXTRA_CONNECT_STATE, newState);
            sendBroadcast(intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a missing or empty address, leaves any existing connection untouched.
        String address = intent != null ? intent.getStringExtra(EXTRA_DEVICE_ADDRESS) : null;
        if (!TextUtils.isEmpty(address)) {
            BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            // Closing first releases the previous client, so repeated starts do not pile up open
            // GATT connections.
            if (gatt != null) {
                gatt.close();
            }
            // autoConnect false makes a direct connection attempt, and its callbacks arrive on
            // gattCallback.
            gatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        }
        // If the system kills the process, the service is not recreated, so the connection is not
        // re-established on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }
}
