/*
 * Shows the blood-oxygen records in a pull-to-refresh list. Online, it first adds the locally
 * unsynced records, then pages server records 10 at a time, saving each page locally and appending
 * it to the list. Offline, it shows the whole local table. Opening a record's report first checks
 * the write-storage permission. The upload flows match the other list screen, but after an upload
 * the list is reloaded from the local store through refreshRecordList. showEmptyView switches
 * between the list and the no-data view.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.record.FetalPDFActivity;
import com.daltalix.jumper_health.adapter.OximeterListAdapter;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.PdfPathInfo;
import com.daltalix.jumper_health.net.FileDownloader;
import com.daltalix.jumper_health.presenter.OfflineDataUploader;
import com.daltalix.jumper_health.presenter.OxygenUploadTask;
import com.daltalix.jumper_health.popup.JumperDialog;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.other.RefreshableListView;
import com.daltalix.jumper_health.view.other.RefreshableView;
import com.daltalix.jumper_health.view.other.UploadDataView;
import com.daltalix.jumper_health.view.other.UploadDataView_;

import java.util.ArrayList;
import java.util.List;

public class OximeterListActivity extends TopBaseActivity implements RefreshableView.OnRefreshListener,
        RefreshableListView.ListLoadListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    RefreshableListView refreshListView;

    RelativeLayout uploadContainer;

    private List<OximeterInfo> records;
    private OximeterListAdapter adapter;
    private UploadDataView uploadView;


    @Override
    public void initPage() {
        setTitle(R.string.oximeter);
        setLeftButtonBack();
        setRightButton(R.mipmap.notes_btn_quxian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OximeterRecordActivity_.intent(activity).start();
            }
        });
    }

    /**
     * Expects refreshListView and uploadContainer to be assigned before it runs. The per-row
     * report click goes through checkStoragePermission instead of opening the report directly.
     */
    void initViews9() {
        uploadView = UploadDataView_.build(activity, uploadContainer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadRecords();
            }
        });
        uploadContainer.addView(uploadView);

        refreshListView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        refreshListView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));
        refreshListView.setDividerHeight(HealthUtils.dpToPx(this, 6.0F));
        refreshListView.setOnRefreshListener(this);
        refreshListView.setPullState(1000);
        records = new ArrayList<>();
        adapter = new OximeterListAdapter(this, records);
        adapter.setUnUploadListener(new OximeterListAdapter.OximeterUnUploadListener() {
            @Override
            public void onUnUploadClick(OximeterInfo record) {
                uploadRecord(record);
            }
        });
        adapter.setRecordIdListener(new OximeterListAdapter.OximeterRecordIdListener() {
            @Override
            public void onRecordIdClick(long recordId) {
                checkStoragePermission(recordId);
            }
        });
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setOnItemLongClickListener(this);
        refreshListView.startRefresh();
    }

    Handler handler = new Handler();
    /**
     * Counts the server pages requested. loadPage increments it before the request, so from 0 the
     * first request is page 1.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    @Override
    public void onRefresh() {
        // A fixed 10 ms delay; connectivity is checked when the task runs, not when the pull
        // happens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(activity))
                    loadInitialData();
                else
                    showLocalRecords();
            }
        }, 10);
    }


    private void showLocalRecords() {
        refreshRecordList(true);
        refreshListView.setOnRefreshComplete();
        refreshListView.setPullState(1003);
    }

    /**
     * Unsynced local records are added only while pageIndex is 0, which is before any page has
     * loaded. records is never cleared on this path, so each later call appends the next server
     * page after the rows already shown.
     */
    private void loadInitialData() {
        List list = HealthRepository.getInstance().getUnsyncedOximeter();
        if (list != null) {
            updateUploadState(!list.isEmpty());
            // A null list leaves the upload banner unchanged.
            if (pageIndex == 0) records.addAll(list);
        }

        loadPage(false);
    }

    /**
     * Example: on the first call pageIndex goes from 0 to 1 and page 1 of size 10 is requested. A
     * reply with 7 rows, or a null reply, sets pull state 1003.
     */
    private void loadPage(final boolean validateNetwork) {
        pageIndex++;
        pageSize = 10;
        HealthRequests.loadOxygenList(validateNetwork, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                refreshListView.setOnRefreshComplete();
                if (result != null) {
                    List list = (List) result;
                    HealthRepository.getInstance().saveAll(list);
                    // Server rows are appended as received, unlike the offline path, which
                    // re-reads the whole local table.
                    records.addAll(list);
                    if (list.size() < 10)
                        refreshListView.setPullState(1003);
                } else {
                    refreshListView.setPullState(1003);
                }

                showEmptyView();
            }
        });
    }

    /**
     * Holds the path of the most recent download; each report download overwrites it.
     */
    String currentPdfPath = "";

    private void checkStoragePermission(final long recordId) {
        // If the permission is missing, both storage permissions are requested with request code 0
        // and the report is not opened on this tap. openPdf runs only when the permission is
        // already granted when the row is tapped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        } else {
            this.openPdf(recordId);
        }
    }

    /**
     * Two asynchronous steps: it fetches the report paths, downloads pdfPath, then opens
     * FetalPDFActivity with the local path and pngPath. A null report or an empty path stops the
     * chain.
     */
    private void openPdf(long recordId) {
        HealthRequests.loadOxygenReport(recordId, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result == null) return;
                final PdfPathInfo pdfInfo = (PdfPathInfo) result;
                Log.e("@@@@@@@pdfPath", pdfInfo.pdfPath);
                new FileDownloader(pdfInfo.pdfPath, 1003, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        Logger.debug(result);
                        currentPdfPath = (String) result;
                        if (TextUtils.isEmpty(currentPdfPath)) return;
                        startActivity(new Intent(activity, FetalPDFActivity.class)
                                .putExtra("pngPath", pdfInfo.pngPath)
                                .putExtra("path", currentPdfPath)
                                .setData(Uri.parse(currentPdfPath)));
                    }
                }).startDownload();
            }
        });
    }

    /**
     * Replaces records with the full local table. With checkUploadState false the banner keeps its
     * current state, as after an upload result of 1.
     */
    private void refreshRecordList(boolean checkUploadState) {
        records.clear();
        List list = HealthRepository.getInstance().queryAll();
        Logger.debug("---------------------------获取本地血氧数据 " + list.size());
        if (checkUploadState) {
            boolean hasUnUploaded = false;
            for (Object data : list) {
                if (((OximeterInfo) data).unUpload()) {
                    hasUnUploaded = true;
                    break;
                }
            }
            updateUploadState(hasUnUploaded);
        }

        records.addAll(list);
        showEmptyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OximeterInfo info = (OximeterInfo) parent.getItemAtPosition(position);
        OximeterDetailActivity_.intent(activity)
                .oximeterInfo(info)
                .start();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so onItemClick does not also fire.
        showDeleteDialog((OximeterInfo) parent.getItemAtPosition(position));
        return true;
    }

    private void showDeleteDialog(final OximeterInfo info) {
        JumperDialog dialog = new JumperDialog(activity);
        dialog.setTitle(R.string.delete_record);
        dialog.setContent(R.string.delete_record_cloud);
        dialog.setRightListener(new JumperDialog.ButtonListener() {
            @Override
            public void onClick() {
                // When offline, or when the server delete returns null, the id goes to
                // AppSettings.addOxyDeviceId. The local delete below runs at once either way.
                if (!NetworkUtils.isNetworkAvailable(activity))
                    AppSettings.addOxyDeviceId(info.id);
                else
                    HealthRequests.deleteOxygen(info.id, new ResultCallback() {
                        @Override
                        public void onResult(Object regObject) {
                            if (regObject == null) {
                                AppSettings.addOxyDeviceId(info.id);
                            }
                        }
                    });


                HealthRepository.getInstance().delete(info);
                records.remove(info);
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Skips when offline or when the state is -2, and sets -2 before starting. Results: null gives
     * -3; 0 gives -1; 1 keeps -2 and reloads the list without touching the banner; any other
     * non-null result reloads the list and recomputes the banner.
     */
    private void uploadRecords() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(R.string.network_error);
            return;
        }
        if (-2 == uploadView.getState()) return;
        uploadView.setState(-2);
        OfflineDataUploader.uploadOxygen(activity, false, new ResultCallback() {

            @Override
            public void onResult(Object result) {
                if (result == null) {
                    Logger.debug("-----------上传失败");
                    uploadView.setState(-3);
                } else if (result instanceof Integer && ((Integer) result) == 0) {
                    uploadView.setState(-1);
                } else if (result instanceof Integer && ((Integer) result) == 1) {
                    uploadView.setState(-2);
                    refreshRecordList(false);
                } else
                    refreshRecordList(true);
            }
        });
    }

    /**
     * On success it reloads and recomputes the banner, then forces -4 over that result; a null
     * result gives -3.
     */
    private void uploadRecord(OximeterInfo info) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(R.string.network_error);
            return;
        }
        if (-2 == uploadView.getState()) return;
        uploadView.setState(-2);
        new OxygenUploadTask(activity, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    refreshRecordList(true);
                    uploadView.setState(-4);
                } else {
                    uploadView.setState(-3);
                }
            }
        }).upload(info);
    }

    void showEmptyView() {
        adapter.notifyDataSetChanged();
        if (records.size() == 0) {
            refreshListView.setVisibility(View.GONE);
            showNoDataView(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resetting to 0 makes loadPage request page 1, with validateNetwork set to
                    // true.
                    pageIndex = 0;
                    loadPage(true);
                }
            });
        } else {
            refreshListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新 上传记录 表示状态
     */
    private void updateUploadState(boolean hasUnUploaded) {
        // -1 when any record is still unUpload, otherwise -4.
        uploadView.setState(hasUnUploaded ? -1 : -4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The AppTools logged-in flag is false while this screen is resumed and is set back to
        // true in onPause.
        AppTools.getInstance().setLoggedIn(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppTools.getInstance().setLoggedIn(true);
    }

    @Override
    public void onAnyEvent(Object event) {
        // The same event string that starts a bulk upload on the other list screen.
        if (event instanceof String && TextUtils.equals("FetalListActivity.upload_oxy_list", (String) event)) {
            uploadRecords();
        }

    }
}
