/*
 * Describes one data field's format (length, type byte and ValueInfo) in public fields set by the
 * constructor.
 */
package com.daltalix.jumper_health.modle;

public class DataFormatInfo {

    public DataFormatInfo(int len, byte type, ValueInfo valueInfo) {
        this.len = len;
        this.type = type;
        this.valueInfo = valueInfo;
    }

    public int len;
    public byte type;
    public ValueInfo valueInfo;

}
