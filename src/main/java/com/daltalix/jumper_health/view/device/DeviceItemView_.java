/*
 * Subclass of DeviceItemView that inflates R.layout.view_device_item into itself and binds icon,
 * selectedIcon and titleView from it. The constructor registers this object as a listener on its
 * own notifier. onFinishInflate inflates the layout once and fires that notifier, which calls
 * onViewChanged to assign the fields.
 */
package com.daltalix.jumper_health.view.device;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

public final class DeviceItemView_ extends com.daltalix.jumper_health.view.device.DeviceItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DeviceItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * An instance built in code is not inflated from XML, so onFinishInflate is called here to
     * inflate and bind the views before it is returned.
     */
    public static DeviceItemView create(Context context) {
        DeviceItemView_ instance = new DeviceItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Keeps a second onFinishInflate call from inflating the layout again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_device_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this object's notifier the current one just long enough to register the listener
        // on it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        icon = hasViews.internalFindViewById(R.id.imgIcon);
        selectedIcon = hasViews.internalFindViewById(R.id.imgSelect);
        titleView = hasViews.internalFindViewById(R.id.tvDevice);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
