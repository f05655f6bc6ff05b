/*
 * Shows a pull-to-refresh list of blood pressure records and lets the user delete one by
 * long-pressing it. Each refresh waits briefly, then either fetches the next server page or,
 * offline, replaces the list with the locally stored copy. When the list is empty, unsynced local
 * records are put in before the server page. Every load path ends in finishRefresh, which closes
 * the refresh indicator, redraws the shared records list through the adapter and swaps in the
 * error view when nothing was loaded. The header buttons open the trend chart screen and share a
 * web page built from the user id and language.
 */
package com.daltalix.jumper_health.activity.record;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.BloodPAdapter;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.presenter.ShareHelper;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.view.other.RefreshableListView;
import com.daltalix.jumper_health.view.other.RefreshableView;
import com.daltalix.jumper_health.popup.JumperDialog;

import java.util.ArrayList;
import java.util.List;

public class BloodPListActivity extends TopBaseActivity implements
		RefreshableView.OnRefreshListener, RefreshableListView.ListLoadListener {

	RefreshableListView listView;
	/**
	 * Backing list shared with the adapter; it is changed in place, so changes appear only after
	 * notifyDataSetChanged.
	 */
	private List<BloodPInfo> records;
	private BloodPAdapter adapter;

	Handler handler = new Handler();

	/**
	 * Must run after listView has been bound; startRefresh at the end triggers the first load
	 * through onRefresh.
	 */
	void initListView() {
		listView.setBackgroundColor(ContextCompat.getColor(this,
				R.color.transparent));
		listView.setDivider(new ColorDrawable(ContextCompat.getColor(this,
				R.color.transparent)));
		listView.setDividerHeight(HealthUtils.dpToPx(this, 6));
		listView.setOnRefreshListener(this);
		listView.setPullState(1000);

		records = new ArrayList<BloodPInfo>();
		adapter = new BloodPAdapter(this, records);
		listView.setAdapter(adapter);

		listView.startRefresh();

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				BloodPInfo info = (BloodPInfo) parent.getItemAtPosition(position);
				confirmDelete(info);
				// Returning true consumes the long press so no item click follows it.
				return true;
			}
		});
	}

	private void finishRefresh() {
		listView.setOnRefreshComplete();
		adapter.notifyDataSetChanged();

		// With no records at all, the right header button is disabled and the error view is shown
		// in place of the list.
		if (records.size() == 0) {
			setRightButtonEnabled(false);
			showErrorView();
		}

	}

	/**
	 * Last server page requested; requestPage pre-increments it, so the first request asks for
	 * page 1.
	 */
	private int page = 0;

	private void loadLocalRecords() {
		List<BloodPInfo> list = HealthRepository.getInstance().getBloodPList();
		// Clearing first makes the offline list fully replace whatever was on screen.
		records.clear();
		records.addAll(list);
		finishRefresh();
		// no more pages to load
		listView.setPullState(1003);
	}

	private void loadRecords() {

		// Unsynced records are added only to an empty list, so they sit ahead of the first server
		// page.
		if (records != null && records.size() == 0) {
			List<BloodPInfo> list = HealthRepository.getInstance().getUnsyncedBloodP();
			
			if (list != null) {
				records.addAll(list);
			}
		}
		requestPage();
	}

	private void requestPage() {
		// Pages hold 10 records; ++page makes the first call fetch page 1, the next page 2.
		HealthRequests.loadBloodPressureList(++page, 10, new ResultCallback() {

			@Override
			public void onResult(final Object result) {
				if (result != null) {
					final List<BloodPInfo> list = (List<BloodPInfo>) result;
					Log.e("dev", "list = " + new Gson().toJson(list));

					// Each fetched page is stored locally so the offline path can show it later.
					HealthRepository.getInstance().saveBloodPList(list);
					records.addAll(list);
					Log.e("dev", "infoList = " + new Gson().toJson(records));

					// A short page, for example 7 of 10, means the server has no more, so paging
					// is stopped as on the offline path; a null result stops it too.
					if (list.size() < 10) {
						listView.setPullState(1003);
					}
				} else {

					listView.setPullState(1003);
				}

				finishRefresh();
			}
		});
	}

	@Override
	public void onRefresh() {
		// The 10 ms delay runs the load on a later pass of the main looper rather than inside the
		// refresh listener call.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (NetworkUtils.isNetworkAvailable(activity)) {
					loadRecords();

				} else {
					loadLocalRecords();
				}

			}
		}, 10);
	}

	@Override
	public void initPage() {
		setLeftButtonBack();
		setTopTitle(R.string.blood_pressure_record);
		setRightButton(R.mipmap.notes_btn_quxian, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BloodPRecordActivity_.builder(BloodPListActivity.this).start();
			}
		});

		setRightButton2(R.mipmap.notes_btn_share, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = "http://app.example/h5/pressure/index.html?userId="
								+ AppTools.getInstance().getUserInfo().id + "&language="
								+ AppTools.getInstance().getLanguage();
						ShareHelper.share(activity, url);
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void confirmDelete(final BloodPInfo info) {
		JumperDialog dialog = new JumperDialog(activity);
		dialog.setTitle(R.string.delete_record);
		dialog.setContent(R.string.delete_record_cloud);
		dialog.setRightListener(new JumperDialog.ButtonListener() {

			@Override
			public void onClick() {
				// records that were never uploaded are only removed locally
				if (info.getId() == 0) {
					HealthRepository.getInstance().deleteBloodPRecord(info);
					records.remove(info);
					adapter.notifyDataSetChanged();
				} else {
					// Uploaded records are deleted on the server first; the local copy and the
					// list row go only when the server returns a non-null result, and nothing
					// happens offline.
					if (NetworkUtils.isNetworkAvailable(activity)) {
						HealthRequests.deleteBloodPressure(info.getId(),
								new ResultCallback() {

									@Override
									public void onResult(Object result) {
										if (result != null) {
											HealthRepository.getInstance().deleteBloodPRecord(info);
											records.remove(info);
											adapter.notifyDataSetChanged();
										}
									}
								});
					}
				}

			}
		});
		dialog.show();
	}
}
