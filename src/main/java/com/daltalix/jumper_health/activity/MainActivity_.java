/*
 * Generated subclass that binds MainActivity to its layout. onCreate sets activity_main after the
 * base setup, and every setContentView overload notifies the injector, whose callback
 * onViewChanged runs setupTabs once the views exist.
 */
package com.daltalix.jumper_health.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.daltalix.jumper_health.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public MainActivity_() {
        new HashMap<>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only around super.onCreate, so the listener
        // registered in injectDependencies lands on it; the previous notifier is restored before
        // the layout is set.
        OnViewChangedNotifier previousInstance = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInstance);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on each setContentView call, so each call rebuilds the tabs.
        setupTabs();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the view-injection API find views through the activity.
        return findViewById(id);
    }

}
