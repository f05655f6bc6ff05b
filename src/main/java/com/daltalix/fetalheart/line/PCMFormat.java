/*
 * Pairs each PCM encoding's byte size per frame with the matching Android AudioFormat encoding
 * constant.
 */
package com.daltalix.fetalheart.line;

import android.media.AudioFormat;

public enum PCMFormat {

    PCM_8BIT(1,AudioFormat.ENCODING_PCM_8BIT),PCM_16BIT(2,AudioFormat.ENCODING_PCM_16BIT);

    private int bytesPerFrame;
    private int audioFormat;

    PCMFormat(int bytesPerFrame,int audioFormat){
        this.bytesPerFrame = bytesPerFrame;
        this.audioFormat = audioFormat;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public int getBytesPerFrame() {
        return bytesPerFrame;
    }

    /**
     * Enum constants are single shared instances, so these setters change the values seen
     * everywhere that constant is used.
     */
    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setBytesPerFrame(int bytesPerFrame) {
        this.bytesPerFrame = bytesPerFrame;
    }

}
