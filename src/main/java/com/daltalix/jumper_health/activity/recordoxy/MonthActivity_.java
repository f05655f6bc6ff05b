/*
 * Wires MonthActivity to its layout through AndroidAnnotations view injection. onCreate registers
 * this activity on its own notifier and sets the layout; each setContentView call then notifies
 * onViewChanged, which binds four views and calls initViews. loadData is overridden to run the
 * parent's chart building on the UI thread.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

/**
 * 血氧月统计
 */

public final class MonthActivity_ extends MonthActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public MonthActivity_() {
        new HashMap<>();
    }

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Runs the parent's buildChartData and drawCharts through UiThreadExecutor with zero delay, so
     * view work happens on the UI thread whichever thread calls loadData.
     */
    @Override
    void loadData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MonthActivity_.super.loadData();
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The layout must define rlBmp, rlOxy, averageBmpTime and averageOxyTime; initViews is
        // called last because refreshChart relies on these fields.
        this.rlBmp = ((RelativeLayout) finder.internalFindViewById(R.id.rlBmp));
        this.rlOxy = ((RelativeLayout) finder.internalFindViewById(R.id.rlOxy));
        this.averageBmpTime = ((TextView) finder.internalFindViewById(R.id.averageBmpTime));
        this.averageOxyTime = ((TextView) finder.internalFindViewById(R.id.averageOxyTime));
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewInjector current, so registerOnViewChangedListener inside
        // initInjections attaches this activity to it. The previous notifier is restored once
        // super.onCreate returns.
        OnViewChangedNotifier onCreateOldInjections = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onCreateOldInjections);
        setContentView(R.layout.activity_oximeter_recode_day);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the content is set, so the views are rebound whenever
        // the content changes.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
