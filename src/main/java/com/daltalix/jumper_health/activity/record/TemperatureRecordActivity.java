/*
 * Shows one type of temperature readings for a chosen date, with a month-by-month calendar pager
 * running from a fixed first month to the current month. initViews builds a value chart and a
 * slide chart and opens the page for the date, or the newest month when there is no date.
 * loadTemperatures loads only when a network is available: it fetches the date's readings, sorts
 * them by time, shows them and caches them. Readings of type 1 are read from per-record JSON files
 * before refreshCharts draws them. Scrolling the slide chart updates the value shown on the value
 * chart.
 */
package com.daltalix.jumper_health.activity.record;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.FloatCallback;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.fragment.CalendarFragment;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.presenter.OfflineDataUploader;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.FileUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.view.other.NoScrollViewPager;
import com.daltalix.chart.ruler.ObserveHorizontalScrollView;
import com.daltalix.jumper_health.view.temperature.TempertureChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TemperatureRecordActivity extends TopBaseActivity implements ObserveHorizontalScrollView.ScrollCallbacks {
	/**
	 * tempType and date are filled from intent extras by the subclass before initViews runs.
	 */
	int tempType;
	String date;

	NoScrollViewPager mPager;

	TextView tvMonth;

	RelativeLayout rlChart;

	RelativeLayout rlChartSlide;

	ObserveHorizontalScrollView mScrollView;

	TextView tvTempEexplain;

	/**
	 * Index into months of the page shown; showPrevious and showNext move it one step at a time.
	 */
	private int currentIndex;
	private List<String> months;
	private MonthPagerAdapter pagerAdapter;
	private List<CalendarFragment> fragments = new ArrayList<>();

	private List<TempertureInfo> tempList = new ArrayList<>();
	private TempertureChartView valueChart;
	private TempertureChartView slideChart;

	@Override
	public void initPage() {
		setLeftButtonBack();
		setTitle(R.string.temperature_recore);
	}

	void initViews() {
		mScrollView.setCallbacks(this);
		valueChart = new TempertureChartView(activity, false, 30);
		slideChart = new TempertureChartView(activity, true, 30);
		rlChart.addView(valueChart);
		rlChartSlide.addView(slideChart);
		tvTempEexplain.setText(AppTools.getInstance().getTempUnit());

		// The months list ends with the current month, so its last index is the newest page.
		months = DateUtils.getMonthsBetween("2017-01", DateUtils.formatYearMonth(System.currentTimeMillis()));

		pagerAdapter = new MonthPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(pagerAdapter);
		mPager.setNoScroll(true);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				String month = DateUtils.formatMonth(DateUtils.parseMonth(months.get(position)));
				tvMonth.setText(month);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Without a date open the latest month, otherwise the month of the given date.
		if (TextUtils.isEmpty(date)) {
			// With no date, nothing is loaded here; the charts stay empty until setDate is called.
			selectPage(currentIndex = months.size() - 1);
		} else {
			// For example, "2018-03-15" gives the key "2018-03". A month that is not in the list
			// gives -1, and selectPage still passes it on to the pager.
			currentIndex = months.indexOf(date.substring(0, 7));
			loadTemperatures();
		}
		selectPage(currentIndex);
	}

	/**
	 * Readings are sorted oldest first, so the delayed fullScroll to the right shows the newest
	 * ones; the 50 ms delay gives the chart a layout pass after setData first.
	 */
	void refreshCharts() {
		slideChart.setData(tempList, tempType);
		valueChart.setValueText(0);
		mScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollView.fullScroll(View.FOCUS_RIGHT);
			}
		}, 50);
	}

	/**
	 * Created on the first load and reused after that; it orders readings by ascending
	 * monitorTime.
	 */
	private Comparator<TempertureInfo> timeComparator;

	private void loadTemperatures() {
		if (timeComparator == null) {
			timeComparator = new Comparator<TempertureInfo>() {
				@Override
				public int compare(TempertureInfo o1, TempertureInfo o2) {
					// Compares the values as longs, so large timestamps cannot overflow the way a
					// subtraction cast to int could.
					return new Long(o1.getMonitorTime()).compareTo(o2.getMonitorTime());
				}
			};
		}
		if (NetworkUtils.isNetworkAvailable(activity)) {
			// Without a network nothing happens, and the charts keep whatever they last showed.
			HealthRequests.loadOneTemperaturePage(date, tempType, new ResultCallback() {
				@Override
				public void onResult(Object result) {
					if (result == null) {
						return;
					}
					List<TempertureInfo> temps = (List<TempertureInfo>) result;
					// An empty reply still clears the charts through showTemperatures, but nothing
					// is cached.
					if (temps.isEmpty()) {
						showTemperatures(temps);
						return;
					}
					Collections.sort(temps, timeComparator);
					showTemperatures(temps);
					// Caching comes after showing, so the list is stored already sorted.
					HealthRepository.getInstance().saveTempertureList(temps);
				}
			});
		}
	}

	private void showTemperatures(List<TempertureInfo> temps) {
		// Type 1 keeps its readings in separate files that have to be loaded first.
		if (tempType == 1 && temps != null && temps.size() > 0) {
			restoreTempList(temps);
		} else {
			tempList.clear();
			tempList.addAll(temps);
			refreshCharts();
		}
	}

	/**
	 * Clears the selection in every calendar fragment the adapter has created, then loads the new
	 * date's readings.
	 */
	public void setDate(String date) {
		this.date = date;
		for (CalendarFragment fragment : fragments) {
			fragment.clearSelection();
		}
		loadTemperatures();
	}

	/**
	 * Downloads and file reads block, which is why the subclass runs this method on the background
	 * executor and refreshCharts on the UI thread.
	 */
	void restoreTempList(List<TempertureInfo> temps) {
		tempList.clear();
		for (TempertureInfo temp : temps) {
			// A record with no local path is downloaded once, and the new path is saved so the
			// next load reads the local file.
			if (TextUtils.isEmpty(temp.tempPath)) {
				temp.tempPath = OfflineDataUploader.downloadFile(temp.tempFile, 1006);
				HealthRepository.getInstance().saveTemperture(temp);
			}
			// If the download gives no path, the record is skipped and the others are still
			// loaded.
			if (!TextUtils.isEmpty(temp.tempPath)) {
				String json = FileUtils.readTextFile(temp.tempPath);
				List<TempertureInfo> tempers = new Gson().fromJson(json, new com.google.gson.reflect.TypeToken<List<TempertureInfo>>() {}.getType());
				if (tempers != null && !tempers.isEmpty()) {
					// Marks the first reading from each file before the readings are appended to
					// tempList.
					tempers.get(0).isStart = true;
					tempList.addAll(tempers);
				}
			}
		}
		// The charts are refreshed once, after all files are read, not once per file.
		refreshCharts();
	}

	void showPrevious() {
		if (currentIndex <= 0) {
			return;
		}
		currentIndex -= 1;
		selectPage(currentIndex);
	}

	/**
	 * For example, with 12 months and currentIndex 11, showNext returns without changing the page.
	 */
	void showNext() {
		if (currentIndex >= months.size() - 1) {
			return;
		}
		currentIndex += 1;
		selectPage(currentIndex);
	}

	public void selectPage(int page) {
		// Only the upper bound is checked; the null check covers calls made before initViews
		// creates the adapter.
		if (pagerAdapter != null && pagerAdapter.getCount() > page) {
			mPager.setCurrentItem(page);
		}
	}

	@Override
	public void onScrolled(int x, boolean clicked) {
		slideChart.syncScroll(x, new FloatCallback() {
			@Override
			public void onValue(float value) {
				valueChart.setValueText(value);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fragments.clear();
	}

	public class MonthPagerAdapter extends FragmentPagerAdapter {
		public MonthPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getCount() {
			// One page per month, so a page position is always a valid index into months.
			return months.size();
		}

		/**
		 * Each call builds a new fragment with the current date and type; the contains check
		 * relies on CalendarFragment equality to avoid adding duplicates to fragments.
		 */
		@Override
		public CalendarFragment getItem(int position) {
			String month = months.get(position);
			CalendarFragment fragment = CalendarFragment.newInstance(month, date, tempType);
			if (!fragments.contains(fragment)) {
				fragments.add(fragment);
			}
			return fragment;
		}
	}
}
