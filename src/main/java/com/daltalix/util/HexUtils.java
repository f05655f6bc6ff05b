/*
 * Formats bytes as spaced uppercase hex and computes a one-byte additive checksum.
 */
package com.daltalix.util;

public class HexUtils {
    public static String toHex(byte[] x){
        if(x == null || x.length <= 0)
            return null;
        return toHexRange(x,0,x.length);
    }

    public static String toHexRange(byte[] x,int start,int end){
        if(x == null || x.length <= 0)
            return null;
        if(start >= end)
            return null;

        StringBuilder builder = new StringBuilder();
        // Each byte is masked to 0..255 and zero-padded, so {0x0A, 0xFF} gives "0A FF " with a
        // trailing space.
        for(int i = start;i<end;i++){
            String s = Integer.toHexString(0xff&x[i]);
            if(s.length() < 2){
                builder.append(0);
            }
            s = s.toUpperCase();
            builder.append(s).append(" ");
        }
        return builder.toString();
    }

    public static final byte checksum( byte[] b, int len) {
        short c = 0;
        // Only the low eight bits are kept, so short overflow does not matter: 0xFF + 0x02 = 0x101
        // yields 0x01.
        for( int i = 0; i < len; i++ ) {
            c += (b[i] & 0xff);
        }
        return (byte)(c & 0xff);
    }
}
