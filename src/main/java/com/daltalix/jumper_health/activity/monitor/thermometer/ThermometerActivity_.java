/*
 * Binds the views of the activity_thermometer layout to fields inherited from ThermometerActivity
 * and wires the settings and help icons to openSettings and openHelpPage. During onCreate the
 * shared notifier is swapped for this instance's stateHelper, so the self-registration in
 * restoreInstanceState lands there. Each setContentView overload then notifies stateHelper, which
 * calls onViewChanged to look up the views and finish with initViews4. refreshDisplay is rerouted
 * so the parent's version runs on the UI thread.
 */
package com.daltalix.jumper_health.activity.monitor.thermometer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.UiThreadExecutor;

import com.daltalix.jumper_health.R;
import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

import java.util.HashMap;
import java.util.Map;

public final class ThermometerActivity_ extends ThermometerActivity implements HasViews, OnViewChangedListener {

	/**
	 * Holds the listener registered during onCreate and notifies it after every setContentView
	 * overload.
	 */
	private final OnViewChangedNotifier stateHelper = new OnViewChangedNotifier();

	private final Map<Class<?>, Object> map_ = new HashMap<Class<?>, Object>();

	public ThermometerActivity_() {
		
	}

	private void restoreInstanceState(Bundle savedInstanceState) {
		// Registers with whichever notifier is current; onCreate calls this only after installing
		// stateHelper, so that order matters.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		userNameText = (TextView) finder.internalFindViewById(R.id.tvTempEexplain);
		statusText = (TextView) finder.internalFindViewById(R.id.tvBleState);
		directionLayout = (RelativeLayout) finder.internalFindViewById(R.id.rlDirection);
		chartLayout = (RelativeLayout) finder.internalFindViewById(R.id.rlChart);
		chartSlideLayout = (RelativeLayout) finder.internalFindViewById(R.id.rlChartSlide);
		scrollView = (ObserveHorizontalScrollView) finder.internalFindViewById(R.id.mScrollView);
		View imgSetting = finder.internalFindViewById(R.id.imgSetting);
		View imgQuery = finder.internalFindViewById(R.id.imgQuery);
		// Only the two icon views are null-checked; the typed lookups above are stored as found,
		// null if an id is absent from the layout.
		if (imgSetting != null) {
			imgSetting.setOnClickListener(
					new android.view.View.OnClickListener() {
						@Override
						public void onClick(View view) {
							openSettings();
						}
					});
		}
		if (imgQuery != null) {
			imgQuery.setOnClickListener(
					new android.view.View.OnClickListener() {
						@Override
						public void onClick(View view) {
							openHelpPage();
						}
					});
		}
		// Runs last so it sees every field assigned above.
		initViews4();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousContextAwareHelper = OnViewChangedNotifier.replaceNotifier(stateHelper);
		restoreInstanceState(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Put back before setContentView so stateHelper stays local to this activity while still
		// being notified by the call below.
		OnViewChangedNotifier.replaceNotifier(previousContextAwareHelper);
		setContentView(R.layout.activity_thermometer);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		stateHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		stateHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		stateHelper.notifyViewChanged(this);
	}

	

	@Override
	public <T extends View>T internalFindViewById(int id) {
		// Unchecked cast: asking for the wrong view type fails with ClassCastException at the
		// caller, not here.
		return (T) findViewById(id);
	}

	@Override
	void refreshDisplay() {
        // Posts the parent refreshDisplay to the main thread with zero delay, so callers on any
        // thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {
		
       @Override
			public void run() {
				ThermometerActivity_.super.refreshDisplay();
				
			}
		}, 0L);
	}

}
