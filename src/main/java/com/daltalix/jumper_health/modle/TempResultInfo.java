/*
 * Plain holder for one device record's details: code, MAC address, expiry value, creation date,
 * device and connection types, name, usage state and series number, with no logic.
 */
package com.daltalix.jumper_health.modle;

public class TempResultInfo {

    /**
     * 二维码
     */
    public String twoDimensionalCode;

    /**
     * mac地址
     */
    public String mac;
    /**
     * 有效期
     */
    public long outdate;
    /**
     * 创建日期
     */

    public String createDate;
    /**
     * 设备类型
     */
    public int deviceType;
    /**
     * 连接方式
     */
    public int connectType;
    /**
     * 设备名称
     */
    public String deviceName;

    /**
     * 是否使用
     */
    public int stat;
    /**
     * 序列号
     */
    public String seriesNumber;
}
