/*
 * A fixed-size circular queue of 16-bit samples, where the writer advances writePos and the reader
 * advances readPos around one array. One slot always stays empty, so equal positions mean empty,
 * and at most capacity-1 samples can be held. Writes lock on the array; reads do not.
 */
package com.daltalix.fetalheart.line;

import android.util.Log;

public class ShortRingBuffer {

    private short[] buffer;
    private int capacity;
    private int readPos,writePos;

    public ShortRingBuffer(int size) {
        this.capacity = size;
        this.buffer = new short[capacity];
        this.readPos = 0;
        this.writePos = 0;
    }

    /**
     * Returns the free slots when writing, or the stored samples when reading. Example with
     * capacity 8, readPos 2 and writePos 5: 3 samples can be read, and 2-5+8-1 = 4 slots are free,
     * which is 8-1-3.
     */
    private int countAvailable(boolean isWriting) {
        int available = 0;

        if (isWriting) {
            if (writePos > readPos) {
                available = readPos - writePos + capacity - 1;
            } else if (writePos < readPos) {
                available = readPos - writePos - 1;
            } else {
                available = capacity - 1;
            }
        } else {
            if (writePos > readPos) {
                available = writePos - readPos;
            } else if (writePos < readPos) {
                available = writePos - readPos + capacity;
            } else {
                available = 0;
            }
        }

        return available;
    }

    /**
     * Copies up to length samples into audioBuf starting at index 0, wrapping readPos at capacity.
     * Returns the number copied, or 0 when the buffer is empty. audioBuf must hold at least that
     * many samples.
     */
    public int read(short[] audioBuf, int length) {
        int available = countAvailable(false);

        if (available == 0) {
            return 0;
        }

        if (length > available) {
            length = available;
        }

        for (int i = 0; i < length; i++) {
            audioBuf[i] = buffer[readPos++];

            if (readPos == capacity) {
                readPos = 0;
            }
        }

        return length;
    }

    /**
     * 向RingBuffer中写入数据
     * @param audioBuf 写入buffer的数组
     * @param length 写入的长度
     */
    public int write(short[] audioBuf, int length) {

        synchronized (buffer) {
            int available = countAvailable(true);
            // When the buffer is full, the whole write is dropped and logged. Otherwise a write
            // larger than the free space is cut short, and the return value tells the caller how
            // many samples were stored.
            if (available == 0) {
                Log.e(ShortRingBuffer.class.getSimpleName(), "Buffer overrun. Data will not be written");
                return 0;
            }

            if (length > available) {
                length = available;
            }

            for (int i = 0; i < length; i++) {
                buffer[writePos++] = audioBuf[i];

                if (writePos == capacity) {
                    writePos = 0;
                }
            }

            return length;
        }
    }


}
