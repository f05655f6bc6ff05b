/*
 * Receives the search result: the matching paired device, or null when none matched.
 */
package com.daltalix.fetalheart.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface FetalDeviceCallback {
    void onDeviceFound(BluetoothDevice device);
}
