/*
 * Listener receiving the clicked view and an int; MonitorFragment's handler reads that int as a
 * device-type code.
 */
package com.daltalix.jumper_health.callback;

import android.view.View;

/**
 * 点击事件的回调
 */
public interface ItemClickCallback {
    void onItemClick(View v, int position);
}
