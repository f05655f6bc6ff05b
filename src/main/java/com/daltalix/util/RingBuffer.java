/*
 * Circular byte queue between the callers that append device bytes and the decode thread that
 * takes framed packets out. write and writeRange append under a lock. readPacket peeks at readPos
 * and asks a DeviceProtocol whether the bytes begin a frame. It consumes a frame only once the
 * next frame's header is already visible behind it, and otherwise skips ahead to resynchronise.
 */
package com.daltalix.util;

import android.util.Log;

import com.daltalix.fhr.RawFrame;
import com.daltalix.playback.Logger;
import com.daltalix.protocol2.DeviceProtocol;

public class RingBuffer {
    private byte[] buffer;
    private RawFrame packet;
    private int readPos;
    private int writePos;
    private final Object lock = new Object();
    private int capacity;
    /**
     * Scratch arrays reused by readPacket for the three peeked header bytes and the two look-ahead
     * bytes.
     */
    byte[] header = new byte[3];
    byte[] tagBytes = new byte[2];
    public RingBuffer(){
        this(4096);
    }

    public RingBuffer(int capacity){
        this.capacity = capacity;
        buffer = new byte[capacity];
        readPos = 0;
        writePos = 0;
    }


    /**
     * Keeps one slot unused so that equal positions mean empty. With capacity 4096, readPos 10 and
     * writePos 4000, there are 3990 bytes to read and 10 - 4000 + 4096 - 1 = 105 bytes free.
     */
    private int countBytes(boolean isWrite){
        int count = 0;
        if(isWrite){
            if(writePos > readPos)
                count = readPos - writePos + capacity - 1;
            else if(writePos < readPos)
                count = readPos - writePos - 1;
            else
                count = capacity - 1;
        }else{
            if(writePos > readPos)
                count = writePos - readPos;
            else if(writePos < readPos)
                count = capacity + writePos - readPos;
            else
                count = 0;
        }
        return count;
    }

    public boolean hasEnoughData(){
        int countRead = countBytes(false);
        int base = 120;
        // More than 120 bytes are required, which covers a 107-byte audio frame plus the
        // look-ahead bytes at offsets 107 and 108 that readPacket checks.
        if(countRead > base)
            return true;
        Logger.error("No data");
        return false;
    }

    public void reset(){
        readPos = 0;
        writePos = 0;
    }

    /**
     *  read one packet
     */
    public RawFrame readPacket(DeviceProtocol decoder) {

        if(decoder == null)
            return null;
        // Peeks three bytes from readPos and wraps once past the end, so with readPos 4094 they
        // come from 4094, 4095 and 0.
        int ptr = readPos;
        for(int i = 0;i<3;i++, ptr++) {
            header[i] = buffer[ptr >= capacity ? ptr - capacity : ptr];
        }

        // An end byte marks a 10-byte frame and an ack byte a 107-byte frame. Either is accepted
        // only if another frame header starts right after it; otherwise three bytes are skipped.
        if(decoder.isFrameHeader(header[0], header[1])){
            if(decoder.isEndByte(header[2]) || decoder.isAckByte(header[2])) {
                // Set up packet object
                if(packet == null)
                    packet = new RawFrame();
                if(decoder.isEndByte(header[2])){
                    for(int i = 0;i<2;i++){
                        ptr =  readPos+i+10;
                        tagBytes[i] = buffer[ptr >= capacity ? ptr - capacity : ptr];
                    }
                    if(decoder.isFrameHeader(tagBytes[0],tagBytes[1])){
                        // The same RawFrame is returned each time, so the caller must finish with
                        // it before the next call overwrites its payload.
                        packet.version = 2;
                        for(int i = 0;i<10;i++){
                            packet.payload[i] = buffer[readPos++];
                            if(readPos == capacity){
                                readPos = 0;
                            }
                        }
                        return packet;
                    }else{
                        for(int i = 0;i<3;i++) {
                            if (++readPos == capacity) {
                                readPos = 0;
                            }
                        }
                        return null;
                    }
                }else {
                    for(int i = 0;i<2;i++){
                        ptr =  readPos +i+107;
                        tagBytes[i] = buffer[ptr >= capacity ? ptr - capacity : ptr];
                    }
                    if(decoder.isFrameHeader(tagBytes[0],tagBytes[1])){
                        packet.version = 1;
                        for(int i = 0;i<107;i++){
                            packet.payload[i] = buffer[readPos++];
                            if(readPos == capacity){
                                readPos = 0;
                            }
                        }
                        return packet;
                    }else {
                        Log.e("FrameSync","warning , maybe lost package");
                        for(int i = 0;i<3;i++) {
                            if (++readPos == capacity) {
                                readPos = 0;
                            }
                        }
                        return null;
                    }
                }
            } else {
                // A matching header with any other third byte, or no header at all, advances by
                // one byte to resynchronise.
                if (++readPos == capacity){
                    readPos = 0;
                }
            }
        }else {
            if (++readPos == capacity)
                readPos = 0;
        }
        return null;
    }

    public int write(byte[] chunk,int chunkLen){
        synchronized (lock) {
            // Input beyond the free space is cut off and lost. A full buffer writes nothing, logs
            // and returns 0; otherwise the return is the number of bytes written.
            int count = countBytes(true);
            if (count != 0) {
                if(chunkLen > count)
                    chunkLen = count;

                for (int i = 0; i < chunkLen; i++) {
                    buffer[writePos++] = chunk[i];
                    if(writePos == capacity){
                        writePos = 0;
                    }
                }
                return chunkLen;
            }
            else
                Logger.error("A0 07 Buffer overrun. Data will not be written");
        }
        return 0;
    }

    /**
     * @param chunk source bytes
     * @param start index where to start copy
     * @param size end index
     * @return end index, limited to the free space
     */
    public int writeRange(byte[] chunk, int start, int size) {
        synchronized (lock) {
            int count = countBytes(true);

            if (count != 0) {
                if(size > count)
                    size = count;

                // Copies from index start up to size, wrapping writePos at capacity just as write
                // does.
                for (int i = start; i < size; i++) {
                    buffer[writePos++] = chunk[i];
                    if(writePos == capacity){
                        writePos = 0;
                    }
                }
                return size;
            } else
                Log.e(RingBuffer.class.getSimpleName(),"Buffer overrun. Data will not be written");
        }
        return 0;
    }
}
