/*
 * Passes a scanned Bluetooth device's advertisement record to the BytesCallback only when the
 * device's address equals the stored bound MAC. onDeviceFound forwards to handleScan only for
 * scanners built with type 1009, and any other type drops every result.
 */
package com.daltalix.jumper_health.presenter;

import android.bluetooth.BluetoothDevice;

import com.daltalix.jumper_health.callback.BytesCallback;
import com.daltalix.jumper_health.util.AppSettings;

import com.daltalix.playback.Logger;

public class BoundDeviceScanner {
    private int deviceType;
    private BytesCallback dataListener;

    public BoundDeviceScanner(int type, BytesCallback listener){
        deviceType = type;
        dataListener = listener;
    }

    private void handleScan(BluetoothDevice device, byte[] record){
        String bindMac = AppSettings.getTempBleDeviceMac();
        String devAddress = device.getAddress();
        Logger.info("-----------bindMac: "+bindMac);
        Logger.info("-----------address: "+devAddress);
        // The comparison ignores case, and a null stored MAC or a null device address counts as
        // not bound, so the listener is not called.
        if (bindMac != null && devAddress != null && bindMac.equalsIgnoreCase(devAddress)) {
            dataListener.onBytes(record);
            Logger.info("扫描到设备：" + device.getName() + " ,是绑定的");
        } else {
            Logger.info("扫描到设备：" + device.getName() + " ,不是绑定的");
        }
    }

    public void onDeviceFound(BluetoothDevice device, byte[] record){
        // only this device type is matched against the bound address
        if (deviceType == 1009) {
            handleScan(device, record);
        }
    }
}
