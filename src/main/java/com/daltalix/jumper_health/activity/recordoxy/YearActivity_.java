/*
 * Binds the year tab's chart containers and time labels, and forces refreshData onto the UI
 * thread. onCreate registers this activity with its own OnViewChangedNotifier around
 * super.onCreate, then sets the layout. That makes a setContentView overload notify and call
 * onViewChanged, which assigns the four views and then calls refreshUi.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class YearActivity_
    extends YearActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public YearActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ registers the listener; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields stay null until this call, because inflating the layout is what triggers
        // onViewChanged.
        setContentView(R.layout.activity_oximeter_recode_day);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    // runs on the UI thread
    @Override
    void refreshData() {
        // Whatever thread calls this, the base refreshData is posted to the UI thread with an
        // empty id and no delay. List building and chart drawing therefore run there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                YearActivity_.super.refreshData();
            }
        },((0L)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bmpLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlBmp));
        oxyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlOxy));
        bmpTimeLabel = ((TextView) hasViews.internalFindViewById(R.id.averageBmpTime));
        oxyTimeLabel = ((TextView) hasViews.internalFindViewById(R.id.averageOxyTime));
        // refreshUi runs only after all four container and label fields have been assigned.
        refreshUi();
    }

}
