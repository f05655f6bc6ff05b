/*
 * Subclass of FetalPlayActivity that fills its view fields and intent extra and picks the thread
 * each overridden step runs on. During onCreate it registers itself with its own view-change
 * notifier and reads the monitor info extra; super.onCreate runs next, and setContentView comes
 * last. Each setContentView variant makes the notifier call onViewChanged, which binds the views
 * and then calls initViews. Most overridden steps send the superclass body to the UI thread
 * executor, while resolveFilePaths goes to the background executor. The nested builder puts the
 * monitor info into an intent under the same key that loadExtras reads.
 */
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

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.UiThreadExecutor;

import com.daltalix.chart.ADFetalHeartPlayChart;
import com.daltalix.chart.mark.TimePoint;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class FetalPlayActivity_ extends FetalPlayActivity
	implements HasViews, OnViewChangedListener
{

	/**
	 * Holds the listeners registered while it is the current notifier and calls their
	 * onViewChanged when the content view is set.
	 */
	private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

	public FetalPlayActivity_() {
		new HashMap<>();
	}

	/**
	 * Must run while lifecycleHelper is the current notifier, or this activity would register with
	 * another notifier and never be bound; savedInstanceState is not read.
	 */
	private void restoreState(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		loadExtras();
	}

	/**
	 * Sets monitorInfo only when the key is present, so an intent without it leaves the field as
	 * it was.
	 */
	private void loadExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("fhrMonitorInfo")) {
				this.monitorInfo = ((FhrMonitorInfo) extras.getSerializable("fhrMonitorInfo"));
			}
		}
	}

	/**
	 * Each call returns a new builder whose intent targets FetalPlayActivity_, not the base class.
	 */
	public static FetalPlayActivityBuilder builder(Context context) {
		return new FetalPlayActivityBuilder(context);
	}

	// The overrides below hand the superclass call to the UI thread executor.
	@Override
	protected void onChartScrolled(final float seconds) {
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				// The superclass body runs later on the main thread, with the seconds value
				// captured when the task was posted.
				FetalPlayActivity_.super.onChartScrolled(seconds);
			}

		}
		, 0L);
	}

	@Override
	protected void syncPlaybackToScroll() {
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.syncPlaybackToScroll();
			}

		}
		, 0L);
	}

	@Override
	void playStep(final int targetTime, final int fhr) {
		((UiThreadExecutor) null).runTask("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.playStep(targetTime, fhr);
			}

		}
		, 0L);
	}

	@Override
	void setMoveText(final int values) {
		UiThreadExecutor.runTask("", new Runnable() {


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
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


			@Override
			public void execute() {
				try {
					// The superclass body runs off the main thread, so any view update it makes
					// has to go through one of this class's UI-thread overrides, such as
					// setChartData or hideLoading.
					FetalPlayActivity_.super.resolveFilePaths();
				} catch (Throwable exception) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
				}
			}

		});
	}

	@Override
	void setChartData(final ArrayList<Integer> gunchengFhrList, final ArrayList<TimePoint> timePoints, final ArrayList<Integer> activeList) {
		((UiThreadExecutor) null).runTask("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.setChartData(gunchengFhrList, timePoints, activeList);
			}

		}
		, 0L);
	}

	@Override
	void initPlayer() {
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.initPlayer();
			}

		}
		, 0L);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// Each field is looked up by id in the layout now set; findViewById gives null for an id
		// that is not in it.
		tocoLayout = ((LinearLayout) finder.internalFindViewById(R.id.llToco));
		noTocoView = ((View) finder.internalFindViewById(R.id.tvLineToco));
		uploadContainer = ((RelativeLayout) finder.internalFindViewById(R.id.rlUpload));
		playCheckBox = ((CheckBox) finder.internalFindViewById(R.id.buttonFetal));
		progressSeekBar = ((SeekBar) finder.internalFindViewById(R.id.sbProgress));
		durationText = ((TextView) finder.internalFindViewById(R.id.tvTotalTime));
		timeText = ((TextView) finder.internalFindViewById(R.id.tvRangeTime));
		fhrText = ((TextView) finder.internalFindViewById(R.id.tvFhr));
		moveCountText = ((TextView) finder.internalFindViewById(R.id.tvFhrMoveValue));
		tocoText = ((TextView) finder.internalFindViewById(R.id.tvToco));
		testTimeText = ((TextView) finder.internalFindViewById(R.id.tvDate));
		pregnancyWeekText = ((TextView) finder.internalFindViewById(R.id.tvWeek));
		chart = ((ADFetalHeartPlayChart) finder.internalFindViewById(R.id.adFetalHeartPlayChart));
		// Runs only after every field above is assigned, so initViews can use all of them.
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Make this activity's notifier current while the superclass is created.
		OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousHelper);
		// Comes after the previous notifier is restored; through the override below, this call
		// triggers view binding and initViews after super.onCreate has finished.
		setContentView(R.layout.activity_fetal_play);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// All three setContentView variants notify, so setting a new layout binds the fields again
		// and runs initViews again.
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
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Lets an intent set later replace monitorInfo, using the same present-key rule as the
		// first read.
		loadExtras();
	}

	@Override
	public <T 	extends 	View> T internalFindViewById(int id) {
		// Unchecked cast: if the view at the id has a different type, the ClassCastException is
		// raised at the caller's assignment.
		return ((T) findViewById(id));
	}

	@Override
	void onPlaybackFinished() {
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.onPlaybackFinished();
			}

		}
		, 0L);
	}

	@Override
	void hideLoading() {
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				FetalPlayActivity_.super.hideLoading();
			}

		}
		, 0L);
	}

	/**
	 * Fills an intent for FetalPlayActivity_ and starts it from a fragment, an activity or a plain
	 * context.
	 */
	public static class FetalPlayActivityBuilder
		extends ActivityIntentBuilder<FetalPlayActivityBuilder>
	{

		private android.support.v4.app.Fragment supportFragment;
		private Fragment fragment;

		public FetalPlayActivityBuilder(Context context) {
			super(context, FetalPlayActivity_.class);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Order of choice: support fragment, then framework fragment, then the context. The
			// result comes back to whichever one started the activity.
			if (supportFragment!= null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else {
				if (fragment!= null) {
					fragment.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						// A context that is not an Activity cannot receive a result, so
						// requestCode is dropped and the activity is simply started.
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

		/**
		 * Uses the key "fhrMonitorInfo", which must match the one loadExtras checks or the
		 * activity gets no monitor info.
		 */
		public FetalPlayActivityBuilder withFhrMonitorInfo(FhrMonitorInfo fhrMonitorInfo) {
			super.extra("fhrMonitorInfo", fhrMonitorInfo);
			return this;
		}

	}

}
