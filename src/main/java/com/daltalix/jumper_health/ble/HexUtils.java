/*
 * Formats byte arrays as hexadecimal text for logs and frame fields, and splits a long into bytes.
 * Each formatter masks a byte with 0xFF so negative bytes print as two digits, e.g. -1 as ff
 * rather than ffffffff. A single digit is padded with a leading zero.
 */
package com.daltalix.jumper_health.ble;

public class HexUtils {
    public static String toSpacedHex(byte[] arr) {
        // Gives upper-case pairs separated by single spaces, e.g. {0x0A, (byte) 0xFF} gives "0A
        // FF". trim drops the final space, and an empty array gives an empty string.
        String sss = "";
        for (int i = 0; i < arr.length; i++) {
            String item = Integer.toHexString(arr[i] & 0xFF);
            if (item.length() == 1) item = "0" + item;
            sss += item + " ";
        }

        return sss.toUpperCase().trim();
    }

    public static String toHexString(byte[] b) {
        // Gives lower-case digits with no separators, e.g. {0x0A, (byte) 0xFF} gives "0aff"; null
        // or empty input returns null.
        String hs = "";
        String stmp = "";
        if (b != null && b.length > 0) {
            for (int n = 0; n < b.length; n++) {
                stmp = Integer.toHexString(b[n] & 0XFF);
                if (stmp.length() < 2)
                    hs = hs + 0;
                hs = hs + stmp + "";
            }
            return hs;
        }
        return null;
    }

    /**
     * 将字节数组--》转为字符串, 判定数组长度以及起始位置是否合法
     *
     * @param valuesNeedToPrint:目标字节数组
     * @param validStart:数组有效起始位置
     * @param validEnd：数组有效截至位置
     * @return 返回16进制的字符串
     */
    public static String toUpperHexRange(byte[] valuesNeedToPrint, int validStart, int validEnd) {
        // validStart is inclusive and validEnd exclusive. Only start >= end returns null; an index
        // past the array throws ArrayIndexOutOfBoundsException.
        if (valuesNeedToPrint != null && valuesNeedToPrint.length > 0) {
            if (validStart >= validEnd) return null;

            StringBuilder sb = new StringBuilder();
            for (int i = validStart; i < validEnd; ++i) {
                String tmpStr = Integer.toHexString(valuesNeedToPrint[i] & 0XFF);
                if (tmpStr.length() < 2)
                    sb.append(0);
                sb.append(tmpStr.toUpperCase());
            }
            return sb.toString();
        }
        return null;
    }


    /**
     * 将字节数组--》转为字符串
     *
     * @param valuesNeedToPrint :数组封装正确的情况
     * @return 16进制的字符串
     */
    public static String toUpperHexString(byte[] valuesNeedToPrint) {
        if (valuesNeedToPrint != null && valuesNeedToPrint.length > 0) {
            // Covers the whole array, so null and empty input both give null.
            return HexUtils.toUpperHexRange(valuesNeedToPrint, 0, valuesNeedToPrint.length);
        }
        return null;
    }

    /* The body-fat field of a scale result frame (bytes 6-7), in hex. */
    public static String readFatValue(byte[] frame) {
        // Gives four hex digits; a frame shorter than 8 bytes throws.
        return toUpperHexRange(frame, 6, 8);
    }

    /* The upper seven bytes of the value, most significant first. */
    public static byte[] toSevenBytes(long value) {
        byte[] arr = new byte[7];
        for (int i = 0; i < arr.length; i++) {
            // The shifts run 56, 48, down to 8, so the lowest byte is dropped: 0x0102030405060708L
            // gives {01, 02, 03, 04, 05, 06, 07}.
            arr[i] = (byte) ((value >> (64 - (i + 1) * 8)) & 0XFF);
        }
        return arr;
    }
}
