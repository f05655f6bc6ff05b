/*
 * Subclass of TemperatureStickActivity that inflates activity_temperature_stick, binds the
 * layout's views into the parent's fields, wires the settings and help icons, and then calls
 * setupViews. It overrides refreshDisplay and showTime to post the parent's version to the UI
 * thread, so callers such as the SampleTimer tick or onActivityResult can use them from any
 * thread. View binding runs through an OnViewChangedNotifier that every setContentView overload
 * notifies.
 */
package com.daltalix.jumper_health.activity.monitor.thermometer;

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
import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

import java.util.HashMap;

public final class TemperatureStickActivity_ extends TemperatureStickActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public TemperatureStickActivity_() {
        new HashMap<>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    void refreshDisplay() {
        // A delay of 0 posts the parent call to the main thread instead of running it inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TemperatureStickActivity_.super.refreshDisplay();
            }
        }
        , 0L);
    }

    @Override
    void showTime(final int duration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // duration is final so the posted task can capture it.
                TemperatureStickActivity_.super.showTime(duration);
            }
        }
        , 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields must be set before setupViews below, which adds the chart and direction
        // views into these layouts.
        directionLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rlDirection);
        chartLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rlChart);
        chartSlideLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rlChartSlide);
        scrollView = (ObserveHorizontalScrollView) hasViews.internalFindViewById(R.id.mScrollView);
        timeText = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        maxValueText = (TextView) hasViews.internalFindViewById(R.id.tvMaxValue);
        maxTimeText = (TextView) hasViews.internalFindViewById(R.id.tvMaxTime);
        tempExplainText = (TextView) hasViews.internalFindViewById(R.id.tvTempEexplain);
        topErrorText = (TextView) hasViews.internalFindViewById(R.id.tvTopError);
        View view_imgSetting = (View)hasViews.internalFindViewById(R.id.imgSetting);
        View view_imgQuery = (View)hasViews.internalFindViewById(R.id.imgQuery);

        // An icon the layout lacks comes back null and gets no listener.
        if (view_imgSetting != null) {
            view_imgSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSettings();
                }
            });
        }
        if (view_imgQuery != null) {
            view_imgQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openHelpPage();
                }
            });
        }

        // Runs last, after every field is set; since it is reached only from here, the chart and
        // direction views exist only once a content view is set.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current during super.onCreate so injectDependencies
        // registers onViewChanged with it; the previous one is restored afterwards.
        final OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injector);

        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout at the end of onCreate triggers view binding and setupViews; before
        // this, fields such as topErrorText and chartView are still null.
        setContentView(R.layout.activity_temperature_stick);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Casts to whatever type the caller expects without a check; a wrong type fails with
        // ClassCastException where the result is used.
        return (T) findViewById(id);
    }

}
