/*
 * Holds one device self-check report: two integer fields, a battery value, a sequence number and
 * three temperature readings.
 */
package com.daltalix.jumper_health.modle;

/**
 * 自我检测数据
 */

public class SelfDataInfo {
    /**
     * 硬件版本号
     */
    public int HV;

    /**
     * 软件版本号
     */
    public int SV;

    /**
     * 电池电量
     */
    public int batteryVoltage;

    /**
     * 序列号
     */
    public int sequenceNum;

    /**
     * 温度数据
     */
    public float[] temperatures = new float[3];

    public SelfDataInfo() {
    }

    /**
     *专用与获取体温数据，无有效数据时返回-1。
     */
    public float getTemperature(){
        // Only the first slot is read. A zero or negative value, such as the default 0.0, gives
        // -1.
        if (temperatures[0] > 0)
            return temperatures[0];
        return -1;
    }

    @Override
    public String toString() {
        // Reads slots 0 to 2 directly, so the array must keep at least three elements.
        return " 硬件版本号：" + HV + ",\n" +
                " 软件版本号：" + SV + ",\n" +
                " 电池电量：" + batteryVoltage + ",\n" +
                " 序列号 ：" + sequenceNum +",\n" +
                " 温度1 ：" + temperatures[0] +",\n" +
                " 温度2 ：" + temperatures[1] +",\n" +
                " 温度3 ：" + temperatures[2] ;
    }
}
