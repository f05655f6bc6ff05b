/*
 * Subclass of PregnancyWeekActivity that uses the AndroidAnnotations view-change notifier. It
 * registers itself during onCreate and inflates the week layout. The resulting onViewChanged call
 * shows the week fragment, which happens only once the layout, and therefore the mFrameLayout
 * container, exists.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class PregnancyWeekActivity_
        extends PregnancyWeekActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance, made current only while super.onCreate runs.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    public PregnancyWeekActivity_() {
        new HashMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in injectBundle attaches to viewInjector because it is the current
        // notifier at that moment. The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Inflating here fires onViewChanged, so the fragment is added only after its container
        // view is present.
        setContentView(R.layout.activity_pregnancy_week);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    private void injectBundle(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // No view fields are looked up here; the only step is showing the fragment.
        showWeekFragment();
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return findViewById(resId);
    }

}
