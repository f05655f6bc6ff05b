/*
 * Single-method listener that receives one blood-pressure reading as a BloodPInfo.
 */
package com.daltalix.jumper_health.callback;

import com.daltalix.jumper_health.modle.BloodPInfo;

/**
 * 血压数据回调
 */
public interface BloodPressureCallback {
    void onBloodPressure(BloodPInfo bp);
}
