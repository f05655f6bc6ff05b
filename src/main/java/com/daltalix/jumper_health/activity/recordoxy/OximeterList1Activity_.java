/*
 * Subclass that binds the views and moves updateView onto the UI thread, using the
 * AndroidAnnotations runtime. In onCreate it installs its own OnViewChangedNotifier, registers
 * itself, runs the base onCreate, restores the previous notifier and then sets the
 * activity_fetal_list layout. Every setContentView overload notifies the helper, which calls
 * onViewChanged. That method looks up refreshListView and uploadContainer and then runs
 * initViews8.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.view.other.RefreshableListView;

import java.util.HashMap;

public final class OximeterList1Activity_ extends OximeterList1Activity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public OximeterList1Activity_() {
        new HashMap<>();

    }

    // runs the base implementation on the UI thread
    @Override
    void updateView() {
        // Posts the base updateView through UiThreadExecutor with an empty id and no delay, so
        // network callbacks can call updateView safely.
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        OximeterList1Activity_.super.updateView();
                    }
                }, 0L);

    }


    @Override
    public <T extends View> T internalFindViewById(int paramInt) {
        return findViewById(paramInt);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.refreshListView = ((RefreshableListView) hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.mListView));
        this.uploadContainer = ((RelativeLayout) hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.rlUpload));
        hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.tvUploadState);
        // Runs only after both fields are assigned, since initViews8 uses both.
        initViews8();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        // Registration must happen while injectionHelper is the current notifier, so that this
        // activity's listener lands in its own helper; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        registerViewListener(paramBundle);
        super.onCreate(paramBundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the base onCreate; the override below notifies the helper, which binds the
        // views and starts the first load.
        setContentView(com.daltalix.jumper_health.R.layout.activity_fetal_list);
    }

    @Override
    public void setContentView(int paramInt) {
        super.setContentView(paramInt);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View paramView) {
        super.setContentView(paramView);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        super.setContentView(paramView, paramLayoutParams);
        this.injectionHelper.notifyViewChanged(this);
    }

    private void registerViewListener(Bundle paramBundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
}
