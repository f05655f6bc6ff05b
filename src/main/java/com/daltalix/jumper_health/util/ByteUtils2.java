/*
 * Formats bytes as text for logging and reads big-endian 16-bit values. toHexString builds an
 * 8-character binary string, parses it back as an unsigned number from 0 to 255 and renders it as
 * two upper-case hex digits. toHexArrayString joins these into a bracketed, comma-separated list.
 */
package com.daltalix.jumper_health.util;

public class ByteUtils2 {

    /**
     * Prefixes a single character with "0", so "A" becomes "0A"; longer strings are unchanged, and
     * an empty string stays empty.
     */
    public static String padToTwoDigits(String c) {
        StringBuilder sb2=new StringBuilder();
        if (c.length()==1){
            sb2.append("0");
        }
        sb2.append(c);
        return sb2.toString();
    }
    /**
     * byte转换成16进制字符串
     **/
    public static String toHexString(byte b) {
        // Parsing the bit string in base 2 turns a signed byte into its unsigned value, so -1
        // becomes "11111111", then 255, then "FF", and 10 becomes "0A".
        String dobi_string = toBinaryString(b);
        String bd = Integer.toHexString(Integer.parseInt(dobi_string, 2));
        StringBuilder sb2=new StringBuilder();
        if (bd.length()==1){
            sb2.append("0");
        }
        sb2.append(bd);
        return sb2.toString().toUpperCase();
    }

    public static String toHexArrayString(byte[] array) {
        // Null and empty arrays both give "", not "[]".
        if (array == null || array.length == 0) return "";
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < array.length; i++) {
            builder.append("0x");
            builder.append(padToTwoDigits(toHexString(array[i])));
            if (i < array.length - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * byte转二进制
     **/
    public static String toBinaryString(byte b) {
        String binary = "";
        byte temp = b;
        // Bits are taken from the most significant down, so 5 becomes "00000101" and -128 becomes
        // "10000000"; the byte is sign-extended before shifting, but the mask keeps only one bit
        // each time.
        for (int i = 0; i < 8; i++) {
            byte ttemp = temp;
            int bit = (byte) ((ttemp >> (7 - i)) & 0x1);
            binary += bit;
        }
        return binary;
    }

    public static int readUnsignedShort(int start , int next , byte[] bytes) {
        // The first index gives the high byte: 0x01 and 0x2C give 256 + 44 = 300, always from 0 to
        // 65535.
        return (( ( bytes[start] ) & 0xFF) << 8 ) + ( (bytes[next]& 0xFF));
    }

}
