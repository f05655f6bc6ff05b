package com.daltalix.jumper_health.activity.record;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import c.a.a.c.d_2;
import c.a.a.d.a_2;

import com.daltalix.chart.ADFetalHeartPlayChart;
import com.daltalix.chart.mark.TimePoint;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class FetalPlayActivity_ extends FetalPlayActivity
	implements a_2, c.a.a.d.b_2
{

	private final c.a.a.d.c_2 lifecycleHelper = new c.a.a.d.c_2();

	public FetalPlayActivity_() {
		new HashMap<>();
	}

	private void restoreState(Bundle savedInstanceState) {
		c.a.a.d.c_2.b(this);
		loadExtras();
	}

	private void loadExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("fhrMonitorInfo")) {
				this.monitorInfo = ((FhrMonitorInfo) extras.getSerializable("fhrMonitorInfo"));
			}
		}
	}

	public static FetalPlayActivityBuilder builder(Context context) {
		return new FetalPlayActivityBuilder(context);
	}

	// The overrides below hand the superclass call to the UI thread executor.
	@Override
	protected void onChartScrolled(final float seconds) {
		c.a.a.b_2.d("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.onChartScrolled(seconds);
			}

		}
		, 0L);
	}

	@Override
	protected void syncPlaybackToScroll() {
		c.a.a.b_2.d("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.syncPlaybackToScroll();
			}

		}
		, 0L);
	}

	@Override
	void playStep(final int targetTime, final int fhr) {
		((c.a.a.b_2) null).d("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.playStep(targetTime, fhr);
			}

		}
		, 0L);
	}

	@Override
	void setMoveText(final int values) {
		c.a.a.b_2.d("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.setMoveText(values);
			}

		}
		, 0L);
	}

	// Runs on the background executor; failures go to the default uncaught exception handler.
	@Override
	void resolveFilePaths() {
		c.a.a.a_2.e(new c.a.a.a_2.b_2("", 0L, "") {


			@Override
			public void g() {
				try {
					FetalPlayActivity_.super.resolveFilePaths();
				} catch (Throwable exception) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
				}
			}

		});
	}

	@Override
	void setChartData(final ArrayList<Integer> gunchengFhrList, final ArrayList<TimePoint> timePoints, final ArrayList<Integer> activeList) {
		((c.a.a.b_2) null).d("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.setChartData(gunchengFhrList, timePoints, activeList);
			}

		}
		, 0L);
	}

	@Override
	void initPlayer() {
		c.a.a.b_2.d("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.initPlayer();
			}

		}
		, 0L);
	}

	@Override
	public void n(a_2 finder) {
		llToco = ((LinearLayout) finder.u(R.id.llToco));
		tvLineToco = ((View) finder.u(R.id.tvLineToco));
		rlUpload = ((RelativeLayout) finder.u(R.id.rlUpload));
		buttonFetal = ((CheckBox) finder.u(R.id.buttonFetal));
		sbProgress = ((SeekBar) finder.u(R.id.sbProgress));
		tvTotalTime = ((TextView) finder.u(R.id.tvTotalTime));
		tvRangeTime = ((TextView) finder.u(R.id.tvRangeTime));
		tvFhr = ((TextView) finder.u(R.id.tvFhr));
		tvFhrMoveValue = ((TextView) finder.u(R.id.tvFhrMoveValue));
		tvToco = ((TextView) finder.u(R.id.tvToco));
		tvDate = ((TextView) finder.u(R.id.tvDate));
		tvWeek = ((TextView) finder.u(R.id.tvWeek));
		adFetalHeartPlayChart = ((ADFetalHeartPlayChart) finder.u(R.id.adFetalHeartPlayChart));
		initViews5();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Make this activity's notifier current while the superclass is created.
		c.a.a.d.c_2 previousHelper = c.a.a.d.c_2.c(lifecycleHelper);
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		c.a.a.d.c_2.c(previousHelper);
		setContentView(R.layout.activity_fetal_play);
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

	@Override
	void onPlaybackFinished() {
		c.a.a.b_2.d("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.onPlaybackFinished();
			}

		}
		, 0L);
	}

	@Override
	void hideLoading() {
		c.a.a.b_2.d("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.hideLoading();
			}

		}
		, 0L);
	}

	public static class FetalPlayActivityBuilder
		extends c.a.a.c.a_2<FetalPlayActivityBuilder>
	{

		private android.support.v4.app.Fragment supportFragment;
		private Fragment fragment;

		public FetalPlayActivityBuilder(Context context) {
			super(context, FetalPlayActivity_.class);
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

		public FetalPlayActivityBuilder withFhrMonitorInfo(FhrMonitorInfo fhrMonitorInfo) {
			super.c("fhrMonitorInfo", fhrMonitorInfo);
			return this;
		}

	}

}
