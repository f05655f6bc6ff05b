/*
 * Adds view binding to DeviceStartActivity. It inflates the device-picker layout, binds the grid
 * and the confirm button, wires the button to confirmSelection and then builds the grid. The same
 * notifier swap used by the other screens makes this activity's injector current during the base
 * onCreate. Every setContentView overload fires that injector, so onViewChanged runs.
 */
package com.daltalix.jumper_health.activity.setting;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class DeviceStartActivity_
    extends DeviceStartActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public DeviceStartActivity_() {
        new HashMap<Class, Object>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's injector current so injectDependencies registers with it. The
        // previous notifier is restored right after super.onCreate.
        final OnViewChangedNotifier savedInjectionHelper = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(savedInjectionHelper);
        setContentView(R.layout.activity_device_start);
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
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.mRecyclerView));
        sureButton = ((TextView) finder.internalFindViewById(R.id.tvSure));
        // The click listener is attached only if the layout contains tvSure.
        if (sureButton!= null) {
            sureButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    confirmSelection();
                }

            });
        }
        // Runs last because it uses recyclerView, bound just above, and its item listener later
        // restyles sureButton.
        setupRecyclerView();
    }

}
