/*
 * Subclass of TemperatureListActivity that registers itself with its own view-change notifier
 * during onCreate and sets the list layout at the end of onCreate. Setting the layout calls
 * onViewChanged, which binds the list view and only then runs setupListView.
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

public final class TemperatureListActivity_ extends TemperatureListActivity
	implements HasViews, OnViewChangedListener
{

	/**
	 * Calls onViewChanged on the listeners registered while it was current, each time a content
	 * view is set.
	 */
	private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

	public TemperatureListActivity_() {
		new HashMap<>();
	}

	/**
	 * Must run while lifecycleHelper is current; this is why onCreate calls it between the two
	 * replaceNotifier calls.
	 */
	private void restoreState(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// Binds the list view from activity_weight_list before setupListView, which uses listView
		// straight away.
		listView = ((RefreshableListView) finder.internalFindViewById(R.id.mListView));
		setupListView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Make this activity's notifier current while the superclass is created.
		OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousHelper);
		// Set after super.onCreate and the notifier restore; this call is what triggers the view
		// binding.
		setContentView(R.layout.activity_weight_list);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView variant notifies, so a new layout binds listView again and reruns
		// setupListView.
		lifecycleHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		lifecycleHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		lifecycleHelper.notifyViewChanged(this);
	}

	@Override
	public <T 	extends 	View> T internalFindViewById(int id) {
		return ((T) findViewById(id));
	}

}
