/*
 * Shows a blood pressure trend chart with week, month and year tabs, and above it the shrinkage,
 * diastolic and heart rate values of a selected record. Each range is fetched once from the
 * server, passed through ChartDataUtil and cached in its own list; switching tabs reuses the cache
 * or starts a load. The chart sits inside a horizontal scroll view whose position is snapped to
 * chart columns and pushed into the chart. The chart reports the selected record back through a
 * callback that fills the labels.
 */
package com.daltalix.jumper_health.activity.record;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.BloodPressureCallback;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.util.ChartDataUtil;
import com.daltalix.jumper_health.view.bloodp.BloodPChartSlideView;
import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

import java.util.List;

public class BloodPRecordActivity extends TopBaseActivity implements
		ViewTreeObserver.OnGlobalLayoutListener, ObserveHorizontalScrollView.ScrollCallbacks {
	/**
	 * Selected range: 0 week, 1 month, 2 year, as set by the select methods.
	 */
	private int rangeType = 0;
	/**
	 * Each range list stays null until loaded; refreshTab uses null to decide whether to fetch.
	 */
	private List<BloodPInfo> dayRecords;
	private List<BloodPInfo> monthRecords;
	private List<BloodPInfo> yearRecords;

	TextView shrinkageText;
	TextView diastolicText;
	TextView heartRateText;

	TextView weekTab;
	TextView monthTab;
	TextView yearTab;
	RelativeLayout chartContainer;
	ObserveHorizontalScrollView scrollView;
	private BloodPChartSlideView chartView;

	BloodPInfo info;

	/**
	 * Set whenever new data is drawn so the next layout pass scrolls the chart to its right end
	 * once.
	 */
	private boolean needInitialScroll = true;

	/**
	 * Needs the views bound first; the first load uses the starting rangeType of 0, and a record
	 * passed in fills the value labels right away.
	 */
	void initChart() {
		chartView = new BloodPChartSlideView(this);
		chartView.setClickable(true);
		chartContainer.addView(chartView);
		chartView.setOnSelectDateListener(new BloodPressureCallback() {

			@Override
			public void onBloodPressure(BloodPInfo info) {
				showLatestValues(info);
			}
		});

		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		scrollView.setCallbacks(this);

		loadData();
		if (info != null) {
			showLatestValues(info);
		}
	}

	void selectWeek() {
		rangeType = 0;
		refreshTab();
	}

	void selectMonth() {
		rangeType = 1;
		refreshTab();
	}

	void selectYear() {
		rangeType = 2;
		refreshTab();
	}

	private void refreshTab() {
		resetTabColors();
		switch (rangeType) {
		case 0:
			weekTab.setTextColor(ContextCompat.getColor(this, R.color.white));
			weekTab.setBackgroundResource(R.drawable.shape_unit_sel_bg);
			// A missing cache starts a load and returns; the load callback draws the chart once
			// data arrives.
			if (dayRecords == null) {
				loadData();
				return;
			}
			break;
		case 1:
			monthTab.setTextColor(ContextCompat.getColor(this, R.color.white));
			monthTab.setBackgroundResource(R.drawable.shape_unit_sel_bg);
			if (monthRecords == null) {
				loadData();
				return;
			}
			break;
		case 2:
			yearTab.setTextColor(ContextCompat.getColor(this, R.color.white));
			yearTab.setBackgroundResource(R.drawable.shape_unit_sel_bg);
			if (yearRecords == null) {
				loadData();
				return;
			}
			break;

		default:
			return;
		}

		updateChart();

	}

	private void resetTabColors() {
		weekTab.setTextColor(ContextCompat.getColor(this, R.color.text_bg_1));
		monthTab.setTextColor(ContextCompat.getColor(this, R.color.text_bg_1));
		yearTab.setTextColor(ContextCompat.getColor(this, R.color.text_bg_1));

		weekTab.setBackgroundResource(0);
		monthTab.setBackgroundResource(0);
		yearTab.setBackgroundResource(0);
	}

	private void loadData() {
		// The range is captured at call time, so a response arriving after a tab switch is still
		// cached under the range it was requested for and drawn only if that range is still
		// selected.
		final int requestType = rangeType;
		HealthRequests.loadBloodPressureTrend(true, requestType, new ResultCallback() {

			@Override
			public void onResult(Object result) {
				if (result == null) {
					return;
				}
				List<BloodPInfo> infos = (List<BloodPInfo>) result;
				for (BloodPInfo info : infos) {
					Logger.print(info.getDateyyyyMMdd());
				}
				// The list is handed to ChartDataUtil before caching, so the chart always draws
				// the processed list.
				ChartDataUtil.fillBloodPressureList(requestType, infos);
				switch (requestType) {
				case 0:
					dayRecords = infos;
					break;
				case 1:
					monthRecords = infos;
					break;
				case 2:
					yearRecords = infos;
					break;

				default:
					break;
				}
				if (requestType == rangeType) {
					updateChart();
				}
			}
		});
	}

	private void showLatestValues(BloodPInfo info) {
		shrinkageText.setText(info.getShrinkage() + "");
		diastolicText.setText(info.getDiastolic() + "");
		heartRateText.setText(info.getHeartRate() + "");

	}

	private void updateChart() {

		List<BloodPInfo> list = null;
		switch (rangeType) {
		case 0:
			list = dayRecords;
			break;
		case 1:
			list = monthRecords;
			break;
		case 2:
			list = yearRecords;
			break;

		default:
			break;
		}
		// Re-arms the one-time scroll and jumps to the right end now; onGlobalLayout repeats it
		// after the new data lays out.
		needInitialScroll = true;
		scrollView.fullScroll(View.FOCUS_RIGHT);
		// A week list of 8 entries loses its first to leave 7; the cached list itself shrinks, so
		// later redraws find 7 and remove nothing.
		if (rangeType == 0 && list != null && list.size() == 8) {
			list.remove(0);
		}
		chartView.setDatas(rangeType, list);

	}

	@Override
	public void initPage() {
		setLeftButtonBack();
		setTopTitleText(getString(R.string.weight_tendencychart));
	}

	@Override
	public void onScrolled(int l, boolean finishscroll) {

		// snap the scroll position to the nearest chart column
		float remainder = l % chartView.getChartDis();
		// With a column distance of 50, l = 130 leaves remainder 30, above half (25), so it snaps
		// forward to 150; l = 120 leaves 20 and snaps back to 100.
		int newScrollX;
		if (remainder > chartView.getChartDis() / 2.0F) {
			newScrollX = (int) (l + (chartView.getChartDis() - remainder));
		} else {
			newScrollX = (int) (l - remainder);
		}
		chartView.setSlideX(newScrollX);

		// The chart follows every scroll step, but the scroll view is moved to the snapped spot
		// only when scrolling ends, not while the user is still dragging.
		if (finishscroll) {
			scrollView.scrollTo(newScrollX, 0);
		}
	}

	@Override
	public void onGlobalLayout() {

		// Posted so the scroll runs after the layout pass completes; the flag limits it to once
		// per data update.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				if (needInitialScroll) {
					needInitialScroll = false;
					scrollView.fullScroll(View.FOCUS_RIGHT);
				}

			}
		});

	}
}
