/*
 * Binds CustomActivity's chart containers and time labels from activity_oximeter_recode_day and
 * moves chart rendering onto the UI thread. onCreate installs injectionHelper, registers this
 * activity, runs super.onCreate, restores the previous notifier and sets the layout; each
 * setContentView overload then triggers onViewChanged, which binds the four views and calls
 * loadToday.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.UiThreadExecutor;

import java.util.HashMap;

public final class CustomActivity_ extends CustomActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Calls back onViewChanged whenever a setContentView overload runs.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public CustomActivity_()
    {
        new HashMap<>();
    }

    private void injectExtras(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    void renderCharts()
    {
        // renderCharts is reached from the request callback; posting with a zero delay runs
        // parseValues and drawCharts on the main thread, and this method returns before they run.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                CustomActivity_.super.renderCharts();
            }

        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        bmpContainer = (RelativeLayout)hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.rlBmp);
        oxyContainer = (RelativeLayout)hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.rlOxy);
        bmpTimeView = (TextView)hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.averageBmpTime);
        oxyTimeView = (TextView)hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.averageOxyTime);
        // Called after all four fields are assigned, because drawCharts reads the containers and
        // labels right away.
        loadToday();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectExtras(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; the overloads notify injectionHelper
        // directly, so binding still happens.
        setContentView(com.daltalix.jumper_health.R.layout.activity_oximeter_recode_day);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Resolves ids through this activity's views for onViewChanged.
        return findViewById(i);
    }
}
