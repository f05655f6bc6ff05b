/*
 * Receives copies of the byte ranges handed to StreamDecoder.feedPcm while it is running.
 */
package com.daltalix.audiodecoder;

public interface RawDataListener {
    void onRawData(byte[] data);
}
