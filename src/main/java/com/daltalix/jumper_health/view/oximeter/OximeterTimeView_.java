/*
 * Inflates the oximeter time layout into OximeterTimeView and binds its twelve child views through
 * the AndroidAnnotations notifier. The constructor registers this view as a listener on its own
 * notifier. The first onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged to look up the bars and labels by id. setValue is routed through UiThreadExecutor
 * so the inherited update runs on the main thread.
 */
package com.daltalix.jumper_health.view.oximeter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

public final class OximeterTimeView_ extends OximeterTimeView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public OximeterTimeView_(Context context) {
        super(context);
        registerHolder();
    }

    /**
     * Factory for use in code: it calls onFinishInflate itself, so the layout is inflated and
     * every field bound before the instance is returned.
     */
    public static OximeterTimeView build(Context context) {
        OximeterTimeView_ instance = new OximeterTimeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void registerHolder() {
        // replaceNotifier makes holder the static current notifier and returns the previous one,
        // so the static register call lands in this instance's holder; putting oldHelper back
        // leaves the current notifier as it was before this constructor ran.
        OnViewChangedNotifier oldHelper =
                OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view at that id of another type fails with ClassCastException at the
        // casting assignment in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews controller) {
        // Runs from notifyViewChanged during the first onFinishInflate; ids come from
        // view_oximeter_time, and an id absent from it leaves its field null.
        progressBar1 = (ProgressBar) controller.internalFindViewById(R.id.progress1);
        progressBar2 = (ProgressBar) controller.internalFindViewById(R.id.progress2);
        progressBar3 = (ProgressBar) controller.internalFindViewById(R.id.progress3);
        progressBar4 = (ProgressBar) controller.internalFindViewById(R.id.progress4);
        progressBar5 = (ProgressBar) controller.internalFindViewById(R.id.progress5);
        progressBar6 = (ProgressBar) controller.internalFindViewById(R.id.progress6);
        timeLabel1 = (TextView) controller.internalFindViewById(R.id.time1);
        timeLabel2 = (TextView) controller.internalFindViewById(R.id.time2);
        timeLabel3 = (TextView) controller.internalFindViewById(R.id.time3);
        timeLabel4 = (TextView) controller.internalFindViewById(R.id.time4);
        timeLabel5 = (TextView) controller.internalFindViewById(R.id.time5);
        timeLabel6 = (TextView) controller.internalFindViewById(R.id.time6);
    }

    @Override
    public void onFinishInflate() {
        // The inflated flag stops a later call, e.g. from the framework after build, from
        // inflating the layout a second time.
        if (!inflated) {
            inflated = true;
            RelativeLayout.inflate(getContext(), R.layout.view_oximeter_time, this);
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void setValue(final int value) {
        Runnable callWhenViewNotNull = new Runnable() {
            @Override
            public void run() {
                OximeterTimeView_.super.setValue(value);
            }
        };
        // The parent's setValue is posted to the main thread with no delay, so any thread may call
        // this, and the bars change after this call returns rather than during it.
        UiThreadExecutor.runTask("", callWhenViewNotNull, 0L);
    }

}
