/*
 * Callbacks for audio becoming available or unavailable, each given the system AudioManager.
 */
package com.daltalix.fetalheart.line;

import android.media.AudioManager;

public interface AudioConfig {

    void onAudioAvailable(AudioManager audioManager);

    void onAudioUnavailable(AudioManager audioManager);
}
