/*
 * Carries a single series number string, set once by the constructor.
 */
package com.daltalix.jumper_health.modle;

public class TempReqInfo {

    /**
     * 序列号
     */
    public String seriesNumber;

    public TempReqInfo(String seriesNumber) {
        this.seriesNumber = seriesNumber;
    }
}
