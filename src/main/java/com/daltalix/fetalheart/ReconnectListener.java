/*
 * Told when a connected device drops and when it connects again.
 */
package com.daltalix.fetalheart;

/**
 * 断线重连监听
 *
 */
public interface ReconnectListener {
    void onDeviceDisconnected();

    void onDeviceReconnected();
}
