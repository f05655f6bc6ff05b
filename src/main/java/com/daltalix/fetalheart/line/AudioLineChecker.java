/*
 * Watches system broadcasts for wired headset plugging, audio becoming noisy and Bluetooth ACL
 * links dropping, and forwards each one as a LineMonitorCallback call. Events only arrive between
 * register() and unregister(). The receiver reads the listener field at every broadcast, so
 * setting or replacing the listener takes effect immediately. hasHeadset is a separate one-off
 * check that needs no registration.
 */
package com.daltalix.fetalheart.line;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class AudioLineChecker {

    private Context context;

    private LineMonitorCallback listener;

    public interface LineMonitorCallback{
        void onHeadsetPlugged(boolean plugged);
        void onAudioBecomingNoisy();
        void onConnectionLost();
    }

    public AudioLineChecker(Context context) {
        this.context = context;
    }

    private HeadsetReceiver receiver;

    private class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is set are dropped.
            if(listener == null) return;
            String action = intent.getAction();
            if(AudioManager.ACTION_HEADSET_PLUG.equals(action)){
                // A "state" extra of 1 means plugged; any other value, including a missing extra
                // (default 0), means unplugged.
                listener.onHeadsetPlugged(intent.getIntExtra("state",0) == 1);
            } else if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)){
                listener.onAudioBecomingNoisy();
            }else if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)){
            }else if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED) || action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)){
                // A requested or completed disconnect of any Bluetooth device's ACL link is
                // reported the same way. ACL connects are received but produce no callback.
                listener.onConnectionLost();
            }
        }
    }

    /**
     * Reads the wired headset state from AudioManager at the moment of the call.
     */
    public static boolean hasHeadset(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn()) {
            return true;
        } else { return false; }
    }

    /**
     * One receiver instance is created lazily and reused, then registered for all five actions.
     */
    public void register(){
        if(receiver == null){
            receiver = new HeadsetReceiver();
        }
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(receiver, intentFilter);
    }

    public void setListener(LineMonitorCallback listener){
        this.listener = listener;
    }

    /**
     * The receiver is kept after unregistering, so a later register() reuses the same instance.
     */
    public void unregister(){
        if (receiver != null){
            context.unregisterReceiver(receiver);
        }
    }

}
