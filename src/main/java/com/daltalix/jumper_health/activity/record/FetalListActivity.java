/*
 * Shows the list of fetal heart monitoring records and lets the user play, open as a PDF report,
 * upload or delete each one. A pull-to-refresh starts the flow. When online, unsynced local
 * records are loaded first and then the next server page is fetched. When offline, a page is read
 * from local storage instead. Every path feeds mergeRecords, which appends into the shared records
 * list behind the adapter. pageIndex is shared by server and local paging. The upload view's state
 * doubles as a guard against overlapping uploads, and setupListView must run before any of this
 * because it creates the list, adapter and upload view.
 */
package com.daltalix.jumper_health.activity.record;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.FhrListAdapter;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.PdfPathInfo;
import com.daltalix.jumper_health.net.FileDownloader;
import com.daltalix.jumper_health.popup.JumperDialog;
import com.daltalix.jumper_health.presenter.FhrUploadTask;
import com.daltalix.jumper_health.presenter.OfflineDataUploader;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.other.RefreshableListView;
import com.daltalix.jumper_health.view.other.RefreshableView;
import com.daltalix.jumper_health.view.other.UploadDataView;
import com.daltalix.jumper_health.view.other.UploadDataView_;

import com.daltalix.playback.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 胎监记录列表
 */
public class FetalListActivity extends TopBaseActivity implements RefreshableView.OnRefreshListener,
        RefreshableListView.ListLoadListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Assigned by the subclass's view binding just before setupListView runs, so it is null until
     * the layout is set.
     */
    RefreshableListView listView;

    /**
     * Parent that setupListView adds the upload view into.
     */
    RelativeLayout uploadContainer;

    private UploadDataView uploadView;

    /**
     * Created with the activity, so its posts run on the thread that constructed it.
     */
    Handler handler = new Handler();

    /**
     * Incremented before each server fetch, so the first request asks for page 1;
     * reloadLocalRecords reads the local page at the same index.
     */
    private int pageIndex = 0;
    /**
     * Reset to 10 on every fetch; a server page shorter than this ends paging.
     */
    private int pageSize = 10;

    @Override
    public void initPage() {

        setTopTitle(R.string.fetal_records);

        setLeftButtonBack();

        setRightButton(R.mipmap.notes_pic03, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAllRecords();
            }
        });
        // Stays disabled until setUploadState finds unuploaded records.
        setRightButtonEnabled(false);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Online: merge unsynced records, then fetch from the server. Offline: fall back
                // to the stored page.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    loadLocalRecords();
                } else {
                    onRefreshFailed();
                }

            }
        }, 10L);
    }

    private FhrListAdapter adapter;
    private List<FhrMonitorInfo> records;

    /**
     * Called from the subclass once views are bound; it creates records, adapter and uploadView,
     * which the rest of the class assumes are non-null.
     */
    void setupListView() {


        uploadView = UploadDataView_.build(activity, uploadContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAllRecords();
            }
        });

        uploadContainer.addView(uploadView);


        listView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));
        listView.setDividerHeight(HealthUtils.dpToPx(this, 6.0F));
        listView.setOnRefreshListener(this);
        listView.setPullState(1000);

        records = new ArrayList<>();
        adapter = new FhrListAdapter(this, records);
        // Tapping a record's not-uploaded marker uploads just that record.
        adapter.setUnUploadListener(new FhrListAdapter.UnUploadListener() {
            @Override
            public void onUnUploadClick(FhrMonitorInfo info) {
                uploadRecord(info);
            }
        });

        // Tapping a record id opens its PDF report, after the storage permission check.
        adapter.setRecordIdListener(new FhrListAdapter.RecordIdListener() {
            @Override
            public void onRecordIdClick(long id) {
                openPdfWithPermission(id);
            }
        });

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        listView.startRefresh();
    }

    @Override
    public void onAnyEvent(Object event) {
        if (event instanceof String) {
            // Lets other screens trigger a full upload through the event bus with this string.
            if (TextUtils.equals("FetalListActivity.upload_fhr_list", (String) event)) {
                uploadAllRecords();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FhrMonitorInfo record = (FhrMonitorInfo) parent.getItemAtPosition(position);
        FetalPlayActivity_.builder(activity)
                .withFhrMonitorInfo(record)
                .start();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FhrMonitorInfo record = (FhrMonitorInfo) parent.getItemAtPosition(position);
        confirmDeleteRecord(record);
        // Returning true consumes the long press, so a delete request does not also open playback.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppTools.getInstance().setLoggedIn(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppTools.getInstance().setLoggedIn(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered for the whole create–destroy span, so broadcasts are handled
        // even while the activity is paused.
        registerReceiver(updateReceiver, new IntentFilter("FetalListActivity.update_fhr_list"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(updateReceiver);
    }

    /**
     * 更新页面的广播
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("FetalListActivity.update_fhr_list")) {
                // Rebuilds the list from local storage and recounts unuploaded records.
                reloadLocalRecords(true);
            }
        }
    };

    /**
     * With no records, hides the list and shows a no-data view whose retry resets pageIndex to 0,
     * so the next fetch requests page 1 again with the refresh flag set.
     */
    private void updateEmptyView() {
        if (records.size() == 0) {
            listView.setVisibility(View.GONE);
            showNoDataView(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageIndex = 0;
                    fetchRecordPage(true);
                }
            });
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deduplicates by testTime with a nested scan. Example: records at testTimes {100, 200} and
     * new {200, 300} adds only 300. Duplicates within one batch also collapse, because added items
     * join records before later ones are checked. The adapter is notified even when newRecords is
     * null.
     */
    private void mergeRecords(List<FhrMonitorInfo> newRecords) {
        if (newRecords != null) {
            for (int i = 0; i < newRecords.size(); i++) {

                boolean isExist = false;
                for (int j = 0; j < records.size(); j++) {
                    FhrMonitorInfo newRecord = newRecords.get(i);
                    FhrMonitorInfo record = records.get(j);
                    if (newRecord.testTime == record.testTime) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    records.add(newRecords.get(i));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * When write access is not yet granted, this call only requests both storage permissions with
     * request code 0 and does not open the report.
     */
    private void openPdfWithPermission(long id) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 0);

        } else {
            openPdf(id);
        }
    }

    /**
     * Offline path: advances pageIndex as a server fetch would, shows that page from local
     * storage, and ends the refresh with pull state 1003.
     */
    private void onRefreshFailed() {
        pageIndex += 1;
        reloadLocalRecords(true);
        listView.setOnRefreshComplete();
        listView.setPullState(1003);
    }

    /**
     * The upload button and view reflect whether any unsynced records exist before the server page
     * arrives.
     */
    private void loadLocalRecords() {
        //获取未同步的
        List<FhrMonitorInfo> unsyncedFhrMonitorList = HealthRepository.getInstance().getUnsyncedFhrMonitor();
        if (unsyncedFhrMonitorList != null) {
            setUploadState(!unsyncedFhrMonitorList.isEmpty());
            mergeRecords(unsyncedFhrMonitorList);
        }

        fetchRecordPage(false);
    }

    /**
     * Example: with pageIndex 0 this requests page 1 of size 10. If 7 records return, they are
     * saved locally, merged, and the pull state becomes 1003. The refresh indicator is always
     * stopped and the empty view re-evaluated, whatever the result.
     */
    private void fetchRecordPage(boolean isRefresh) {
        pageIndex += 1;
        pageSize = 10;

        HealthRequests.loadHeartRateList(isRefresh, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                listView.setOnRefreshComplete();
                if (result != null) {
                    List<FhrMonitorInfo> response = (List<FhrMonitorInfo>) result;

                    // Server records are stored locally before merging, so the offline path can
                    // show them later.
                    HealthRepository.getInstance().saveFhrMonitorList(response);

                    mergeRecords(response);

                    if (response.size() < pageSize) {
                        listView.setPullState(1003);
                    }
                } else {
                    listView.setPullState(1003);
                }
                updateEmptyView();
            }
        });

    }

    /**
     * Chains two async steps: fetch the report paths, then download the PDF, then open the viewer
     * with both the PDF and PNG paths. A null report or an empty download path ends silently.
     */
    private void openPdf(long id) {

        HealthRequests.loadHeartRateReport(id, new ResultCallback() {

            @Override
            public void onResult(Object result) {
                if (null != result) {
                    final PdfPathInfo pdfPathInfo = (PdfPathInfo) result;

                    new FileDownloader(pdfPathInfo.pdfPath, 1003, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            String osBeanPath = (String) result;
                            Logger.log(osBeanPath);
                            if (TextUtils.isEmpty(osBeanPath)) {
                                return;
                            }

                            startActivity(new Intent(activity, FetalPDFActivity.class)
                                    .putExtra("pngPath", pdfPathInfo.pngPath)
                                    .putExtra("path", osBeanPath)
                                    .setData(Uri.parse(osBeanPath)));
                        }
                    }).startDownload();
                }
            }
        });
    }

    /**
     * Unlike mergeRecords from a server fetch, this replaces the list with the local page at
     * pageIndex. With isCheck, e.g. 2 unuploaded among 10 records enables uploading; 0 disables
     * it.
     */
    private void reloadLocalRecords(boolean isCheck) {
        records.clear();
        List<FhrMonitorInfo> fhrMonitorPage = HealthRepository.getInstance().getFhrMonitorPage(pageIndex, pageSize);
        Logger.log("---------------------------获取本地胎监数据 " + fhrMonitorPage.size());

        if (isCheck) {
            int unUpload = 0;
            for (FhrMonitorInfo i : fhrMonitorPage) {
                if (i.unUpload()) {
                    unUpload++;
                }
            }
            setUploadState(unUpload > 0);
        }

        mergeRecords(fhrMonitorPage);
        updateEmptyView();
    }

    /**
     * On confirm, the record is removed locally and from the list at once. If offline, or if the
     * server delete returns null, its id is stored via AppSettings.
     */
    private void confirmDeleteRecord(final FhrMonitorInfo record) {
        JumperDialog deleteDialog = new JumperDialog(activity);
        deleteDialog.setTitle(R.string.delete_record);
        deleteDialog.setContent(R.string.delete_record_cloud);
        deleteDialog.setRightListener(new JumperDialog.ButtonListener() {
            @Override
            public void onClick() {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    AppSettings.addFhrDeviceId(record.id);
                } else {
                    HealthRequests.deleteHeartRate(record.id, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            if (result == null) {
                                AppSettings.addFhrDeviceId(record.id);
                            }
                        }
                    });
                }

                // Runs without waiting for the server callback, so the local delete happens
                // whether or not the server delete succeeds.
                HealthRepository.getInstance().deleteFhrMonitor(record);

                records.remove(record);
                adapter.notifyDataSetChanged();
            }
        });
        deleteDialog.show();
    }

    /**
     * Keeps the top-right button and the upload view in step: enabled with state -1, or disabled
     * with state -4.
     */
    private void setUploadState(boolean isUpload) {
        if (isUpload) {
            setRightButtonEnabled(true);
            uploadView.setState(-1);
        } else {
            setRightButtonEnabled(false);
            uploadView.setState(-4);
        }
    }

    /**
     * Refuses to run offline or while the state is -2. Result null sets -3, 0 sets -1, and 1 keeps
     * -2 and reloads without a recount. Any other result reloads with a recount, which resets the
     * state through setUploadState.
     */
    private void uploadAllRecords() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(R.string.network_error);
            return;
        }
        // -2: upload in progress
        if (-2 == uploadView.getState()) {
            return;
        }
        uploadView.setState(-2);
        OfflineDataUploader.uploadFhr(activity, false, new ResultCallback() {
            @Override
            public void onResult(Object result) {

                if (result == null) {
                    Logger.log("-----------上传失败");
                    uploadView.setState(-3);
                } else if (result instanceof Integer && ((Integer) result) == 0) {
                    uploadView.setState(-1);
                } else if (result instanceof Integer && ((Integer) result) == 1) {
                    uploadView.setState(-2);
                    reloadLocalRecords(false);
                } else {
                    reloadLocalRecords(true);
                }
            }
        });
    }

    /**
     * Same guards as uploadAllRecords, but uploads one record through FhrUploadTask.
     */
    private void uploadRecord(final FhrMonitorInfo record) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(R.string.network_error);
            return;
        }
        if (-2 == uploadView.getState()) {
            return;
        }
        uploadView.setState(-2);
        FhrUploadTask uploadTask = new FhrUploadTask(activity, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    reloadLocalRecords(true);
                    // Overrides the state the recount just set, while the right button keeps the
                    // recount's enabled state.
                    uploadView.setState(-4);
                } else {
                    uploadView.setState(-3);
                }
            }
        });
        uploadTask.upload(record);
    }
}
