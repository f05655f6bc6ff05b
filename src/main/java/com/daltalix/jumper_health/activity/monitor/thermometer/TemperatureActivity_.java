/*
 * Subclass of TemperatureActivity that inflates activity_temperature and then routes clicks on the
 * llTemperatureStick and llThermometer views to openStickPage and openThermometerPage. onCreate
 * makes its own OnViewChangedNotifier current around super.onCreate. Each setContentView overload
 * notifies that notifier, which calls back onViewChanged to do the view lookup and click wiring.
 */
package com.daltalix.jumper_health.activity.monitor.thermometer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class TemperatureActivity_ extends TemperatureActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public TemperatureActivity_() {
        new HashMap<>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Runs after each setContentView; a view the layout lacks comes back null and gets no
     * listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_llTemperatureStick = (View)hasViews.internalFindViewById(R.id.llTemperatureStick);
        View view_llThermometer = (View)hasViews.internalFindViewById(R.id.llThermometer);

        if (view_llTemperatureStick != null) {
            view_llTemperatureStick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStickPage();
                }
            });
        }
        if (view_llThermometer != null) {
            view_llThermometer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openThermometerPage();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current while super.onCreate runs, so injectDependencies
        // registers this listener with it; the previous notifier is restored afterwards.
        final OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injector);

        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout fires notifyViewChanged, so the click listeners are attached here at
        // the end of onCreate.
        setContentView(R.layout.activity_temperature);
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
