/*
 * Base class for the Rx subscribers that deliver a network result two ways: as an event on the
 * global event bus when a method name is given, and to an optional ResultCallback. Both notify
 * methods first post a progress event, so a loading indicator can be closed before the result is
 * handled.
 */
package com.daltalix.jumper_health.net;

import android.text.TextUtils;

import com.android.volley.bean.Result;
import com.android.volley.tool.ListenerHelper;
import com.daltalix.jumper_health.api.AppTools;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {
    protected ResultCallback callback;
    protected String methodName;

    public BaseSubscriber() {
    }

    public BaseSubscriber(String methodName, ResultCallback callback) {
        this.methodName = methodName;
        this.callback = callback;
    }

    /**
     * The event is built from the methodName field, and the argument only decides whether an event
     * is posted at all. An empty message is replaced by the app's network error text for the
     * event, but the callback receives the message unchanged.
     */
    public void notifyError(String method, String message) {
        EventPoster.postProgressEvent();
        if (!TextUtils.isEmpty(method)) {
            // 发布数据请求失败的事件
            EventPoster.postEvent( ListenerHelper.postError(methodName, !TextUtils.isEmpty(message) ? message : AppTools.getInstance().getNetworkErrorText()));
        }
        if (callback != null) {
            callback.onError(method, message);
        }
    }

    /**
     * The method name is stamped onto the result before each delivery, so listeners on the bus can
     * tell which request the result answers.
     */
    public <E> void notifySuccess(String method, Result<E> t) {
        EventPoster.postProgressEvent();
        if (!TextUtils.isEmpty(method)) {
            t.method = method;
            EventPoster.postEvent(t);
        }
        if (callback != null) {
            t.method = method;
            callback.onResult(method, t);
        }
    }
}
