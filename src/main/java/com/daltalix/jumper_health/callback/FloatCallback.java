/*
 * Single-method listener that receives one float value per call.
 */
package com.daltalix.jumper_health.callback;

public interface FloatCallback {
    void onValue(
            float value
    );
}
