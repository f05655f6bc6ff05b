/*
 * Thin wrappers over the default EventBus: a generic post, a Placeholder event that the
 * subscribers post when a request ends, and LabelBean events with or without a message, which the
 * request helpers use for loading prompts.
 */
package com.daltalix.jumper_health.net;

import com.daltalix.jumper_health.data.LabelBean;
import com.daltalix.jumper_health.data.Placeholder;

public class EventPoster {

    public static void postEvent(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public static void postProgressEvent() {
        de.greenrobot.event.EventBus.getDefault().post(new Placeholder());
    }

    public static void showLoading() {
        de.greenrobot.event.EventBus.getDefault().post(new LabelBean());
    }

    public static void postMessageEvent(String msg) {
        de.greenrobot.event.EventBus.getDefault().post(new LabelBean(msg));
    }
}
