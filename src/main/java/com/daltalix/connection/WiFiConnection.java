package com.daltalix.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.daltalix.audiodecoder.StreamDecoder;

import java.io.IOException;

/**
 * Basic (insecure) RFCOMM link, for the models the protocols do not mark as supported.
 */
public class WiFiConnection extends ConnectionBase {

    private boolean enabled = true;

    public WiFiConnection(StreamDecoder decoder, Handler handler) {
        super(decoder, handler);
    }

    @Override
    protected BluetoothSocket createSocket(BluetoothDevice device) throws IOException {
        return device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
    }

    /**
     * A disabled link is closed and no longer reconnects.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            close();
        }
    }

    @Override
    public void reconnect() {
        if (enabled) {
            super.reconnect();
        }
    }
}
