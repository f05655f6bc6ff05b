/*
 * Listener for weight-scale results, with nine methods covering measured, stable, final and saved
 * readings, raw byte data, errors, body-fat data, setting status and unit. The interface declares
 * no default methods, so every implementer must supply all nine, even those it ignores.
 */
package com.daltalix.jumper_health.callback;

import com.daltalix.jumper_health.modle.AicareBleConfig;
import com.daltalix.jumper_health.modle.BodyFatData;
import com.daltalix.jumper_health.modle.WeightInfo;

public interface WeightCallback {
    void onWeightMeasured(
            WeightInfo weightData,
            byte firstByte,
            byte secondByte,
            boolean flag
    );

    void onWeightFinal(
            WeightInfo data
    );

    void onWeightData(
            WeightInfo weightData,
            byte[] bytes,
            byte[] extraBytes
    );


    void onWeightError(
            int code,
            String msg
    );

    void onBodyFat(
            boolean isSupported,
            BodyFatData bodyFatData
    );

    void onSettingStatus(
            AicareBleConfig.SettingStatus status
    );

    void onWeightUnit(
            float unit
    );

    /**
     * Carries a stabilized flag and a canceled flag beside the same two bytes that
     * onWeightMeasured receives.
     */
    void onWeightStable(
            WeightInfo data,
            byte firstByte,
            byte secondByte,
            boolean isStabilized,
            boolean isCanceled
    );


    void onWeightSaved(
            WeightInfo data
    );
}
