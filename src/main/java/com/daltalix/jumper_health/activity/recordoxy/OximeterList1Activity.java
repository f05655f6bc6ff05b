/*
 * Shows the user's blood-oxygen records in a pull-to-refresh list. When a current user exists and
 * the network is up, it loads them from the server through HealthRequests; otherwise it loads them
 * from the local HealthRepository store. The load paths finish in updateView or updateListView,
 * which notify the adapter and switch between the list and a no-data view; updateView also sets
 * the upload banner from whether any record is still unUpload. The records list is shared by
 * reference with OximeterListAdapter, so it is cleared and refilled in place. Uploads go through
 * OfflineDataUploader for all records or OxygenUploadTask for one record, and a banner state of -2
 * makes further upload requests return early.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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

/**
 * 血氧记录列表页
 */
public class OximeterList1Activity extends TopBaseActivity implements RefreshableView.OnRefreshListener,
        RefreshableListView.ListLoadListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    /**
     * Assigned from R.id.mListView by OximeterList1Activity_ in onViewChanged, and null before
     * that, so initViews8 must not run earlier.
     */
    RefreshableListView refreshListView;

    RelativeLayout uploadContainer;

    /**
     * The same instance is handed to the adapter in initViews8; replacing it with a new list would
     * leave the adapter showing the old one.
     */
    private List<OximeterInfo> records;
    private OximeterListAdapter adapter;
    /**
     * Built in initViews8; besides showing upload status, its state value is read by the upload
     * methods as an in-progress guard.
     */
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
     * Runs once the layout views are bound. It puts the upload banner into uploadContainer, styles
     * the list with transparent 6dp dividers, wires the per-row upload and report callbacks, and
     * ends with startRefresh.
     */
    void initViews8() {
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
        // Must be created before the adapter, because the adapter keeps this reference.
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
                openPdf(recordId);
            }
        });
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setOnItemLongClickListener(this);
        refreshListView.startRefresh();
    }

    @Override
    public void onRefresh() {
        // The delay is 1 ms when the network is available and 1000 ms when it is not. loadRecords
        // checks the network again when the task runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecords();
            }
        }, NetworkUtils.isNetworkAvailable(activity) ? 1 : 1000);
    }

    @Override
    public void onAnyEvent(Object event) {
        // A bulk upload can also be started from elsewhere by posting this string as an event.
        if (event instanceof String && TextUtils.equals("FetalListActivity.upload_oxy_list", (String) event)) {
            uploadRecords();
        }
    }


    /**
     * Handler() binds to the looper of the constructing thread; Android constructs activities on
     * the main thread, so posted loads run there.
     */
    Handler handler = new Handler();
    /**
     * Set to 1 by loadRemoteRecords and by the no-data click; refreshRecords clears records only
     * when it equals 1.
     */
    private int pageIndex = 0;


    private void loadRecords() {
        // Without a current user, or without network, the local store is used even if the other
        // condition holds.
        if (AppTools.getInstance().getCurrentUser() == null || !NetworkUtils.isNetworkAvailable(activity))
            loadLocalRecords();
        else
            loadRemoteRecords();
    }

    private void loadLocalRecords() {
        refreshListView.setOnRefreshComplete();
        // Reads local page 1 with up to 1000 rows. The list is raw, so each element is cast to
        // OximeterInfo; the loop stops at the first record that is still unUpload.
        List list = HealthRepository.getInstance().getOximeterPage(1, 1000);
        Logger.debug("---------------------------获取本地血氧数据 " + list.size());
        boolean unUpload = false;
        for (Object data : list) {
            if (((OximeterInfo) data).unUpload()) {
                unUpload = true;
                break;
            }
        }
        // updateView, called below, recomputes the same state from records after the copy.
        uploadView.setState(unUpload ? -1 : -4);
        records.clear();
        records.addAll(list);
        // When records is non-empty, updateView overwrites this: 999 rows give 1003, and 1000 rows
        // give 1001.
        refreshListView.setPullState(1003);
        updateView();
    }

    private void loadRemoteRecords() {

        // The assignment resets pageIndex to 1 inside the call. All records are requested as a
        // single page of up to 1000.
        HealthRequests.loadOxygenList(false, pageIndex = 1, 1000, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // Cleared before the null check, so a failed request (null result) leaves an empty
                // list and updateView shows the no-data view.
                records.clear();
                refreshListView.setOnRefreshComplete();
                if (result == null) {
                    updateView();
                    return;
                }
                List list = (List) result;
                if (list == null || list.size() == 0) {
                    refreshListView.setPullState(1003);
                    ToastUtils.show(R.string.no_data);
                    updateView();
                    return;
                }


                // Server rows are stored locally first, and then the whole local table is shown
                // through queryAll. Rows that exist only locally therefore appear too.
                HealthRepository.getInstance().saveAll(list);
                records.addAll(HealthRepository.getInstance().queryAll());
                updateView();
            }
        });

    }

    /**
     * Only reached from the no-data view's click. It asks for up to 10000 records and replaces the
     * list only when pageIndex is 1, which that click sets.
     */
    private void refreshRecords() {

        HealthRequests.loadOxygenList(false, 1, 10000, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (pageIndex == 1) records.clear();
                refreshListView.setOnRefreshComplete();
                refreshListView.setPullState(1003);
                // On a null result it returns before updateListView, so the no-data view from
                // updateView stays up.
                if (result == null) return;

                List list = (List) result;
                if (list == null || list.size() == 0) {
                    ToastUtils.show(R.string.no_data);
                    return;
                }

                HealthRepository.getInstance().saveAll(list);
                records.addAll(HealthRepository.getInstance().queryAll());
                updateListView();
            }
        });

    }

    /**
     * Works in two asynchronous steps. First it fetches the report's paths for recordId; then it
     * downloads pdfPath with FileDownloader and opens FetalPDFActivity with the local file path,
     * as an extra and as a Uri, plus pngPath. A null report or an empty download path ends the
     * chain silently.
     */
    private void openPdf(long recordId) {
        HealthRequests.loadOxygenReport(recordId, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result == null) return;
                final PdfPathInfo pdfInfo = (PdfPathInfo) result;
                new FileDownloader(pdfInfo.pdfPath, 1003, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        Logger.debug(result);
                        String pathname = (String) result;
                        if (TextUtils.isEmpty(pathname)) return;
                        startActivity(new Intent(activity, FetalPDFActivity.class)
                                .putExtra("pngPath", pdfInfo.pngPath)
                                .putExtra("path", pathname)
                                .setData(Uri.parse(pathname)));
                    }
                }).startDownload();
            }
        });
    }

    /**
     * Only the adapter notification goes through runOnUiThread. With an empty records list nothing
     * is hidden or shown, so the current view stays.
     */
    private void updateListView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

        if (records.size() > 0) {
            refreshListView.setVisibility(View.VISIBLE);
            removeErrorView();

        }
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
        showDeleteDialog((OximeterInfo) parent.getItemAtPosition(position));
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    private void showDeleteDialog(final OximeterInfo info) {
        JumperDialog dialog = new JumperDialog(activity);
        dialog.setTitle(R.string.delete_record);
        dialog.setContent(R.string.delete_record_cloud);
        dialog.setRightListener(new JumperDialog.ButtonListener() {
            @Override
            public void onClick() {
                // When offline, or when the server delete returns null, the id is passed to
                // AppSettings.addOxyDeviceId. The local delete below does not wait for the server
                // reply.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    HealthRequests.deleteOxygen(info.id, new ResultCallback() {
                        @Override
                        public void onResult(Object regObject) {
                            if (regObject == null) {
                                AppSettings.addOxyDeviceId(info.id);
                            }
                        }
                    });
                } else {
                    AppSettings.addOxyDeviceId(info.id);
                }


                HealthRepository.getInstance().delete(info);
                // remove(Object) drops the first element equal to info.
                records.remove(info);
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Guarded by network availability and by the -2 state, which it sets before starting. Results
     * map as follows: null gives -3, and Integer 0 gives -1. Integer 1 sets -2 and then calls
     * updateView, which sets the state again from the records; any other non-null result goes
     * straight to updateView.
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
                } else if (result instanceof Integer && ((int) result == 0)) {
                    uploadView.setState(-1);
                } else {
                    if (result instanceof Integer && ((int) result == 1)) {
                        uploadView.setState(-2);
                    }
                    updateView();
                }
            }
        });
    }

    /**
     * Shares the -2 guard with uploadRecords. On success it calls updateView first, then forces
     * -4, replacing whatever state updateView computed.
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
                    updateView();
                    uploadView.setState(-4);
                } else {
                    uploadView.setState(-3);
                }
            }
        }).upload(info);
    }

    /**
     * OximeterList1Activity_ overrides this to run on the UI thread, so callbacks may call it from
     * any thread.
     */
    void updateView() {
        adapter.notifyDataSetChanged();
        boolean unUpload = false;
        for (Object data : records) {
            if (((OximeterInfo) data).unUpload()) {
                unUpload = true;
                break;
            }
        }
        // -1 while some record is not uploaded yet, otherwise -4
        uploadView.setState(unUpload ? -1 : -4);
        if (records.size() > 0) {
            refreshListView.setVisibility(View.VISIBLE);
            removeErrorView();
            // Example: 10 records give pull state 1003, and 1000 or more give 1001.
            refreshListView.setPullState(records.size() < 1000 ? 1003 : 1001);
        } else {
            refreshListView.setVisibility(View.GONE);
            showNoDataView(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resetting pageIndex makes refreshRecords clear the list before adding the
                    // fetched rows.
                    pageIndex = 1;
                    refreshRecords();
                }
            });
        }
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
}
