package com.daltalix.jumper_health.callback;

/**
 * Single-method listener; see onIndexChange for the meaning of the index.
 */
public interface IntCallback {
    /**
     * 索引变化回调
     *
     * @param index 当前索引位置
     */
    void onIndexChange(int index);

}
