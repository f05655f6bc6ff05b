/*
 * Lists therapy sessions page by page. startRefresh, or a pull, calls onRefresh, which after a
 * short delay runs loadPage. Online, loadPage appends the next server page to records and saves it
 * in HealthRepository; offline, it replaces records with the locally stored sessions. onDataLoaded
 * then updates the adapter, the error view and the pull state. A tap opens the detail screen for
 * that session, and a long press asks before deleting it.
 */
package com.daltalix.jumper_health.activity.record;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.TherapyListAdapter;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.popup.JumperDialog;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.view.other.RefreshableListView;
import com.daltalix.jumper_health.view.other.RefreshableView;

import java.util.ArrayList;
import java.util.List;

public class TherapyListActivity extends TopBaseActivity implements RefreshableView.OnRefreshListener, RefreshableListView.ListLoadListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    RefreshableListView listView;
    private List<TherapyInfo> records;
    private TherapyListAdapter adapter;
    Handler handler = new Handler();
    /**
     * Number of the last page requested. It is incremented before each network request, so the
     * first request asks for page 1.
     */
    private int pageIndex = 0;

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTitle(R.string.tens_recore);

    }

    void initListView() {
        listView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));
        listView.setDividerHeight(HealthUtils.dpToPx(this, 6.0F));
        listView.setOnRefreshListener(this);
        listView.setPullState(1000);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The adapter and the activity share this list. It is mutated in place and the adapter
        // notified; the list itself is never replaced.
        records = new ArrayList<TherapyInfo>();
        adapter = new TherapyListAdapter(this, records);
        listView.setAdapter(adapter);
        // Begins the first load through onRefresh.
        listView.startRefresh();
    }

    @Override
    public void onRefresh() {
        // Waits 10 ms when online and 1000 ms when offline before running loadPage on this
        // activity's handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPage();
            }
        }, NetworkUtils.isNetworkAvailable(activity) ? 10 : 1000);
    }

    private void onDataLoaded() {
        adapter.notifyDataSetChanged();
        // An empty list shows the error view. Otherwise the pull state becomes 1003 when the count
        // isn't a multiple of 10, e.g. 23 records. It also becomes 1003 when page 2 ends with
        // exactly 10 records, meaning page 2 added nothing. With 20 records after page 2 the state
        // stays unchanged.
        if (records.size() == 0) {
            showErrorView();
        } else if (records.size() % 10 != 0 || (pageIndex == 2 && records.size() == 10)) {
            listView.setPullState(1003);
        }
        // After the first page, the list scrolls back to the top.
        if (pageIndex == 1) {
            listView.smoothScrollToPosition(0);
        }
    }

    private void loadPage() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The page number advances before the request and is not rolled back if the result is
            // null.
            pageIndex++;
            HealthRequests.loadPhysiotherapyList(pageIndex, 10, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    listView.setOnRefreshComplete();
                    // A null result adds nothing but still runs onDataLoaded, so the error view
                    // and the pull state are still updated.
                    if (result != null) {
                        List<TherapyInfo> list = (List<TherapyInfo>) result;
                        HealthRepository.getInstance().saveTherapyList(list);
                        records.addAll(list);
                    }
                    onDataLoaded();
                }
            });
        } else {
            listView.setOnRefreshComplete();
            // Offline, the list is rebuilt from storage rather than appended to, and pageIndex is
            // left as it is.
            records.clear();
            List<TherapyInfo> list = HealthRepository.getInstance().getTherapyList();
            records.addAll(list);
            onDataLoaded();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TherapyInfo therapyInfo = (TherapyInfo) parent.getItemAtPosition(position);
        TherapyDetailActivity_.builder(activity).withTherapyInfo(therapyInfo).start();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        confirmDelete((TherapyInfo) parent.getItemAtPosition(position));
        return true;
    }

    private void confirmDelete(final TherapyInfo therapyInfo) {
        JumperDialog multipleSetDialog = new JumperDialog(activity);
        multipleSetDialog.setTitle(R.string.delete_record);
        multipleSetDialog.setContent(R.string.delete_record_cloud);
        multipleSetDialog.setRightListener(new JumperDialog.ButtonListener() {
            @Override
            public void onClick() {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    // Offline, the id is handed to AppSettings.addTherapyDeviceId instead of
                    // sending a server request. Online, the server call's result is ignored.
                    AppSettings.addTherapyDeviceId(therapyInfo.id);
                } else {
                    HealthRequests.deletePhysiotherapy(therapyInfo.id, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {

                        }
                    });
                }
                // Local and on-screen removal happen in both cases without waiting for the server.
                // remove(Object) finds the item by equals.
                HealthRepository.getInstance().deleteTherapy(therapyInfo);
                records.remove(therapyInfo);
                adapter.notifyDataSetChanged();
            }
        });
        multipleSetDialog.show();
    }
}
