/*
 * Fixed per-mode constants, an integer, a float ratio and another integer; the two modes share the
 * ratio 0.55 and differ otherwise.
 */
package com.daltalix.processing;

public enum FhrModeConfig {
    /*成人模式*/
    FhrAdultConfig(450,0.55f,6),
    /*胎心模式*/
    FhrFetusConfig(220,0.55f,5);

    public int distence;
    public float gateRata;
    public int iniConfig;

    FhrModeConfig(int distence, float gateRata, int iniConfig) {
        this.distence = distence;
        this.gateRata = gateRata;
        this.iniConfig = iniConfig;
    }

}
