/*
 * Binds BloodPListActivity to its layout. onCreate installs this instance's OnViewChangedNotifier
 * while the base onCreate runs, then sets the content view, which fires onViewChanged to look up
 * the list view and run initListView.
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

public final class BloodPListActivity_ extends BloodPListActivity implements
		HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

	public BloodPListActivity_() {
		new HashMap<>();
	}

	private void injectExtras(Bundle extras) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this binder makes the registration in injectExtras attach to it; the
		// previous notifier is restored right after super.onCreate.
		OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(this.binder);
		injectExtras(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousBinder);
		setContentView(R.layout.activity_weight_list);
	}

	@Override
	public void setContentView(int i) {
		super.setContentView(i);
		// Each setContentView overload notifies the binder, so the list view is looked up again
		// and initListView reruns whenever the content changes.
		this.binder.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View v) {
		super.setContentView(v);
		this.binder.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams lp) {
		super.setContentView(v, lp);
		this.binder.notifyViewChanged(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// listView must be assigned before initListView, which configures it and starts the first
		// refresh.
		this.listView = (RefreshableListView) finder
				.internalFindViewById(R.id.mListView);
    	initListView();
	}
}
