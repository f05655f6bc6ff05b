/*
 * Hands a bound client the BaseBluetoothService that created it in onBind, so the client can call
 * its public methods directly.
 */
package com.daltalix.coreservice;

import android.os.Binder;

public class BluetoothServiceBinder extends Binder {

    private BaseBluetoothService service;

    public BluetoothServiceBinder(BaseBluetoothService service) {
        super();
        this.service = service;
    }

    public BaseBluetoothService getService() {
        return this.service;
    }
}
