/*
 * Reports how a connection attempt ended: the connected device, or a failure with a flag.
 */
package com.daltalix.fetalheart;

import android.bluetooth.BluetoothDevice;

/**
 * 连接回调
 *
 */
public interface ConnectCallback {

    void onDeviceConnected(BluetoothDevice connectedDevice);

    void onConnectFailed(boolean isBluetooth);
}
