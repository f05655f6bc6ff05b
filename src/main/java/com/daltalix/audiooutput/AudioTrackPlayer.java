/*
 * Plays mono 8-bit PCM at 4000 samples per second through a streaming AudioTrack that start
 * creates and begins playing. write passes bytes straight to the track.
 */
package com.daltalix.audiooutput;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.daltalix.audiodecoder.PCMFormat;

public class AudioTrackPlayer {
    private static final PCMFormat format = PCMFormat.PCM_8BIT;
    public AudioTrack track = null;
    public AudioTrackPlayer(){
    }

    public void start(){
        int sampleRate = 4000;
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                format.getAudioFormat());
        // Six times the platform minimum, so a 1000-byte minimum gives a 6000-byte buffer.
        int bufferSize = minBufferSize * 6;
        track = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                format.getAudioFormat(),
                bufferSize,
                AudioTrack.MODE_STREAM);
        track.play();
    }

    public void stop(){
        // track is nulled afterwards, so write needs a new start before the player can be used
        // again.
        track.release();
        track = null;
    }

    public void write(byte[] data,int off,int len){
        track.write(data,off,len);
    }

}
