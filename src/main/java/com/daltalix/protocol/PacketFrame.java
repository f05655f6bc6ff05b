/*
 * Encodes a PushInfo into a byte frame as soon as it is constructed. The payload is a length byte,
 * a type byte, the data and the extra bytes. The frame is two header bytes, then the payload, then
 * a checksum of the payload.
 */
package com.daltalix.protocol;

import com.daltalix.util.HexUtils;

import java.nio.ByteBuffer;

public class PacketFrame {
    private PushInfo pushInfo;
    private byte frame[];

    public PacketFrame(PushInfo pushInfo) {
        if(pushInfo == null) {
            // Null is rejected before encode, which reads pushInfo at once.
            throw new IllegalArgumentException("pushInfo 不能为空");
        } else {
            this.pushInfo = pushInfo;
            encode();
            return;
        }
    }

    // Payload layout: length byte, type byte (2), data, extra
    public final byte[] buildPayload() {
        byte data[] = pushInfo.getData();
        byte extra[] = pushInfo.getExtra();
        ByteBuffer byteBuffer = ByteBuffer.allocate(extra.length + 4);
        // capacity + 3 equals the final frame length, so with no extra bytes the byte is 4 + 3 =
        // 7. The mask keeps only the low 8 bits.
        byteBuffer.put((byte)((byteBuffer.capacity() + 3) & 0xff));
        byteBuffer.put((byte)2);
        byteBuffer.put(data);
        byteBuffer.put(extra);
        return byteBuffer.array();
    }

    // Number of 20-byte blocks needed for the given length
    private static int countBlocks(int i)
    {
        // Rounds up: 40 gives 2, 45 gives 3 and 0 gives 0.
        return i / 20 + (i % 20 <= 0 ? 0 : 1);
    }

    public final byte[] getFrame()
    {
        return frame;
    }

    // Frame layout: two header bytes, payload, checksum byte
    protected final void encode()
    {
        byte payload[] = buildPayload();
        // The checksum covers the payload only, not the two header bytes.
        byte checkSum = HexUtils.checksum(payload, payload.length);
        int frameLength = payload.length + 2 + 1;
        ByteBuffer byteBuffer = ByteBuffer.allocate(frameLength);
        byte head[] = new byte[2];
        head[0] = -2;
        head[1] = -96;
        byteBuffer.put(head);
        byteBuffer.put(payload);
        byteBuffer.put(checkSum);
        frame = byteBuffer.array();
        countBlocks(frameLength);
    }
}
