/*
 * Inflates view_select_date into CharSelectView, then binds and configures its first wheel through
 * the AndroidAnnotations notifier. The constructor registers this view with its own holder, and
 * the first onFinishInflate inflates the layout and fires the holder, which runs onViewChanged.
 */
package com.daltalix.jumper_health.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.wheel.WheelView;

public final class CharSelectView_ extends CharSelectView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public CharSelectView_(Context context) {
        super(context);
        registerHolder();
    }

    /**
     * build calls onFinishInflate, so the wheel is bound and configured before any caller reaches
     * setValue.
     */
    public static CharSelectView build(Context context) {
        CharSelectView_ instance = new CharSelectView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void registerHolder() {
        // Swapping holder in as the static current notifier routes the registration to this
        // instance; the earlier notifier is restored afterwards.
        OnViewChangedNotifier oldHelper =
                OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews controller) {
        wheelView = (WheelView) controller.internalFindViewById(R.id.mWheelView1);
        WheelView w2 = (WheelView) controller.internalFindViewById(R.id.mWheelView2);
        WheelView w3 = (WheelView) controller.internalFindViewById(R.id.mWheelView3);
        // setupWheel dereferences wheelView, so it must follow the lookup above.
        setupWheel();
    }

    @Override
    public void onFinishInflate() {
        // Prevents a second inflation if onFinishInflate is called again after build.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.view_select_date, this);
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
