/*
 * Keeps one RFCOMM link to a device and moves its bytes in both directions. connect() drops any
 * earlier socket and opens a new one on a fresh thread, while start() runs a ReadThread that waits
 * for an open socket and passes each chunk it reads to the decoder. The threads share the volatile
 * socket, connected, lost and connecting fields. An opening thread or a failed read only counts
 * while its socket is still the current one, so a close() during either reports nothing. The
 * handler gets message codes: 1 when opening starts, 2 once open, -1 when a current attempt fails
 * and -2 when a current link drops.
 */
package com.daltalix.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.daltalix.audiodecoder.StreamDecoder;
import com.daltalix.playback.Logger;
import com.daltalix.playback.LoopThread;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * RFCOMM link to the doppler: opens the socket on its own thread, feeds every byte read to the
 * StreamDecoder and reports its state to the service handler.
 */
public abstract class ConnectionBase implements BluetoothConnection {

    // Serial port profile
    protected static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final int RECONNECT_DELAY = 3000;

    private StreamDecoder decoder;
    private Handler handler;
    private BluetoothDevice device;
    /**
     * These three fields are written on the opening thread, the read thread and the caller's
     * thread, so they are volatile to keep each thread's view current.
     */
    private volatile BluetoothSocket socket;
    private volatile boolean connected;
    private volatile boolean lost;
    // the thread opening the socket; close() clears it
    private volatile Thread connecting;
    private ReadThread readThread;

    public ConnectionBase(StreamDecoder decoder, Handler handler) {
        this.decoder = decoder;
        this.handler = handler;
    }

    /**
     * Returns a socket that is not yet open; connect() calls connect() on it, on the opening
     * thread.
     */
    protected abstract BluetoothSocket createSocket(BluetoothDevice device) throws IOException;

    /**
     * The message's what field carries the state code; the handler runs it on its own looper.
     */
    private void sendState(int state) {
        handler.obtainMessage(state).sendToTarget();
    }

    @Override
    public void connect(BluetoothDevice bluetoothDevice) {
        // Kept so that reconnect() can open the same device again.
        device = bluetoothDevice;
        // This also clears connecting, so an earlier thread still opening sees it is stale and
        // closes the socket it made.
        closeSocket();
        lost = false;
        sendState(1);
        (connecting = new Thread() {
            @Override
            public void run() {
                try {
                    BluetoothSocket s = createSocket(device);
                    s.connect();
                    // The check compares against the volatile field after the blocking connect, so
                    // a close() or a newer connect() made meanwhile wins.
                    if (connecting != this) { // closed while connecting
                        s.close();
                        return;
                    }
                    // socket is published before connected, so write() and the read thread, which
                    // check both, never see connected with a null socket.
                    socket = s;
                    connected = true;
                    sendState(2);
                } catch (IOException e) {
                    Logger.error("connect failed: " + e.getMessage());
                    // A cancelled attempt fails silently; only the current one reports -1.
                    if (connecting == this) {
                        sendState(-1);
                    }
                }
            }
        }).start();
    }

    @Override
    public void start() {
        // Calling start() again while a read thread exists does nothing.
        if (readThread == null) {
            readThread = new ReadThread();
            readThread.start();
        }
    }

    @Override
    public void write(byte[] data) {
        // The volatile field is read once into a local, so a concurrent close cannot null it
        // between the check and the write.
        BluetoothSocket s = socket;
        if (s == null || !connected) {
            // Data written while no link is open is dropped without error.
            return;
        }
        try {
            s.getOutputStream().write(data);
        } catch (IOException e) {
            Logger.error("write failed: " + e.getMessage());
        }
    }

    @Override
    public void close() {
        // Closing the socket first unblocks a read in progress, which then fails on a socket that
        // is no longer current and so reports no loss.
        closeSocket();
        if (readThread != null) {
            readThread.requestStop();
            readThread = null;
        }
    }

    private void closeSocket() {
        BluetoothSocket s = socket;
        socket = null;
        connected = false;
        // Clearing connecting marks any thread still opening as stale.
        connecting = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Logger.error("close failed: " + e.getMessage());
            }
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isLost() {
        // True only after a read failed on the current socket; connect() resets it.
        return lost;
    }

    @Override
    public void reconnect() {
        // Does nothing before the first connect().
        if (device != null) {
            connect(device);
        }
    }

    @Override
    public int getReconnectDelay() {
        return RECONNECT_DELAY;
    }

    /**
     * Each step either sleeps 40 ms while no link is open or makes one blocking read on the
     * current socket.
     */
    class ReadThread extends LoopThread {
        private byte[] buffer = new byte[1024];

        @Override
        public void step() {
            BluetoothSocket s = socket;
            if (s == null || !connected) {
                try {
                    // An interrupt only ends the wait early.
                    Thread.sleep(40L);
                } catch (InterruptedException e) {
                    // stop requested
                }
                return;
            }
            try {
                // Blocks until some bytes arrive and returns how many, from 1 up to the buffer's
                // 1024.
                int count = s.getInputStream().read(buffer);
                // -1 means the remote end closed its stream, handled like any read failure.
                if (count < 0) {
                    throw new IOException("end of stream");
                }
                // The buffer is reused by the next read, so the decoder gets its own array of
                // exactly count bytes, e.g. a 10-byte read yields a 10-byte array.
                decoder.feed(Arrays.copyOf(buffer, count));
            } catch (IOException e) {
                // a socket closed on purpose is no longer the current one
                if (s == socket) {
                    // With connected false, later steps go back to sleeping until a new connect()
                    // opens a socket.
                    connected = false;
                    lost = true;
                    sendState(-2);
                }
            }
        }
    }
}
