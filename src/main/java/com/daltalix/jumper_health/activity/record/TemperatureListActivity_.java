package com.daltalix.jumper_health.activity.record;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import c.a.a.d.a_2;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.other.RefreshableListView;

import java.util.HashMap;

public final class TemperatureListActivity_ extends TemperatureListActivity
	implements a_2, c.a.a.d.b_2
{

	private final c.a.a.d.c_2 lifecycleHelper = new c.a.a.d.c_2();

	public TemperatureListActivity_() {
		new HashMap<>();
	}

	private void restoreState(Bundle savedInstanceState) {
		c.a.a.d.c_2.b(this);
	}

	@Override
	public void n(a_2 finder) {
		listView = ((RefreshableListView) finder.u(R.id.mListView));
		setupListView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Make this activity's notifier current while the superclass is created.
		c.a.a.d.c_2 previousHelper = c.a.a.d.c_2.c(lifecycleHelper);
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		c.a.a.d.c_2.c(previousHelper);
		setContentView(R.layout.activity_weight_list);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		lifecycleHelper.a(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		lifecycleHelper.a(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		lifecycleHelper.a(this);
	}

	@Override
	public <T 	extends 	View> T u(int id) {
		return ((T) findViewById(id));
	}

}
