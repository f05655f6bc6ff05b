/*
 * Native encoder bindings: init sets rates, channels, bitrate and quality; encode takes left and
 * right 16-bit arrays; initDefault fixes quality at 7.
 */
package com.daltalix.process;

public class SimpleLame {
    public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate,int quality);

    public static void initDefault(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        init(inSampleRate, outChannel, outSampleRate, outBitrate, 7);
    }

    public static native int encode(short[] bufferLeft, short[] bufferRight,int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);
}
