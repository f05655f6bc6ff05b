package com.daltalix.jumper_health.activity.record;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.c.d_2;
import c.a.a.d.a_2;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.view.other.NoScrollViewPager;
import com.daltalix.jumper_health.view.other.ObserveHorizontalScrollView;

import java.util.HashMap;
import java.util.List;

public final class TemperatureRecordActivity_ extends TemperatureRecordActivity
	implements a_2, c.a.a.d.b_2
{

	private final c.a.a.d.c_2 lifecycleHelper = new c.a.a.d.c_2();

	public TemperatureRecordActivity_() {
		new HashMap<>();
	}

	private void restoreState(Bundle savedInstanceState) {
		c.a.a.d.c_2.b(this);
		loadExtras();
	}

	private void loadExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("TemperatureRecordActivity.date")) {
				this.date = extras.getString("TemperatureRecordActivity.date");
			}
			if (extras.containsKey("TemperatureRecordActivity.tempType")) {
				this.tempType = extras.getInt("TemperatureRecordActivity.tempType");
			}
		}
	}

	public static TemperatureRecordActivityBuilder builder(Context context) {
		return new TemperatureRecordActivityBuilder(context);
	}

	// Runs the superclass call on the UI thread executor.
	@Override
	void refreshCharts() {
		c.a.a.b_2.d("", new Runnable() {


			@Override
			public void run() {
				TemperatureRecordActivity_.super.refreshCharts();
			}

		}
		, 0L);
	}

	// Runs on the background executor; failures go to the default uncaught exception handler.
	@Override
	void restoreTempList(final List<TempertureInfo> temps) {
		c.a.a.a_2.e(new c.a.a.a_2.b_2("", 0L, "") {


			@Override
			public void g() {
				try {
					TemperatureRecordActivity_.super.restoreTempList(temps);
				} catch (Throwable exception) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
				}
			}

		});
	}

	@Override
	public void n(a_2 finder) {
		tvMonth = ((TextView) finder.u(R.id.tvMonth));
		rlChart = ((RelativeLayout) finder.u(R.id.rlChart));
		rlChartSlide = ((RelativeLayout) finder.u(R.id.rlChartSlide));
		mScrollView = ((ObserveHorizontalScrollView) finder.u(R.id.mScrollView));
		tvTempEexplain = ((TextView) finder.u(R.id.tvTempEexplain));
		mPager = ((NoScrollViewPager) finder.u(R.id.mPager));
		View view_imgLeft = finder.u(R.id.imgLeft);
		View view_imgRight = finder.u(R.id.imgRight);
		if (view_imgLeft!= null) {
			view_imgLeft.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					TemperatureRecordActivity_.this.showPrevious();
				}

			});
		}
		if (view_imgRight!= null) {
			view_imgRight.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					TemperatureRecordActivity_.this.showNext();
				}

			});
		}
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Make this activity's notifier current while the superclass is created.
		c.a.a.d.c_2 previousHelper = c.a.a.d.c_2.c(lifecycleHelper);
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		c.a.a.d.c_2.c(previousHelper);
		setContentView(R.layout.activity_temperature_record);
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
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		loadExtras();
	}

	@Override
	public <T 	extends 	View> T u(int id) {
		return ((T) findViewById(id));
	}

	public static class TemperatureRecordActivityBuilder
		extends c.a.a.c.a_2<TemperatureRecordActivityBuilder>
	{

		private android.support.v4.app.Fragment supportFragment;
		private Fragment fragment;

		public TemperatureRecordActivityBuilder(Context context) {
			super(context, TemperatureRecordActivity_.class);
		}

		@Override
		public d_2 g(int requestCode) {
			if (supportFragment!= null) {
				supportFragment.startActivityForResult(b, requestCode);
			} else {
				if (fragment!= null) {
					fragment.startActivityForResult(b, requestCode, c);
				} else {
					if (a instanceof Activity) {
						android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
					} else {
						a.startActivity(b, c);
					}
				}
			}
			return new d_2(a);
		}

		public TemperatureRecordActivityBuilder withDate(String date) {
			super.d("TemperatureRecordActivity.date", date);
			return this;
		}

		public TemperatureRecordActivityBuilder withTempType(int tempType) {
			super.a("TemperatureRecordActivity.tempType", tempType);
			return this;
		}

	}

}
