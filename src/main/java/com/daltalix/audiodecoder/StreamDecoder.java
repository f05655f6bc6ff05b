/*
 * Turns device bytes into audio output, WAV recording and parsed readings. feed scans every chunk
 * for 20-byte headers, and feed and feedPcm queue bytes in a RingBuffer while running. A
 * DecodeThread pulls frames out through the current DeviceProtocol. handlePacket then sends
 * version 1 frames to the player, recorder and level listener, and version 2 frames to the
 * DecodeListener as readings. init must run first because it creates the ring buffer and player.
 */
package com.daltalix.audiodecoder;

import com.daltalix.audiooutput.AudioTrackPlayer;
import com.daltalix.fhr.FhrReading;
import com.daltalix.fhr.RawFrame;
import com.daltalix.playback.LoopThread;
import com.daltalix.protocol2.DeviceProtocol;
import com.daltalix.util.RingBuffer;
import com.daltalix.wav.WavRecorder;

import java.util.Arrays;

public class StreamDecoder{
    private AudioTrackPlayer player = null;
    private DecodeThread decodeThread = null;
    private RingBuffer ringBuffer = null;
    private DecodeListener decodeListener = null;
    private RawDataListener dataListener;
    private LevelListener levelListener;
    private boolean running = false;
    private boolean recording = false;
    private boolean outputEnabled = false;
    private int stallCount = 0;
    private int idleCount = 0;
    private WavRecorder recorder = null;
    private DeviceProtocol frameDecoder;
    /**
     * Index of the next headerBuffer slot. Values 0 to 2 mean the FE A0 07 prefix is still being
     * matched. The value persists across calls, so a header may span several feeds.
     */
    int headerState = 0;
    private byte[] headerBuffer =  new byte[20];
    private boolean bypassed = false;
    private byte[] silentFrame = new byte[107];

    public StreamDecoder(){

    }

    private void handlePacket(RawFrame frame){
        if(frame.version == 2){
            if(frameDecoder == null)
                return;
            FhrReading reading = frameDecoder.parseFrame(frame);
            if(decodeListener != null && reading != null)
                decodeListener.onReading(reading);

            // stallCount is a countdown that extendHold arms. With a count of 4, four version-2
            // frames in a row without a tocoToZero success bring it to zero, and the start command
            // is re-sent once with parity false, so the count is not topped up again.
            if(stallCount > 0){
                if((reading != null) && reading.isTocoToZeroSuccess()) {
                    stallCount = 0;
                }else if((--stallCount) == 0){
                    emitOutput(false);
                }
            }
            if(idleCount > 0){
                if((reading != null) && reading.isWakeUpSuccess()) {
                    idleCount = 0;
                }else if((--idleCount) == 0){
                    emitTail(false);
                }
            }

        }else if(frame.version == 1){
            if(frameDecoder == null)
                return;
            // The decoded audio goes to the player as exactly 200 bytes from offset 0 when output
            // is enabled, and whole to the recorder while recording.
            byte[] decoded = frameDecoder.decodeAudio(frame.payload);
            if(player != null && outputEnabled)
                player.write(decoded,0,200);
            if(recording && recorder != null)
                recorder.write(decoded);
            if(levelListener != null)
                levelListener.onLevel(frame.payload[frame.payload.length-1]);

        }
    }

    /**
     * Ignores any template that is not 107 bytes long. Otherwise it writes 200 zero bytes, the
     * size of one audio write, to the player and recorder under the same conditions as decoded
     * frames.
     */
    private void sendSilence(byte[] silence){
        if((silence == null || silence.length != 107))
            return;
        byte[] silencePcm = new byte[200];
        if(player != null && outputEnabled)
            player.write(silencePcm,0,200);
        if(recording && recorder != null)
            recorder.write(silencePcm);

    }

    private synchronized void extendHold() {
        stallCount += 4;
    }

    // Collects 20-byte frames that start with FE A0 07
    public void feedHeader(byte[] data){
        // A byte that breaks the prefix resets the state to 0 and is not itself rechecked as a new
        // FE.
        for(int i = 0;i<data.length;i++){
            if(headerState == 0) {
                if(data[i] == (byte) 0xfe) {
                    headerBuffer[headerState++] = data[i];
                }else {
                    headerState = 0;
                }
            }else if(headerState == 1){
                if(data[i] == (byte) 0xa0) {
                    headerBuffer[headerState++] = data[i];
                }else {
                    headerState = 0;
                }
            }else if(headerState == 2){
                if(data[i] == (byte) 0x07){
                    headerBuffer[headerState++] = data[i];
                }else {
                    headerState = 0;
                }
            }else{
                // After the prefix, the next 17 bytes are stored unchecked. At 20 bytes the state
                // resets and the listener receives the shared headerBuffer, which later bytes
                // overwrite, so a listener must copy what it keeps.
                headerBuffer[headerState++] = data[i];
                if(headerState == 20){
                    headerState = 0;
                    if(decodeListener != null)
                        decodeListener.onHeader(headerBuffer);

                }
            }
        }
    }

    public void emitTail(boolean parity) {
        if(decodeListener != null)
            decodeListener.onCommand(getFrameDecoder().getStopCommand());
    }

    /**
     * Records only while running. The ring buffer is reset first, which drops unread bytes, and
     * the result tells whether recording began.
     */
    public boolean startRecording(String filename){
        recording = running;

        if(recording){
            ringBuffer.reset();
            recorder = new WavRecorder();
            recorder.start(filename);
        }
        return recording;
    }

    public void stopRecording(){
        if(running && recording && recorder != null) {
            recording = false;
            recorder.stop();
        }
    }

    public DeviceProtocol getFrameDecoder() {
        return frameDecoder;
    }

    public boolean isReady() {
        return running;
    }


    /**
     * setFrameDecoder and the decode thread use the ring buffer directly, so this call must come
     * before them.
     */
    public boolean init(){
            ringBuffer = new RingBuffer();
            player = new AudioTrackPlayer();
            player.start();
            running = false;
        return true;
    }

    public void feed(byte[] data) {
        // Headers are scanned even when stopped, but bytes are queued only while running.
        // RingBuffer.write drops whatever exceeds its free space.
        feedHeader(data);
        if(running)
            ringBuffer.write(data,data.length);
    }


    class DecodeThread extends LoopThread {

        @Override
        public void step(){
            // Handles at most one frame per step. It sleeps 40 ms while 120 or fewer bytes are
            // buffered.
            if(bypassed){
                sendSilence(silentFrame);
            }else {
                if (ringBuffer.hasEnoughData()) {
                    RawFrame frame = ringBuffer.readPacket(frameDecoder);
                    if(frame != null) {
                        handlePacket(frame);
                    }
                } else {
                    try {
                        Thread.sleep(40L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Queues data from i up to remaining and gives the listener a copy of the same range, so
     * remaining acts as an end index.
     */
    public void feedPcm(byte[] data, int i, int remaining) {
        if (running) {
                ringBuffer.writeRange(data, i, remaining);
            if(dataListener != null){
                byte[] tmp = Arrays.copyOfRange(data, i, remaining);
                dataListener.onRawData(tmp);
            }

        }
    }

    public void release() {
        if(running)
            stop();
        decodeListener = null;
        player.stop();
    }

    public void setFrameDecoder(DeviceProtocol decoder) {
        this.frameDecoder = decoder;
        this.ringBuffer.reset();
    }

    public void setOutputEnabled(boolean enabled){
        this.outputEnabled = enabled;
    }

    public void setDecodeListener(DecodeListener listener) {
        this.decodeListener = listener;
    }

    public void start() {
        decodeThread = new DecodeThread();
        if(decodeThread != null)
            decodeThread.start();
        running = true;
    }

    public void stop() {
        // Recording is stopped before running is cleared, because stopRecording acts only while
        // running.
        if(recording){
            stopRecording();
        }
        running = false;
        if(decodeThread != null)
            decodeThread.requestStop();
        decodeThread = null;
    }

    /**
     * Sends the protocol's start command. With parity true it also arms the stall countdown, which
     * re-sends the command once if no tocoToZero success arrives in time.
     */
    public void emitOutput(boolean parity) {
        if(decodeListener != null) {
            decodeListener.onCommand(getFrameDecoder().getStartCommand());
            if(parity)
                extendHold();
        }
    }
}
