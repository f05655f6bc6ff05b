/*
 * Splits a byte buffer of length-prefixed records into a map from record type to payload bytes.
 */
package com.daltalix.fetalheart.bluetooth.frame;

import android.util.SparseArray;

public class FrameParser {

    /**
     * Each record is [len][type][len-1 payload bytes], and the length counts the type byte.
     * Example: 03 09 41 42 yields key 9 mapped to {0x41,0x42}. Parsing stops at a length of zero
     * or less, or one longer than the bytes left; Java bytes are signed, so lengths of 0x80 and
     * above count as negative. A repeated type keeps its last payload.
     */
    public static SparseArray<byte[]> parse(byte[] buffer) {
        if (buffer == null || buffer.length <= 2) {
            return null;
        }

        int i = 0;
        int dataLen = 0;
        SparseArray<byte[]> result = new SparseArray<>();
        while (i < buffer.length) {
            dataLen = buffer[i++];
            // 数据长度不大于0时，中断循环
            System.out.println("dataLen: " + dataLen);
            if (dataLen <= 0) {
                break;
            }
            // 数据长度超出剩余数据时，中断循环
            if (dataLen > buffer.length - i) {
                break;
            }

            byte[] results = new byte[dataLen - 1];
            System.arraycopy(buffer, i + 1, results, 0, results.length);
            int dataType = buffer[i];
            System.out.println("dataType: " + dataType);
            // The mask turns negative type bytes into keys 128 to 255.
            result.put(dataType & 0xFF, results);
            i += dataLen;
        }

        return result;
    }

}
