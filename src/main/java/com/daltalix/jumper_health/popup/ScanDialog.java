/*
 * Builds a scan-results dialog in code, stacking a title, a 240 dp list of discovered Bluetooth
 * devices and a cancel text vertically. addDevice appends devices not already listed by address
 * and refreshes the adapter. Tapping a row switches the title to the connecting text and passes
 * that device to the click listener. Cancelling through the cancel text or back fires the
 * scan-cancel listener, while dismissDialog and onConnectSuccess do not.
 */
package com.daltalix.jumper_health.popup;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.BleDeviceAdapter;
import com.daltalix.jumper_health.util.HealthUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙扫描列表：扫描到的设备逐个加入，点击连接，取消则停止扫描
 */
public class ScanDialog {

    public interface OnScanCancelListener {
        void onCancel();
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(BluetoothDevice device);
    }

    private final Activity activity;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView cancelView;
    /**
     * Backing list shared with the adapter; it is only ever added to, so devices from earlier
     * scans remain across showDialog calls.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final BleDeviceAdapter adapter;
    private OnScanCancelListener onScanCancelListener;
    private OnDeviceClickListener onDeviceClickListener;

    public ScanDialog(Activity activity) {
        this.activity = activity;
        // 14 dp converted to pixels for the current density, used as padding on both text rows.
        int padding = HealthUtils.dpToPx(activity, 14);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(activity.getResources().getColor(R.color.white_bg));

        titleView = new TextView(activity);
        titleView.setText(R.string.searching_device);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        layout.addView(titleView);

        adapter = new BleDeviceAdapter(activity, devices);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title changes before the listener is called, so it shows even when no
                // listener is set.
                titleView.setText(R.string.device_connecting);
                if (onDeviceClickListener != null) {
                    // position indexes devices directly, because the adapter was built on this
                    // same list.
                    onDeviceClickListener.onDeviceClick(devices.get(position));
                }
            }
        });
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                HealthUtils.dpToPx(activity, 240)));

        cancelView = new TextView(activity);
        cancelView.setText(R.string.hint_ble_no);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setPadding(padding, padding, padding, padding);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the OnCancelListener below runs and the
                // scan-cancel listener is told.
                dialog.cancel();
            }
        });
        layout.addView(cancelView);

        // The cancel text's click listener reads dialog only when clicked, by which time this
        // assignment has run.
        dialog = new Dialog(activity);
        // requestWindowFeature must be called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (onScanCancelListener != null) {
                    onScanCancelListener.onCancel();
                }
            }
        });
    }

    public void setThemeColor(int colorRes) {
        int color = activity.getResources().getColor(colorRes);
        titleView.setTextColor(color);
        cancelView.setTextColor(color);
    }

    /**
     * With true, a touch outside cancels the dialog and so also notifies the scan-cancel listener.
     */
    public void setOutsideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnScanCancelListener(OnScanCancelListener onScanCancelListener) {
        this.onScanCancelListener = onScanCancelListener;
    }

    public void setOnDeviceClickListener(OnDeviceClickListener onDeviceClickListener) {
        this.onDeviceClickListener = onDeviceClickListener;
    }

    /**
     * The dismiss listener runs on every close, including a cancel, because cancel also dismisses.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * 扫描到设备时加入列表，同一地址只列一次
     */
    public void addDevice(BluetoothDevice device) {
        // Linear search by address; when two scan results share an address, the first
        // BluetoothDevice object is kept.
        for (BluetoothDevice d : devices) {
            if (TextUtils.equals(d.getAddress(), device.getAddress())) {
                return;
            }
        }
        devices.add(device);
        adapter.notifyDataSetChanged();
    }

    public void showDialog() {
        // Resets the title, which a row tap may have left showing the connecting text.
        titleView.setText(R.string.searching_device);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    /**
     * 连接成功后关闭列表
     */
    public void onConnectSuccess() {
        // Goes through dismissDialog, so the dismiss listener runs but the scan-cancel listener
        // does not.
        dismissDialog();
    }
}
