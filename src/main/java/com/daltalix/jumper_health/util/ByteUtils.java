/*
 * Converts between bytes and their unsigned, hex and binary text forms, and reads fields at fixed
 * offsets out of device packets, scaling some by ten or a hundred. All methods are static and keep
 * no state. The packet readers index the given array directly, so an array that is too short
 * throws ArrayIndexOutOfBoundsException.
 */
package com.daltalix.jumper_health.util;

import com.daltalix.jumper_health.ble.HexUtils;

import java.util.Arrays;

public class ByteUtils {

    /**
     * Pads only one-character input to two characters, so "A" becomes "0A". Any other length,
     * including empty, comes back unchanged, and null throws from length().
     */
    public static String padZero(String str) {
        StringBuffer strFinal = new StringBuffer();
        if (str.length() == 1) {
            return strFinal.append("0").append(str).toString();
        }
        return str;
    }

    /**
     * 获取无符号byte对应的int值
     */
    public static int toUnsignedInt(byte value) {
        // Builds the eight-character bit string and parses it in base 2, so the result is always 0
        // to 255. For example (byte) -1 gives "11111111" and then 255, the same as toUnsignedByte.
        return Integer.parseInt(byteToBinary(value), 2);
    }

    public static String byteToHex(byte b) {
        // For example (byte) 0x0A gives "00001010", then 10, then "a", which is padded and
        // uppercased to "0A".
        String hexString = Integer.toHexString(Integer.parseInt(byteToBinary(b), 2));
        StringBuffer strFinal = new StringBuffer();
        if (hexString.length() == 1) {
            strFinal.append("0");
        }
        return strFinal.append(hexString).toString().toUpperCase();
    }

    /**
     * 将4位或8位的bit字符串转换为byte，其他长度返回0
     * <p>
     */
    public static byte binaryToByte(String b) {

        if (b == null) {
            return 0;
        }

        int length = b.length();
        if (length != 4 && length != 8) {
            return 0;
        }
        // An eight-bit string with a leading 1 is read as two's complement: "11111111" parses to
        // 255, and 255 - 256 gives -1. Four-bit strings never take this path and give 0 to 15.
        if (length == 8 && b.charAt(0) != '0') {
            return (byte) (Integer.parseInt(b, 2) - 256);
        }
        return (byte) Integer.parseInt(b, 2);
    }

    public static String bytesToHexList(byte[] data) {
        // Empty input gives null rather than "[]". For {0x01, (byte) 0xAB} the result is
        // "[01,AB]".
        if (data.length == 0) return null;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (int i = 0; i < data.length; i++) {
            stringBuffer.append(ByteUtils.byteToHex(data[i]));
            if (i < data.length - 1)
                stringBuffer.append(",");
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }

    public static String byteToBinary(byte b) {
        StringBuffer result = new StringBuffer();
        // Emits bits from the most significant down, so the string always has eight characters;
        // (byte) 0x05 gives "00000101".
        result.append((byte) ((b >> 7) & 0x1)).append((byte) ((b >> 6) & 0x1)).append((byte) ((b >> 5) & 0x1))
                .append((byte) ((b >> 4) & 0x1)).append((byte) ((b >> 3) & 0x1)).append((byte) ((b >> 2) & 0x1))
                .append((byte) ((b >> 1) & 0x1)).append((byte) ((b >> 0) & 0x1));
        return result.toString();
    }

    /**
     * 获取无符号byte对应的int值
     */
    public static int toUnsignedByte(byte value) {
        return value & 0xff;
    }

    public static int toUnsignedShort(byte highByte, byte lowByte) {
        int high = ByteUtils.toUnsignedByte(highByte);
        int low = ByteUtils.toUnsignedByte(lowByte);
        // Example: high 0x12 and low 0x34 give 0x1200 + 0x34 = 4660. Both bytes are masked first,
        // so negative bytes do not sign-extend.
        high <<= 8;
        return high + low;
    }

    public static byte[] concatBytes(final byte[] A, final byte[] B) {
        final int alen = A.length;
        final int blen = B.length;

        final byte[] result = Arrays.copyOf(A, alen + blen);

        System.arraycopy(B, 0, result, alen, blen);

        return result;
    }

    public static String getStatusHex(final byte[] bytes) {
        byte[] data = new byte[1];
        // Takes only the byte at index 3, so arrays shorter than four bytes throw.
        System.arraycopy(bytes, 3, data, 0, 1);
        return HexUtils.toHexString(data);
    }

    public static float readTenths(int high, int low, byte[] bytes) {
        int first = bytes[high] & 255;
        int second = bytes[low] & 255;
        // Both bytes are masked to 0..255 and joined high first; 0x01 and 0x6C give 364, returned
        // as 36.4.
        return ((first << 8) + second) / 10.0F;
    }

    public static int readUnsignedShort(int high, int low, byte[] bytes) {
        int first = bytes[high] & 255;
        int second = bytes[low] & 255;
        return (first << 8) + second;
    }

    public static float readHundredths(int high, int low, byte[] bytes) {
        int first = bytes[high] & 255;
        int second = bytes[low] & 255;
        // For example 0x0F and 0xA0 give 4000, returned as 40.0.
        return ((first << 8) + second) / 100.0F;
    }

    public static double zeroIfOver100(double value) {
        // Exactly 100 is kept; anything above it, such as 100.5, becomes 0.
        return value > 100.0D ? 0.0D : value;
    }

    public static byte[] shortToBytes(int value) {
        byte[] result = new byte[2];
        result[1] = (byte) (value & 255);
        // Big-endian: 0x1234 gives {0x12, 0x34}, and bits above the low sixteen are dropped.
        result[0] = (byte) (value >> 8 & 255);
        return result;
    }

    public static String getMacAddress(final byte[] bytes) {
        byte[] data = new byte[6];
        // Copies bytes 11 through 16, so the packet needs at least 17 bytes.
        System.arraycopy(bytes, 11, data, 0, 6);
        return HexUtils.toHexString(data);
    }

    public static float readTemperatureTenths(final byte[] bytes) {
        byte[] updataVersion1 = new byte[1];
        System.arraycopy(bytes, 5, updataVersion1, 0, 1);
        String updataVersion1Hex = HexUtils.toHexString(updataVersion1);

        byte[] updataVersion2 = new byte[1];
        System.arraycopy(bytes, 6, updataVersion2, 0, 1);
        String updataVersion2Hex = HexUtils.toHexString(updataVersion2);


        // The hex of byte 6 is placed before that of byte 5, so byte 6 acts as the high part
        // before the base-16 parse and the division by ten.
        String format = updataVersion2Hex+ updataVersion1Hex;
        //integer
        int para_int = Integer.parseInt(format, 16);

        return para_int / 10.0F;
    }
}
