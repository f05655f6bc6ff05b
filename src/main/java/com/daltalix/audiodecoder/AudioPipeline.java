/*
 * Owns an AudioTrackPlayer that start creates and starts and stop releases, plus a queue of
 * pending byte chunks and a worker thread that clear empties and asks to stop. Before that, clear
 * flushes a pending recording; its WavRecorder is stopped only while running, flushPending and a
 * recorder are all set.
 */
package com.daltalix.audiodecoder;

import com.daltalix.audiooutput.AudioTrackPlayer;
import com.daltalix.playback.LoopThread;
import com.daltalix.wav.WavRecorder;

import java.util.LinkedList;
import java.util.List;

public class AudioPipeline {
    private AudioTrackPlayer player = null;
    private PipelineWorker worker;
    private List<byte[]> pendingChunks = new LinkedList<>();
    private boolean running = false;
    private boolean flushPending = false;
    private WavRecorder listener = null;

    public AudioPipeline(){

    }

    class PipelineWorker extends LoopThread {

    }

    public boolean start(){
            player = new AudioTrackPlayer();
            player.start();
            running = false;
        return true;
    }

    public void stop(){
        if(running)
            clear();
        player.stop();
    }

    public void onPlaybackChanged(boolean play) {
    }

    public void clear(){
        if(flushPending)
            flush();
        running = false;
        pendingChunks.clear();
        if(worker != null)
            worker.requestStop();
    }

    /**
     * flushPending is cleared before the recorder is stopped, so a second call does nothing.
     */
    public void flush() {
        if(running && flushPending && listener != null){
            flushPending = false;
            listener.stop();
        }
    }
}
