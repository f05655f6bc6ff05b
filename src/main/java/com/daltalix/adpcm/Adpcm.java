/*
 * Loads the bluedecode native library and exposes its native decode call.
 */
package com.daltalix.adpcm;

public class Adpcm {
    static {
        System.loadLibrary("bluedecode");
    }

    public static native int decode(byte[] input,byte[] output,int len,float factor);
}
