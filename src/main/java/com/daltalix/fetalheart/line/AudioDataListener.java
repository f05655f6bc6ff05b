/*
 * Receives chunks of audio data as a ByteBuffer through onData.
 */
package com.daltalix.fetalheart.line;

import java.nio.ByteBuffer;

public interface AudioDataListener {

    void onData(ByteBuffer data);
}
