package com.daltalix.connection;

import android.bluetooth.BluetoothDevice;

/**
 * Link to the fetal doppler, as BaseBluetoothService drives it.
 * States go to the service handler as message codes: 1 connecting, 2 connected, -1 failed, -2 lost.
 */
public interface BluetoothConnection {

    void connect(BluetoothDevice device);

    void start();

    void write(byte[] data);

    void close();

    boolean isConnected();

    boolean isLost();

    void reconnect();

    int getReconnectDelay();
}
