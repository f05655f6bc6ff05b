/*
 * Receives recorder state changes, batches of 16-bit samples, and a final notice when recording
 * ends.
 */
package com.daltalix.fetalheart.line;

public interface RecorderListener {

    void onStateChanged(int state);

    void onSamples(short[] data);

    void onFinished();
}
