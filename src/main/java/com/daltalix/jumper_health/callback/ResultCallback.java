package com.daltalix.jumper_health.callback;

/**
 * 通用结果回调
 *
 * @param <T> 结果类型
 */
public interface ResultCallback<T> {
    /**
     * 成功获取结果
     */
    void onResult(T result);
}
