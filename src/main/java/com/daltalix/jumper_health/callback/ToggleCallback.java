/*
 * Single-method listener that receives the new on/off state as a boolean.
 */
package com.daltalix.jumper_health.callback;

public interface ToggleCallback {
    void onToggle(boolean toggleOn);
}
