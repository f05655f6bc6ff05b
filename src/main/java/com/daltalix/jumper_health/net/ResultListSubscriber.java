/*
 * Delivers the outcome of a ResultList observable through BaseSubscriber. Success needs a positive
 * msg and non-null data. A null item, any other msg/data combination, or a stream error becomes an
 * error carrying msgbox or the network error text.
 */
package com.daltalix.jumper_health.net;

import com.android.volley.bean.ResultList;
import com.daltalix.jumper_health.api.AppTools;

/**
 * 数据请求订阅者
 * 用于将订阅结果分发到订阅事件和业务回调
 */
public class ResultListSubscriber<T> extends BaseSubscriber<ResultList<T>> {

    public ResultListSubscriber(String methodName, ResultCallback<ResultList<?>> callback) {
        super(methodName, callback);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Stream errors go through notifyError, so both the bus event and the callback receive the
        // network error text.
        com.daltalix.playback.Logger.debug("接口请求报错--->" + methodName);
        com.daltalix.playback.Logger.log(e.toString());
        // 通知其它订阅者请求失败
        notifyError(methodName, AppTools.getInstance().getNetworkErrorText());
    }

    @Override
    public void onNext(ResultList<T> t) {
        // 数据为空，直接返回请求出错
        if (t == null) {
            notifyError(methodName, null);
        }
        // 如果数据请求成功，则分发请求成功数据
        else if (t.msg > 0 && t.data != null) {
            t.isEmpty();
            notifySuccess(methodName, t);
        }
        // 否则通知其它订阅者请求失败，并将错误消息返回
        else {
            notifyError(methodName, t.msgbox);
        }
    }
}
