/*
 * Turns a CommandDownData into a complete outgoing frame: header 0xa1, length, command byte,
 * payload, then a one-byte checksum. The constructor builds the whole frame at once, and getBytes
 * returns the buffer's backing array. The static factories wrap the heartbeat, wake-up and
 * current-clock commands.
 */
package com.daltalix.jumper_health.modle;

import java.nio.ByteBuffer;

public class CommandDown {

    private static final byte HEAD = (byte) 0xa1;

    private byte[] cmds = null;
    private ByteBuffer byteBuffer = null;

    private CommandDownData data;

    public CommandDown(CommandDownData data) {
        this.data = data;

        byte[] datas = this.data.getDatas();
        // len counts the command byte plus the payload; three more bytes cover the header, the
        // length byte and the checksum. E.g. the 8-byte clock payload gives len 9 and a 12-byte
        // frame.
        int len = datas.length + 1;
        byteBuffer = ByteBuffer.allocate(len + 3);
        byteBuffer.put(HEAD);
        byteBuffer.put((byte) len);
        byteBuffer.put(this.data.getCmd());
        // len is greater than 1 only when the payload is non-empty.
        if (len > 1) {
            byteBuffer.put(datas);
        }
        byteBuffer.put(getSum());
    }

    private byte getSum() {
        // The checksum is the byte-wrapped sum of the length byte, the command byte and the
        // payload; the header is excluded. Bytes 1 and 2 must already be written, so this runs
        // last. E.g. heartbeat: 0x01 + 0xc0 = 0xc1.
        byte sum = byteBuffer.get(1);
        sum += byteBuffer.get(2);
        sum += data.getSum();
        return sum;
    }

    /**
     * 心跳包
     */
    public static CommandDown heartBeat() {
        return new CommandDown(CommandDownData.heartBeat());
    }

    public static CommandDown wakeUp() {
        return new CommandDown(CommandDownData.wakeUp());
    }

    /**
     * 设置当前时间
     */
    public static CommandDown setClock() {
        return new CommandDown(new CClock());
    }

    private void initCommands() {

    }

    public byte[] getBytes() {
        return byteBuffer.array();
    }
}
