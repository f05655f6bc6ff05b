/*
 * Command byte codes for the device frames; CommandDownData stores one as its cmd, and CommandDown
 * writes it after the length byte. CMD_HEART_BEAT and CMD_USER_INFO_RESULT share 0xc0, so which of
 * them that byte means depends on the direction and context of the frame.
 */
package com.daltalix.jumper_health.modle;

public class Command {

    public static final byte CMD_HEART_BEAT = (byte) 0xc0;
    public static final byte CMD_USER_INFO_RESULT = (byte) 0xc0;

    public static final byte CMD_SET_USER_INFO = (byte) 0xa9;
    public static final byte CMD_UPLOAD_RESULT = (byte) 0xb9;
    public static final byte CMD_CURRENT_TIME = (byte) 0xa8;
    public static final byte CMD_HISTORY = (byte) 0xb0;
    public static final byte CMD_CLEAN_USERS = (byte) 0xb1;
    public static final byte CMD_REQUEST_RECORD = (byte) 0xab;
    public static final byte CMD_WEIGHT_RESULT = (byte) 0xae;
    public static final byte CMD_RESULT_CALLBACK = (byte) 0xb3;
    public static final byte CMD_CHECK_UNIT = (byte) 0xa2;
    public static final byte CMD_SLEEPED = (byte) 0xa1;
    public static final byte CMD_WAKED = (byte) 0xa0;
    public static final byte CMD_LOW_POWER = (byte) 0xb4;
    public static final byte CMD_WEIGHT_ERROR = (byte) 0xb5;

}
