package com.daltalix.jumper_health.activity.monitor.thermometer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.d.a_2;
import c.a.a.d.c_2;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.other.ObserveHorizontalScrollView;

import java.util.HashMap;
import java.util.Map;

public final class ThermometerActivity_ extends ThermometerActivity implements a_2, c.a.a.d.b_2 {

	private final c_2 stateHelper = new c_2();

	private final Map<Class<?>, Object> map_ = new HashMap<Class<?>, Object>();

	public ThermometerActivity_() {
		
	}

	private void restoreInstanceState(Bundle savedInstanceState) {
		c_2.b(this);
	}

	@Override
	public void n(a_2 finder) {
		userNameText = (TextView) finder.u(R.id.tvTempEexplain);
		statusText = (TextView) finder.u(R.id.tvBleState);
		directionLayout = (RelativeLayout) finder.u(R.id.rlDirection);
		chartLayout = (RelativeLayout) finder.u(R.id.rlChart);
		chartSlideLayout = (RelativeLayout) finder.u(R.id.rlChartSlide);
		scrollView = (ObserveHorizontalScrollView) finder.u(R.id.mScrollView);
		View imgSetting = finder.u(R.id.imgSetting);
		View imgQuery = finder.u(R.id.imgQuery);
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
		initViews4();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		c_2 previousContextAwareHelper = c_2.c(stateHelper);
		restoreInstanceState(savedInstanceState);
		super.onCreate(savedInstanceState);
		c_2.c(previousContextAwareHelper);
		setContentView(R.layout.activity_thermometer);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		stateHelper.a(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		stateHelper.a(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		stateHelper.a(this);
	}

	

	@Override
	public <T extends View>T u(int id) {
		return (T) findViewById(id);
	}

	@Override
	void refreshDisplay() {
        c.a.a.b_2.d("", new Runnable() {
		
       @Override
			public void run() {
				ThermometerActivity_.super.refreshDisplay();
				
			}
		}, 0L);
	}

}
