/*
 * Wires BloodPRecordActivity to its layout and start intent. onCreate installs this instance's
 * notifier, reads the optional serialized record from the extras, runs the base onCreate, then
 * sets the content view. That fires onViewChanged, which looks up every view, attaches the three
 * tab click handlers and calls initChart last. The nested IntentBuilder, reached through
 * builder(context), starts this screen from a fragment, an activity or a plain context.
 */
package com.daltalix.jumper_health.activity.record;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

import java.util.HashMap;

public final class BloodPRecordActivity_ extends BloodPRecordActivity implements
		HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

	public BloodPRecordActivity_() {
		new HashMap<>();
	}

	/**
	 * Without extras info stays null, and initChart then skips filling the value labels.
	 */
	private void readIntentExtras() {
		Bundle extras = BloodPRecordActivity_.this.getIntent().getExtras();
		if (extras == null) {
			return;
		}
		if (extras.containsKey("bloodPInfo")) {
			// The record must be passed as a Serializable under the key "bloodPInfo".
			this.info = ((BloodPInfo) extras.getSerializable("bloodPInfo"));
		}
	}

	private void injectExtras(Bundle extras) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		readIntentExtras();
	}

	public static IntentBuilder builder(Context context) {
		return new IntentBuilder(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installing this binder during super.onCreate makes the listener registration in
		// injectExtras attach to it; the previous notifier is put back afterwards.
		OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(this.binder);
		injectExtras(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousBinder);
		// Setting the content view here triggers onViewChanged, so every view field is bound
		// before initChart runs.
		setContentView(R.layout.activity_bloodp_record);
	}

	@Override
	public void setContentView(int i) {
		super.setContentView(i);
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

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads info so it matches the replacement intent.
		readIntentExtras();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		this.shrinkageText = ((TextView) finder
				.internalFindViewById(R.id.tvShrinkage));
		this.diastolicText = ((TextView) finder
				.internalFindViewById(R.id.tvDiastolic));
		this.heartRateText = ((TextView) finder
				.internalFindViewById(R.id.tvHeartRate));
		this.weekTab = ((TextView) finder.internalFindViewById(R.id.tvWeek));
		this.monthTab = ((TextView) finder.internalFindViewById(R.id.tvMonth));
		this.yearTab = ((TextView) finder.internalFindViewById(R.id.tvYear));
		this.chartContainer = ((RelativeLayout) finder
				.internalFindViewById(R.id.rlWeightView));
		this.scrollView = ((ObserveHorizontalScrollView) finder
				.internalFindViewById(R.id.mScrollView));
		// A tab gets a handler only if it exists in the layout; each handler switches rangeType
		// through its select method.
		TextView view = this.weekTab;
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BloodPRecordActivity_.this.selectWeek();
				}
			});
		}
		view = this.monthTab;
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BloodPRecordActivity_.this.selectMonth();
				}
			});
		}
		view = this.yearTab;
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BloodPRecordActivity_.this.selectYear();
				}
			});
		}
		// Called after every field above is assigned, since initChart uses the container, scroll
		// view and labels.
		initChart();
	}

	public static class IntentBuilder extends
			ActivityIntentBuilder<IntentBuilder> {
		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, BloodPRecordActivity_.class);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (this.supportFragment != null) {
				this.supportFragment.startActivityForResult(this.intent,
						requestCode);
			} else {
				if (this.fragment != null) {
					this.fragment
							.startActivityForResult(this.intent,
									requestCode, this.lastOptions);
				} else {
					if ((this.context instanceof Activity)) {
						ActivityCompat
								.startActivityForResult((Activity) this.context,
										this.intent, requestCode, this.lastOptions);
					} else
						this.context.startActivity(this.intent,
								this.lastOptions);
				}
			}
			return new PostActivityStarter(this.context);
		}
	}
}
