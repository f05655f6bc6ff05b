/*
 * Subclass of PregnancySettActivity that uses the AndroidAnnotations view-change notifier to bind
 * it to its layout. During onCreate it registers itself as a listener. Each later setContentView
 * call then fires onViewChanged, which finds the four views, attaches the click handlers and calls
 * initDateSelect.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class PregnancySettActivity_ extends PregnancySettActivity implements HasViews, OnViewChangedListener {


    /**
     * Notifier owned by this instance; listeners registered while it is current are attached to
     * it.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public PregnancySettActivity_() {
        new HashMap();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swapping in this instance's notifier makes the registration in injectBundle land on it.
        // The earlier notifier is put back afterwards so other instances are not affected.
        OnViewChangedNotifier lastAdd = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(lastAdd);
        // Runs after the notifier is restored, and triggers onViewChanged through the overridden
        // setContentView.
        setContentView(R.layout.activity_pregnancy_set);
    }

    /**
     * Each setContentView overload notifies the listener, so any call runs the view lookup and
     * initDateSelect again.
     */
    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injectionHelper.notifyViewChanged(this);
    }

    private void injectBundle(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        wheelLayout = (LinearLayout) viewFinder.internalFindViewById(R.id.rlWheel);
        this.titleView2 = (TextView) viewFinder.internalFindViewById(R.id.tvTitle);
        this.expectedDateView = (TextView) viewFinder.internalFindViewById(R.id.tvExpectedDate);
        this.okView = (TextView) viewFinder.internalFindViewById(R.id.tvOK);

        // Because of the null checks, a layout without tvExpectedDate or tvOK just leaves that
        // click unhandled.
        if (this.expectedDateView != null) {
            this.expectedDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PregnancySettActivity_.this.toggleDateMode();
                }
            });
        }

        if (this.okView != null) {
            this.okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PregnancySettActivity_.this.saveSettings();
                }
            });
        }
        // Runs last because it adds the picker into wheelLayout, which must already be assigned,
        // and the toggle and save handlers depend on the picker it creates.
        initDateSelect();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
