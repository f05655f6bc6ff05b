/*
 * Supplies the broadcast IntentFilter for the BLE status actions and the unit-update action,
 * through one shared instance.
 */
package com.daltalix.jumper_health.ble;

import android.content.IntentFilter;

public class BleActionFilters {
    private static BleActionFilters instance;

    private BleActionFilters() {
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static BleActionFilters getInstance() {
        if (instance == null) {
            instance = new BleActionFilters();
        }
        return instance;
    }

    /**
     * Builds a new filter on each call, with six GATT status actions plus the unit-update action;
     * BleDeviceManager.registerReceiver uses it.
     */
    public IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("JUMPER_ACTION_GATT_CONNECTED");
        intentFilter.addAction("JUMPER_ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("JUMPER_ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("JUMPER_ACTION_DATA_AVAILABLE");
        intentFilter.addAction("JUMPER_ACTION_GATT_NOTIFY_SUCCESS");
        intentFilter.addAction("JUMPER_ACTION_GATT_CLOSE_BLE");
        intentFilter.addAction("mainactivity.UPDATE_UNIT");
        return intentFilter;
    }

}
