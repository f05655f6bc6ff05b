/*
 * Shows the user's temperature records in a pull-to-refresh list. With a network it requests pages
 * of 10, appends them and caches them in HealthRepository. Without a network it replaces the list
 * with the cached history. A tap opens TemperatureRecordActivity_ for that record's type and date.
 * A long press asks for confirmation and then deletes the record locally, either deleting it on
 * the server or saving its id when offline. setupListView needs listView to be assigned first,
 * which the subclass does in onViewChanged.
 */
package com.daltalix.jumper_health.activity.record;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.TemperatureListAdapter;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.view.other.RefreshableListView;
import com.daltalix.jumper_health.view.other.RefreshableView;
import com.daltalix.jumper_health.popup.JumperDialog;

import java.util.ArrayList;
import java.util.List;

public class TemperatureListActivity extends TopBaseActivity implements RefreshableView.OnRefreshListener, RefreshableListView.ListLoadListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Null until the subclass binds it from the layout.
	 */
	RefreshableListView listView;

	/**
	 * Created along with the activity on the main thread, so the runnables it posts run on the
	 * main thread and may touch the list.
	 */
	Handler handler = new Handler();
	/**
	 * Number of pages requested so far; it is pre-incremented, so the first request asks for page
	 * 1.
	 */
	private int pageIndex = 0;

	private List<TempertureInfo> records;
	private TemperatureListAdapter adapter;

	@Override
	public void initPage() {
		setLeftButtonBack();
		setTitle(R.string.temperature_recore);
	}

	/**
	 * records and adapter are created before startRefresh, so the first load has a list and
	 * adapter to fill.
	 */
	void setupListView() {
		listView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
		listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));
		listView.setDividerHeight(HealthUtils.dpToPx(this, 6.0F));
		listView.setOnRefreshListener(this);
		listView.setPullState(1000);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		records = new ArrayList<>();
		adapter = new TemperatureListAdapter(this, records);
		listView.setAdapter(adapter);
		listView.startRefresh();
	}

	@Override
	public void onRefresh() {
		// Offline loading waits a little longer before finishing the refresh.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadRecords();
			}
		}, NetworkUtils.isNetworkAvailable(activity) ? 10 : 1000);
	}

	/**
	 * Examples: 0 records shows the error view; 25 records (25 % 10 = 5) marks the end; 20 records
	 * after page 2 stays loadable; 10 records after page 2 means page 2 came back empty, so it
	 * also marks the end.
	 */
	private void updateList() {
		adapter.notifyDataSetChanged();
		if (records.size() == 0) {
			showErrorView();
		} else if (records.size() % 10 != 0 || pageIndex == 2 && records.size() == 10) {
			// A page shorter than 10 records means there is nothing more to load.
			listView.setPullState(1003);
		}
		// Page 1 means the first page has just been added, so the list returns to the top.
		if (pageIndex == 1) {
			listView.smoothScrollToPosition(0);
		}
	}

	private void loadRecords() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			// pageIndex advances before the reply arrives, so a failed (null) page is not
			// requested again by the next load.
			HealthRequests.loadTemperatureList(++pageIndex, 10, new ResultCallback() {
				@Override
				public void onResult(Object result) {
					// The refresh is completed before the null check, so the spinner also stops
					// when the request fails.
					listView.setOnRefreshComplete();
					if (result != null) {
						List<TempertureInfo> results = (List<TempertureInfo>) result;
						// Stored so the offline branch can show these records later.
						HealthRepository.getInstance().saveTempertureList(results);
						records.addAll(results);
					}
					updateList();
				}
			});
		} else {
			listView.setOnRefreshComplete();
			// Offline there is no paging: the whole cached history replaces the list, and
			// pageIndex is left unchanged.
			records.clear();
			records.addAll(HealthRepository.getInstance().getTempertureHistory());
			updateList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TempertureInfo record = (TempertureInfo) parent.getItemAtPosition(position);
		TemperatureRecordActivity_.builder(activity)
				.withTempType(record.tempType)
				.withDate(DateUtils.formatDate(record.monitorTime)).start();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		confirmDelete((TempertureInfo) parent.getItemAtPosition(position));
		// Returning true consumes the long press, so the item click does not also fire.
		return true;
	}

	/**
	 * The record is removed from the cache and the list in both branches, and the server reply is
	 * ignored, so the list does not wait for the remote delete.
	 */
	private void confirmDelete(final TempertureInfo info) {
		JumperDialog dialog = new JumperDialog(activity);
		dialog.setTitle(R.string.delete_record);
		dialog.setContent(R.string.delete_record_cloud);
		dialog.setRightListener(new JumperDialog.ButtonListener() {
			@Override
			public void onClick() {
				// Without a network the id is kept so the record can be deleted remotely later.
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					AppSettings.addTempDeviceId(info.id);
				} else {
					HealthRequests.deleteTemperature(info.id, new ResultCallback() {

						@Override
						public void onResult(Object result) {
						}
					});
				}
				HealthRepository.getInstance().deleteTemperture(info);
				records.remove(info);
				adapter.notifyDataSetChanged();
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
