/*
 * Receives the Bluetooth service's status codes, decoded readings and raw header bytes.
 */
package com.daltalix.coreservice;

import com.daltalix.fhr.FhrReading;

public interface ServiceCallback {
    void onStateChanged(int state);
    void onPacket(FhrReading packet);
    void onData(byte[] data);
}
