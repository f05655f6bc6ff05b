/*
 * Receives the level StreamDecoder takes from the last byte of each audio frame.
 */
package com.daltalix.audiodecoder;

public interface LevelListener {
    void onLevel(int value);
}
