/*
 * Single-method listener that receives one byte array per call.
 */
package com.daltalix.jumper_health.callback;

public interface BytesCallback {
    void onBytes(
            byte[] data
    );
}
