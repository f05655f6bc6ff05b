/*
 * Holds bytes parsed from a hex string; extra is never set here, so getExtra returns an empty
 * array.
 */
package com.daltalix.protocol;

public class PushInfo {
    protected byte[] data;
    protected byte[] extra;

    public PushInfo(String s)
    {
        data = parseHex(s);
    }

    public byte[] getData()
    {
        return data;
    }

    public byte[] getExtra()
    {
        return extra != null ? extra : new byte[0];
    }

    // Converts a hex string into bytes, two characters per byte
    private static byte[] parseHex(String s)
    {
        // An odd trailing character is dropped; "ff" becomes -1, and non-hex text throws
        // NumberFormatException.
        byte abyte0[] = new byte[s.length() / 2];
        for(int i = 0; i < abyte0.length; i++)
            abyte0[i] = (byte)Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);

        return abyte0;
    }
}
