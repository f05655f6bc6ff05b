/*
 * Bound service that keeps one BluetoothGatt per device address in gattMap. connect creates or
 * reuses the entry, disconnect removes it, and unbind closes and clears them all. Clients call
 * initialize first, then connect; the shared callback turns GATT events into broadcasts carrying
 * the address. A connection starts service discovery, and a successful discovery, a descriptor
 * write or a characteristic change each send one more broadcast. setCharacteristicNotification and
 * writeCharacteristic act through the gatt stored for the device.
 */
package com.daltalix.jumper_health.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * GATT connections to the BLE monitors, one per address; reports them with the JUMPER_ACTION_* broadcasts
 * of BleActionFilters (extra "address", and "data" for the received bytes).
 */
public class BluetoothLeService extends Service {
    private static final String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * The descriptor written by setCharacteristicNotification to switch notifications on or off.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Keyed by the address string given to connect; a repeated connect reuses the entry.
     */
    private Map<String, BluetoothGatt> gattMap = new HashMap<>();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            // Discovery starts as soon as the link is up, so on success
            // JUMPER_ACTION_GATT_SERVICES_DISCOVERED follows JUMPER_ACTION_GATT_CONNECTED.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate("JUMPER_ACTION_GATT_CONNECTED", address);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The gatt stays in the map after a disconnect; only disconnect(address) or unbind
                // removes it.
                broadcastUpdate("JUMPER_ACTION_GATT_DISCONNECTED", address);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate("JUMPER_ACTION_GATT_SERVICES_DISCOVERED", gatt.getDevice().getAddress());
            } else {
                // A failed discovery sends no broadcast, only a log line.
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Sent after any successful descriptor write, whether it enabled or disabled
                // notifications.
                broadcastUpdate("JUMPER_ACTION_GATT_NOTIFY_SUCCESS", gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Intent intent = new Intent("JUMPER_ACTION_DATA_AVAILABLE");
            intent.putExtra("address", gatt.getDevice().getAddress());
            // Carries the characteristic's value at this notification.
            intent.putExtra("data", characteristic.getValue());
            // Delivered only to receivers in this app's package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    };

    private void broadcastUpdate(String action, String address) {
        Intent intent = new Intent(action);
        intent.putExtra("address", address);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // After unbind, every gatt is closed, so a client that binds again must call connect
        // again.
        for (BluetoothGatt gatt : gattMap.values()) {
            gatt.close();
        }
        gattMap.clear();
        return super.onUnbind(intent);
    }

    public boolean initialize() {
        // The adapter is fetched once; later calls only report whether it is set.
        if (bluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return bluetoothAdapter != null;
    }

    public boolean connect(String address) {
        // Returns false until initialize has succeeded.
        if (bluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt != null) {
            // An existing gatt reconnects itself, and its result is returned.
            return gatt.connect();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // Returns true once the attempt starts; the outcome arrives later through the callback.
        gatt = device.connectGatt(this, false, gattCallback);
        gattMap.put(address, gatt);
        return true;
    }

    public void disconnect(String address) {
        // Removed first, so a later connect builds a new gatt.
        BluetoothGatt gatt = gattMap.remove(address);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * Returns the field itself, so callers see and change the service's live map.
     */
    public Map<String, BluetoothGatt> getGattMap() {
        return gattMap;
    }

    /**
     * Turns notifications of the characteristic on or off, on its device and in its CCCD.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (characteristic == null) {
            return;
        }
        // The characteristic carries no address, so the owning gatt is found by comparing service
        // identity.
        for (BluetoothGatt gatt : gattMap.values()) {
            for (BluetoothGattService service : gatt.getServices()) {
                if (service == characteristic.getService()) {
                    gatt.setCharacteristicNotification(characteristic, enabled);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                    if (descriptor != null) {
                        descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        // The device sends notifications only after its CCCD is written; the local
                        // flag above affects only local delivery.
                        gatt.writeDescriptor(descriptor);
                    }
                    // Stops at the first owning gatt; if none matches, nothing is done.
                    return;
                }
            }
        }
    }

    public boolean writeCharacteristic(String address, BluetoothGattCharacteristic characteristic, byte[] data) {
        BluetoothGatt gatt = gattMap.get(address);
        // With no gatt for the address, false is returned and the characteristic is left
        // unchanged.
        if (gatt == null) {
            return false;
        }
        characteristic.setValue(data);
        // Sends the value set just above; the result tells whether the write was started.
        return gatt.writeCharacteristic(characteristic);
    }
}
