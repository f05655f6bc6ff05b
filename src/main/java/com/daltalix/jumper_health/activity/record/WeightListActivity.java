/*
 * Shows the user's weight records in a pull-to-refresh list and lets a long press delete one.
 * initListView creates the shared records list and its adapter, then starts a refresh. onRefresh
 * reads pages from the server when a network is available, and from the local repository
 * otherwise. Both paths end in onDataLoaded, which stops the refresh indicator and redraws the
 * list. pageIndex advances with each server request, so later loads append the next page to the
 * same list.
 */
package com.daltalix.jumper_health.activity.record;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.WeightListAdapter;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.popup.JumperDialog;
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.jumper_health.view.other.RefreshableListView;
import com.daltalix.jumper_health.view.other.RefreshableView;

import java.util.ArrayList;
import java.util.List;

public class WeightListActivity extends TopBaseActivity implements RefreshableView.OnRefreshListener, RefreshableListView.ListLoadListener, AdapterView.OnItemLongClickListener {
    RefreshableListView listView;
    Handler handler = new Handler();
    private WeightListAdapter adapter;
    private List<WeightInfo> records;
    /**
     * Last server page requested. It starts at 0, so the first fetch asks for page 1, and cached
     * unsynced records are added only before that first fetch.
     */
    private int pageIndex = 0;

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTitle(R.string.weight_record);
        setRightButton(R.mipmap.notes_btn_quxian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WeightListActivity.this, WeightRecordActivity_.class));
            }
        });
    }

    /**
     * records and adapter are created here, so every load and delete path depends on this method
     * having run first.
     */
    void initListView() {
        listView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));
        listView.setDividerHeight(HealthUtils.dpToPx(this, 6.0F));
        listView.setOnRefreshListener(this);
        listView.setPullState(1000);
        listView.setOnItemLongClickListener(this);
        records = new ArrayList<WeightInfo>();
        adapter = new WeightListAdapter(this, records);
        listView.setAdapter(adapter);
        listView.startRefresh();
    }

    @Override
    public void onRefresh() {
        // The load runs on the handler after a 10 ms delay rather than inside the listener call
        // itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    loadCachedThenFetch();
                } else {
                    loadLocalPage();
                }
            }
        }, 10);
    }

    private void onDataLoaded() {
        listView.setOnRefreshComplete();
        adapter.notifyDataSetChanged();
        // A load that leaves the list empty shows the error view instead of a blank list.
        if (records.size() == 0) {
            showErrorView();
        }
    }

    private void loadLocalPage() {
        List<WeightInfo> list = HealthRepository.getInstance().getWeights(false);
        // Clearing first makes an offline refresh replace the shown list rather than append to it.
        records.clear();
        records.addAll(list);
        onDataLoaded();
        listView.setPullState(1003);
    }

    private void loadCachedThenFetch() {
        List<WeightInfo> cached = HealthRepository.getInstance().getUnsyncedWeights();
        // records is not cleared on this path, so each server page is added after whatever the
        // list already holds.
        if (cached != null && pageIndex == 0) records.addAll(cached);
        fetchPage();
    }

    private void fetchPage() {
        // The index is incremented before the request, so it counts pages requested even when the
        // result comes back null.
        pageIndex++;
        HealthRequests.loadWeightList(pageIndex, 10, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    List<WeightInfo> list = (List<WeightInfo>) result;
                    // Each fetched page is saved to the repository before it is added to the
                    // displayed list.
                    HealthRepository.getInstance().saveWeightList(list);
                    records.addAll(list);
                    // A page with fewer than 10 items, for example 7, sets the same pull state,
                    // 1003, as a null result or an offline load.
                    if (list.size() < 10) listView.setPullState(1003);
                } else {
                    listView.setPullState(1003);
                }
                onDataLoaded();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("@@@@@@@", "@@@@@@@@@");
        confirmDelete((WeightInfo) parent.getItemAtPosition(position));
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }

    private void confirmDelete(final WeightInfo weightInfo) {
        JumperDialog multipleSetDialog = new JumperDialog(activity);
        multipleSetDialog.setTitle(R.string.delete_record);
        multipleSetDialog.setContent(R.string.delete_record_cloud);
        multipleSetDialog.setRightListener(new JumperDialog.ButtonListener() {
            @Override
            public void onClick() {
                // With a network, the server delete is sent and its result is ignored. Offline,
                // the id is stored through AppSettings instead. Either way, the record leaves the
                // repository and the list at once, without waiting for the server.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    HealthRequests.deleteWeight(weightInfo.id, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {

                        }
                    });
                } else {
                    AppSettings.addWeightDeviceId(weightInfo.id);
                }
                HealthRepository.getInstance().deleteWeight(weightInfo);
                // This removes the same instance that the adapter returned for the pressed row.
                records.remove(weightInfo);
                adapter.notifyDataSetChanged();
            }
        });
        multipleSetDialog.show();
    }
}
