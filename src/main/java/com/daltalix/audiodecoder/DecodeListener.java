/*
 * Receives 20-byte headers, start or stop commands and parsed readings from StreamDecoder.
 */
package com.daltalix.audiodecoder;

import com.daltalix.fhr.FhrReading;

public interface DecodeListener {
    void onHeader(byte[] data);
    void onCommand(byte[] data);
    void onReading(FhrReading data);
}
