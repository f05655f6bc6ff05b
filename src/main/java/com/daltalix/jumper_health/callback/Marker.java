package com.daltalix.jumper_health.callback;

/**
 * 标记接口
 */
public interface Marker {
}
