/*
 * Subclass of TemperatureRecordActivity that reads the date and tempType extras, binds the chart,
 * pager and arrow views, and sets the thread each overridden step runs on. During onCreate it
 * registers with its own view-change notifier and reads the extras; setting the layout then calls
 * onViewChanged, which binds the views, attaches the arrow clicks and then calls initViews, so the
 * extras are in place before any loading starts. refreshCharts runs on the UI thread executor and
 * restoreTempList on the background executor. The builder writes the two extras under the keys
 * that loadExtras reads.
 */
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

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.UiThreadExecutor;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.view.other.NoScrollViewPager;
import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

import java.util.HashMap;
import java.util.List;

public final class TemperatureRecordActivity_ extends TemperatureRecordActivity
	implements HasViews, OnViewChangedListener
{

	/**
	 * Calls onViewChanged on the listeners registered while it was current, each time a content
	 * view is set.
	 */
	private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

	public TemperatureRecordActivity_() {
		new HashMap<>();
	}

	/**
	 * Must run while lifecycleHelper is current; the extras are read here, before super.onCreate
	 * and before initViews needs them.
	 */
	private void restoreState(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		loadExtras();
	}

	/**
	 * Each field is set only when its key is present. A missing tempType stays 0 and a missing
	 * date stays null, which initViews treats as "open the newest month".
	 */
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
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				// refreshCharts is reached from the background restoreTempList as well, so sending
				// it to the UI thread keeps the chart and scroll view updates on the main thread.
				TemperatureRecordActivity_.super.refreshCharts();
			}

		}
		, 0L);
	}

	// Runs on the background executor; failures go to the default uncaught exception handler.
	@Override
	void restoreTempList(final List<TempertureInfo> temps) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


			@Override
			public void execute() {
				try {
					// The file downloads and reads inside the superclass body run here, off the
					// main thread.
					TemperatureRecordActivity_.super.restoreTempList(temps);
				} catch (Throwable exception) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
				}
			}

		});
	}

	@Override
	public void onViewChanged(HasViews finder) {
		tvMonth = ((TextView) finder.internalFindViewById(R.id.tvMonth));
		rlChart = ((RelativeLayout) finder.internalFindViewById(R.id.rlChart));
		rlChartSlide = ((RelativeLayout) finder.internalFindViewById(R.id.rlChartSlide));
		mScrollView = ((ObserveHorizontalScrollView) finder.internalFindViewById(R.id.mScrollView));
		tvTempEexplain = ((TextView) finder.internalFindViewById(R.id.tvTempEexplain));
		mPager = ((NoScrollViewPager) finder.internalFindViewById(R.id.mPager));
		View view_imgLeft = finder.internalFindViewById(R.id.imgLeft);
		View view_imgRight = finder.internalFindViewById(R.id.imgRight);
		// The arrow views are optional: a layout without them simply gets no month navigation.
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
		// Runs last, so initViews finds every field bound and tempType and date already read.
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Make this activity's notifier current while the superclass is created.
		OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousHelper);
		// Set after the notifier is restored; this call triggers onViewChanged and, through it,
		// the first load.
		setContentView(R.layout.activity_temperature_record);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView variant notifies, so a new layout binds the views again and reruns
		// initViews.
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
		// A new intent overwrites date and tempType only for the keys it contains; nothing is
		// reloaded until initViews or setDate runs.
		loadExtras();
	}

	@Override
	public <T 	extends 	View> T internalFindViewById(int id) {
		return ((T) findViewById(id));
	}

	public static class TemperatureRecordActivityBuilder
		extends ActivityIntentBuilder<TemperatureRecordActivityBuilder>
	{

		private android.support.v4.app.Fragment supportFragment;
		private Fragment fragment;

		public TemperatureRecordActivityBuilder(Context context) {
			super(context, TemperatureRecordActivity_.class);
		}

		/**
		 * Started by the support fragment first, then the framework fragment, then the context; a
		 * non-Activity context cannot get a result, so requestCode is dropped.
		 */
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (supportFragment!= null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else {
				if (fragment!= null) {
					fragment.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

		/**
		 * The key must match the one loadExtras checks. The value is expected to start with a
		 * "yyyy-MM" month, because initViews takes its first seven characters.
		 */
		public TemperatureRecordActivityBuilder withDate(String date) {
			super.extra("TemperatureRecordActivity.date", date);
			return this;
		}

		public TemperatureRecordActivityBuilder withTempType(int tempType) {
			super.extra("TemperatureRecordActivity.tempType", tempType);
			return this;
		}

	}

}
