/*
 * Opens an authenticated RFCOMM socket to the SPP service and tracks the RSSI that discovery
 * broadcasts report for that device. createSocket records the target device. prepare registers a
 * receiver that copies the RSSI of each matching ACTION_FOUND broadcast into signal. close
 * unregisters that receiver after the base close has run.
 */
package com.daltalix.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.daltalix.audiodecoder.StreamDecoder;

import java.io.IOException;

/**
 * Secure (authenticated) RFCOMM link; reports the signal strength (RSSI) the adapter last saw for the device.
 */
public class SecureBluetoothConnection extends ConnectionBase {

    private Context context;
    private BroadcastReceiver receiver;
    /**
     * Last RSSI in dBm seen for device; it stays 0 until a matching discovery broadcast arrives.
     */
    private int signal = 0;
    private BluetoothDevice device;

    public SecureBluetoothConnection(StreamDecoder decoder, Handler handler, Context context) {
        super(decoder, handler);
        this.context = context;
    }

    /**
     * Starts listening for the RSSI that device discovery reports.
     */
    public void prepare() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice found = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Until createSocket has set device, no broadcast can match, because equals(null)
                // is false.
                if (found != null && found.equals(device)) {
                    signal = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
    }

    @Override
    protected BluetoothSocket createSocket(BluetoothDevice device) throws IOException {
        this.device = device;
        return device.createRfcommSocketToServiceRecord(SPP_UUID);
    }

    public Integer getSignal() {
        return signal;
    }

    @Override
    public void close() {
        super.close();
        // Lets close run when prepare was never called, and clearing receiver makes a second close
        // skip the unregister.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
