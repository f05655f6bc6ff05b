/*
 * Packs a user profile into a 14-byte payload for CMD_SET_USER_INFO. The layout is the user id as
 * seven bytes, one byte combining sex and age, height in two bytes, then two 2-byte fields r1 and
 * r2, each zero-filled when null.
 */
package com.daltalix.jumper_health.modle;

import com.daltalix.jumper_health.ble.HexUtils;

import java.nio.ByteBuffer;

/**
 * 用户信息设置
 */
public class CUserData extends CommandDownData {
    private long uid;           // 用户id
    private int age;            // 年龄
    private boolean sex;        // 性别
    private int height;         // 身高(cm)

    public CUserData(byte cmd) {
        super(cmd);
    }

    public CUserData(int age, boolean sex, int height) {
        this(0, age, sex, height, null, null);
    }

    public CUserData(long uid, int age, boolean sex, int height, byte[] r1, byte[] r2) {
        this(Command.CMD_SET_USER_INFO);
        this.age = age;
        this.sex = sex;
        this.height = height;
        this.uid = uid;

        // The size of 14 is 7 id bytes plus 1 + 2 + 2 + 2, so r1 or r2 longer than two bytes
        // overflows the buffer.
        ByteBuffer b = ByteBuffer.allocate(14);
        b.put(HexUtils.toSevenBytes(uid));
        // Sex goes in the top bit: false adds 0x80 and true adds 0. E.g. age 30 with sex false
        // gives 0x80 + 30 = 0x9E. An age above 127 would reach into that bit.
        b.put((byte) ((sex ? 0 : 0x80) + age));
        // Height is stored low byte first: 170 cm becomes 0xAA, 0x00.
        b.put((byte) height);
        b.put((byte) (height >> 8));
        if (r1 == null) {
            b.put(new byte[] {0x00, 0x00});
        } else {
            b.put(r1);
        }
        if (r2 == null) {
            b.put(new byte[] {0x00, 0x00});
        } else {
            b.put(r2);
        }

        mData = b.array();
    }

}
