/*
 * Binds the blood-pressure screen's views and routes its parse-error toast to the UI thread, using
 * AndroidAnnotations' notifier. Before the parent's onCreate, onCreate installs this activity's
 * OnViewChangedNotifier and registers the activity; it then restores the previous notifier and
 * sets the layout. Each setContentView override fires the notifier, whose onViewChanged binds the
 * text views and the chart container and then runs initChart.
 */
package com.daltalix.jumper_health.activity.monitor.bloodp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.UiThreadExecutor;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class BloodPressureActivity_ extends BloodPressureActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public BloodPressureActivity_() {
        new HashMap<>();
    }

    private void initInjection(Bundle bundle) {
        // Registers with the notifier current at call time, which onCreate has set to
        // injectionHelper; this screen reads no intent extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Shows the error on the UI thread.
    @Override
    void showParseError() {
        // Posts the parent's toast to the UI thread with no delay and an empty id, so onBleData
        // can call it from whatever thread it runs on.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BloodPressureActivity_.super.showParseError();
            }
        }, 0L);
    }

    // Binds the views of the inflated layout, then sets up the chart.
    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.tvDeviceState = (TextView) viewFinder.internalFindViewById(R.id.tvDeviceState);
        this.tvPressure = (TextView) viewFinder.internalFindViewById(R.id.tvPressure);
        this.tvShrinkage = (TextView) viewFinder.internalFindViewById(R.id.tvShrinkage);
        this.tvDiastolic = (TextView) viewFinder.internalFindViewById(R.id.tvDiastolic);
        this.tvHeartRate = (TextView) viewFinder.internalFindViewById(R.id.tvHeartRate);
        this.tvState = (TextView) viewFinder.internalFindViewById(R.id.tvState);
        this.llChart = (RelativeLayout) viewFinder.internalFindViewById(R.id.llChart);
        // Runs after the lookups because initChart hides tvState and tvPressure and adds the chart
        // into llChart.
        initChart();
    }

    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout triggers onViewChanged through the overrides below.
        setContentView(R.layout.activity_bloodpressure);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
