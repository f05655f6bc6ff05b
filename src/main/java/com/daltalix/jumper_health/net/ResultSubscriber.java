/*
 * Delivers the outcome of a Result observable through BaseSubscriber. A result succeeds when msg
 * is positive and the result is not empty, or when msg is exactly 10 whatever the content.
 */
package com.daltalix.jumper_health.net;

import com.android.volley.bean.Result;
import com.daltalix.jumper_health.api.AppTools;

/**
 * 数据请求订阅者
 * 用于将订阅结果分发到订阅事件和业务回调
 */
public class ResultSubscriber<T> extends BaseSubscriber<Result<T>> {

    public ResultSubscriber(String method, ResultCallback<Result<?>> callback) {
        super();
        this.methodName = method;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Here a stream error reaches only the callback and no error event goes on the bus, unlike
        // in ResultListSubscriber, though the progress event is still posted.
        EventPoster.postProgressEvent();
        com.daltalix.playback.Logger.debug("接口请求报错--->" + methodName);
        com.daltalix.playback.Logger.log(e.toString());
        if (callback != null) {
            callback.onError(methodName, AppTools.getInstance().getNetworkErrorText());
        }
    }

    @Override
    public void onNext(Result<T> t) {
        // notifySuccess and notifyError also post the progress event, so each onNext posts it
        // twice.
        EventPoster.postProgressEvent();
        // 数据为空，直接返回请求出错
        if (t == null) {
            notifyError(methodName, null);
        }
        // 如果数据请求成功，则分发请求成功数据
        else if (t.msg > 0 && (t.isEmpty() == false || t.msg == 10)) {
            notifySuccess(methodName, t);
        }
        // 否则通知其它订阅者请求失败，并将错误消息返回
        else {
            notifyError(methodName, t.msgbox);
        }
    }
}
