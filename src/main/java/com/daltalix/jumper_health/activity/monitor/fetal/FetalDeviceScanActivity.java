/*
 * Device-choice screen where the user picks the wired audio detector or searches for and connects
 * to a Bluetooth fetal-heart device. rescan checks runtime permissions, adding BLUETOOTH_SCAN and
 * BLUETOOTH_CONNECT on Android 12 and later, then starts discovery or asks the user to enable
 * Bluetooth. Found devices are added to both the shared devices list and the adapter. Tapping one
 * starts a blinking icon, connects, and shows a progress dialog that closes after 5 seconds. The
 * base-class callbacks then either save the device and open the record screen, or stop the
 * animation. formRecord marks entry from the record screen.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.daltalix.fetalheart.line.AudioLineChecker;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.web.WebViewActivity_;
import com.daltalix.jumper_health.adapter.DeviceListAdapter;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.DeviceSettings;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.presenter.FetalHeartPresenter;

import com.daltalix.playback.Logger;

import java.util.List;

public class FetalDeviceScanActivity extends FetalBaseActivity implements AdapterView.OnItemClickListener {

    ImageView voiceImage;
    ImageView blueImage;
    ProgressBar scanProgress;
    ListView deviceList;
    ImageView switchImage;

    /**
     * Filled from the "formRecord" intent extra before super.onCreate runs, so onPrepare, initPage
     * and updateSwitchVisibility all see the right value.
     */
    boolean formRecord;  //是否是录制界面

    private DeviceListAdapter deviceAdapter;

    private ValueAnimator animator;
    /**
     * True while a connection attempt is animating; onRecordClick and onItemClick ignore taps
     * until stopConnectAnimation clears it.
     */
    private boolean animating = false;
    private ImageView connectImage;

    Handler handler = new Handler();
    /**
     * Only closes the progress dialog; the connection attempt and the icon animation keep going
     * until a manager callback arrives.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                dismissProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void initPage() {
        setLeftButtonBack();
        setTopTitle(R.string.fetal_heart);
        // Extra device options are shown only when the page was not opened from the record screen.
        if (!formRecord) showDeviceMore();
    }

    private Boolean isNewPermissionRequired() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
    }

    /**
     * Asks the system service each time instead of using the inherited field; returns false if the
     * manager or adapter is missing.
     */
    private Boolean isBluetoothEnabled() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (bluetoothManager != null && bluetoothManager.getAdapter() != null) {
            return bluetoothManager.getAdapter().isEnabled();
        }
        return false;
    }

    @Override
    protected void onBluetoothUnavailable() {
        // The progress dialog is always closed, but the animation is stopped only while the page
        // is in the foreground.
        dismissProgress();
        Logger.debug("-------------connectBlueFail_1");
        if (paused2) return;
        stopConnectAnimation(false);
    }

    @Override
    protected void connectDevice(BluetoothDevice device) {
        if (device == null) return;
        if (heartManager == null) return;
        // Sends a broadcast with the action "fetalrecordactivity.finish" before connecting; apart
        // from that it does the same steps as the base method.
        sendBroadcast(new Intent("fetalrecordactivity.finish"));
        disconnected = false;
        heartManager.setMode(2);
        Logger.debug("-----------------------连接设备");
        heartManager.connect(device);
    }

    @Override
    protected void onConnectLost() {
        dismissProgress();
        if (paused2) return;
        Logger.debug("-------------connectLineFail_1");
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device, boolean isReconnect) {
        dismissProgress();
        // In the background the method returns right after closing the dialog, so nothing is saved
        // and no navigation happens.
        if (paused2) return;
        stopConnectAnimation(true);
        // Saves Bluetooth mode 2 with the device name and address, opens the record screen marked
        // as coming from the scan, and then closes this page.
        AppSettings.setFhrDeviceMode(2);
        AppSettings.setFhrDevice(device.getName(), device.getAddress());
        FetalRecordActivity_.createBuilder(activity).setFromDeviceScan(true).start();
        finish();
    }

    @Override
    public void onDiscoveryFinished() {
        scanProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onConnectBroken(boolean connectBrokenByDevice) {
        stopConnectAnimation(false);
    }

    @Override   // 显示搜索得到的胎信设备
    public void onDeviceFound(BluetoothDevice device) {
        Logger.debug("-----------------------mDevices.contains(device) = " + devices.contains(device));
        // Skips repeats, because the manager callback and the broadcast receiver can both report
        // the same device.
        if (devices.contains(device)) return;
        devices.add(device);
        deviceAdapter.addDevice(device);
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOtherDeviceFound(BluetoothDevice device) {
    }

    @Override
    public void onPrepare() {
        // Reset on every create because the flag is static and another screen may have changed it.
        targetDeviceMode = true;  // 搜索界面为指定设备模式，录制界面的搜索为其他设备模式
        // When coming from the record screen, any running session is stopped and released before a
        // new device is connected.
        if (formRecord) { //从录制界面进入时先停止并释放胎心设备
            FetalHeartPresenter.getInstance().stop();
            FetalHeartPresenter.getInstance().release();
        }
    }

    /**
     * Called once the views are bound; the list starts hidden and is shown by rescan.
     */
    void initAdapter() {
        deviceAdapter = new DeviceListAdapter(activity, devices);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(this);
        deviceList.setVisibility(View.GONE);
        updateSwitchVisibility();
    }

    private void updateSwitchVisibility() {
        switchImage.setVisibility(View.GONE);
        if (formRecord) return;
        // The switch icon appears only when the page was not opened from recording, only one
        // device is enabled, and the user is pregnant.
        if (DeviceSettings.isOnlyOneDeviceEnabled() && AppTools.getInstance().getUserInfo().isPregnancy()) {
            switchImage.setVisibility(View.VISIBLE);
        }
    }

    public void checkPermissionsAndScan() {
        String[] deprecatedPermissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        String[] newPermissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
        };
        // Example: on API 31 or later all four permissions must be granted; if any is missing, the
        // dialog opens with showSettings false, and its OK button calls requestPermissions3.
        String[] permissions = deprecatedPermissions;
        if (isNewPermissionRequired()) {
            permissions = newPermissions;
        }
        // scan only if every runtime permission is already granted
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            // Stops at the first missing permission, since one missing permission is enough to
            // block the scan.
            if (XXPermissions.isGranted(this, permission) == false) {
                hasAllPermissions = false;
                break;
            }
        }
        if (hasAllPermissions) {
            scanIfEnabled();
        } else {
            showPermissionDialog(false);
        }
    }
    public void requestPermissions3() {
        String[] deprecatedPermissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        String[] newPermissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
        };
        String[] permissions = deprecatedPermissions;
        if (isNewPermissionRequired()) {
            permissions = newPermissions;
        }

        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant (all is false) leads to the settings dialog, because
                        // asking again in the app would not complete the set.
                        if (all) {
                            scanIfEnabled();
                        } else {
                            showPermissionDialog(true);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        //被永久拒绝时引导到设置页
                        if (never) {
                            showPermissionDialog(true);
                        }
                    }
                });
    }

    /**
     * showSettings true makes OK open the system app settings page; false makes it request the
     * permissions again in the app.
     */
    private void showPermissionDialog(Boolean showSettings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ok);
        builder.setMessage(R.string.bluetooth_permissions);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (showSettings) {
                    openAppSettings();
                } else {
                    requestPermissions3();
                }
            }
        });
        builder.setNegativeButton(R.string.ssdk_oks_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", getPackageName(), null));
        // Needed so the settings page can be started as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }



    /**
     * Starts discovery directly, without the 15 second limit the base class adds after a state
     * change.
     */
    private void scanIfEnabled() {
        if (isBluetoothEnabled()) {
            bluetoothAdapter.startDiscovery();
        } else {
            requestEnableBluetooth();
        }
    }

    void openPregnancyWeek() {
        startActivity(new Intent(this, PregnancyWeekActivity_.class));
    }

    void onRecordClick() {
        // Refused while a connection is animating or when no headset is plugged in.
        if (animating) return;
        if (!AudioLineChecker.hasHeadset(activity)) {
            ToastUtils.show(R.string.hint_insert_audio);
            return;
        }
        // Clears the found list and stops any discovery so the Bluetooth scan does not keep
        // running after switching to the wired detector.
        devices.clear();
        deviceAdapter.notifyDataSetChanged();
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        scanProgress.setVisibility(View.INVISIBLE);

        voiceImage.setImageResource(R.mipmap.detection_taixin_youxian_h);
        blueImage.setImageResource(R.mipmap.detection_taixin_lanya);
        // A Bluetooth device from an earlier recording session is stopped before the mode is
        // switched to 1 for the wired detector.
        if (formRecord && AppSettings.getFhrDeviceMode() == 2) {
            FetalHeartPresenter.getInstance().stopDevice();
        }
        AppSettings.setFhrDeviceMode(1);
        // Opens the record screen without closing this page.
        FetalRecordActivity_.createBuilder(activity).setFromDeviceScan(true).start();
    }

    void rescan() {
        deviceList.setVisibility(View.VISIBLE);
        scanProgress.setVisibility(View.VISIBLE);
        voiceImage.setImageResource(R.mipmap.detection_taixin_youxian);
        blueImage.setImageResource(R.mipmap.detection_taixin_lanya_h);
        devices.clear();
        deviceAdapter.notifyDataSetChanged();
        // The static flag is set again so devices found now go to onDeviceFound and into this
        // list.
        targetDeviceMode = true;  //指定设备模式(true)or其他设备模式
        checkPermissionsAndScan();
    }



    void openHelp() {
        WebViewActivity_.intentBuilder(activity).url("http://support.example/page/linkHelp").start();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (animating) return;
        // The row's view holder gives the status icon that the animation will blink for this
        // device.
        DeviceListAdapter.DeviceViewHolder holder = (DeviceListAdapter.DeviceViewHolder) view.getTag();
        connectImage = holder.statusIcon;
        BluetoothDevice device = (BluetoothDevice) parent.getItemAtPosition(position);
        startConnectAnimation();
        connectDevice(device);
        showProgress(getString(R.string.device_connecting), false);
        // The timeout is posted after the connect call; only the dialog closes when it fires.
        handler.postDelayed(timeoutTask, 5000);
    }


    private void startConnectAnimation() {
        animating = true;
        // Example: values 0 to 15 repeat every 2 seconds; 0, 4, 8 and 12 show pic01 and the other
        // twelve show the Bluetooth icon, which makes the icon blink.
        animator = ValueAnimator.ofInt(0, 15);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                if (v % 4 == 0) {
                    connectImage.setImageResource(R.mipmap.detection_taixin_pic01);
                } else {
                    connectImage.setImageResource(R.mipmap.detection_pid_taixin_lanya);
                }
            }
        });
        animator.start();
    }

    private void stopConnectAnimation(boolean succeed) {
        animating = false;
        // animator is null only before the first tap; after a cancel the icon is put back to
        // pic01.
        if (animator != null) {
            animator.cancel();
            connectImage.setImageResource(R.mipmap.detection_taixin_pic01);
        }
        // On success the list and scan UI are reset; on failure the found devices stay so the user
        // can try another.
        if (succeed) {
            devices.clear();
            deviceAdapter.refresh();
            scanProgress.setVisibility(View.INVISIBLE);
            blueImage.setImageResource(R.mipmap.detection_taixin_lanya);
            voiceImage.setImageResource(R.mipmap.detection_taixin_youxian);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending dialog timeout so it cannot run after the page is destroyed.
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 checks the permissions again and starts a scan if they are all granted.
        if (requestCode == 2) {
            checkPermissionsAndScan();
        }
    }

    public void requestEnableBluetooth() { //请求用户打开蓝牙
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Uses request code 2, the same value onRequestPermissionsResult checks.
        startActivityForResult(enableIntent, 2);
    }

}
