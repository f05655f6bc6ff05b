/*
 * Wires up the therapy list. onCreate registers with its own notifier around super.onCreate, then
 * inflates activity_weight_list. The resulting onViewChanged binds mListView and calls
 * initListView, which starts the first load. Any later setContentView call repeats both the
 * binding and initListView.
 */
package com.daltalix.jumper_health.activity.record;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.other.RefreshableListView;

import java.util.HashMap;

public final class TherapyListActivity_ extends TherapyListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public TherapyListActivity_() {
        new HashMap<>();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void injectBeforeSuper(Bundle savedInstanceState) {
        // Must run while injectionHelper is the current notifier, which onCreate arranges.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews target) {
        // initListView uses listView, so the lookup comes first. A layout without mListView leaves
        // the field null.
        listView = (RefreshableListView) target.internalFindViewById(R.id.mListView);
        initListView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored right after super.onCreate, so the swap covers only
        // this activity's setup.
        OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectBeforeSuper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
        setContentView(R.layout.activity_weight_list);
    }

}
