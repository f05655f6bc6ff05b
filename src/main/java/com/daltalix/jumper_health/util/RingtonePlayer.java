/*
 * Plays a short alert sound through the loudspeaker using one shared instance. The first play
 * after a stop saves the audio mode and speakerphone state, then switches to communication mode
 * with the speaker on. stop, whether called directly or when the sound finishes, puts back the
 * saved state and frees the MediaPlayer, and release also discards the instance so the next
 * getInstance makes a fresh one.
 */
package com.daltalix.jumper_health.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.daltalix.jumper_health.R;

import com.daltalix.playback.Logger;

public class RingtonePlayer {

    /**
     * Created lazily by getInstance and set back to null by release.
     */
    private static RingtonePlayer instance;
    private MediaPlayer player;
    private boolean playing;
    /**
     * Non-null only between the first play and the next stop, which is how stop knows there is
     * audio state to put back.
     */
    private AudioManager savedAudioManager;
    private int savedMode;
    private boolean savedSpeakerphoneOn;

    private RingtonePlayer() {

    }

    public static RingtonePlayer getInstance() {
        if (instance == null)
            instance = new RingtonePlayer();
        return instance;
    }

    public void release() {
        stop();
        instance = null;
    }

    /**
     * Any failure while setting up or starting is printed and dropped, so the caller gets no sign
     * that nothing played.
     */
    public void play(Activity activity) {
        try {
            // 铃声输出通道
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Saving only when nothing is saved yet stops a second play from recording the speaker
            // mode set by the first one as the state to go back to.
            if (savedAudioManager == null) {
                savedAudioManager = audioManager;
                savedMode = audioManager.getMode();
                savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
            }
            // 设置音频模式在通话
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setMicrophoneMute(false);
            // 声音通过音箱播放
            audioManager.setSpeakerphoneOn(true);
            // 音量控制
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // 媒体播放器
            player = MediaPlayer.create(activity, R.raw.be);
            if (!playing) {
                Logger.debug("---------play-----------");
                player.start();
                // 标记为正在播放中
                playing = true;
            }
            // 设置播放完时通过setOnCompletionListener方法回调onCompletion
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The completion callback runs stop, so the audio state comes back without a
                    // separate call from the caller.
                    stop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            if (savedAudioManager != null) {
                // Audio is put back before the player is released, and clearing the saved
                // reference lets the next play capture fresh state.
                savedAudioManager.setMode(savedMode);
                savedAudioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
                savedAudioManager = null;
            }
            if (player != null) {
                // 标记停止播放
                playing = false;
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
