/*
 * Looks through the Bluetooth adapter's bonded devices on its own thread for one named "MT Fetal"
 * or "Fetal Doppler". It reports the result through the callback, which runs on this search thread
 * rather than the caller's.
 */
package com.daltalix.fetalheart.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class DeviceSearchThread extends Thread {

    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private FetalDeviceCallback callback;

    public DeviceSearchThread(FetalDeviceCallback fetalDeviceCallback){
        this.callback = fetalDeviceCallback;
    }

    /**
     * Each search reports exactly once: the first bonded device with either name, or null after
     * every device has been checked. A null callback only skips the report.
     */
    private BluetoothDevice findDevice(FetalDeviceCallback callback){
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        for (BluetoothDevice bluetoothDevice : devices) {
            if("MT Fetal".equals(bluetoothDevice.getName()) || "Fetal Doppler".equals(bluetoothDevice.getName())){
                if(callback != null){
                    callback.onDeviceFound(bluetoothDevice);
                }
                return bluetoothDevice;
            }
        }
        if(callback != null){
            callback.onDeviceFound(null);
        }
        return null;
    }

    @Override
    public void run() {
        findDevice(callback);
    }
}
