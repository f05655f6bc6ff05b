/*
 * Listener receiving a float value, its text form and a float progress together.
 */
package com.daltalix.jumper_health.callback;

public interface FloatTextCallback {
    void onTextValue(
            float value,
            String text,
            float progress
    );
}
