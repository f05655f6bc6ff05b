/*
 * Checks the Bluetooth scan dialog. Devices reported while scanning are listed once per address,
 * tapping a row hands that device to the click listener, and the cancel control stops the scan and
 * closes the dialog. The listeners record into a list and a one-element array so the anonymous
 * classes can write to them.
 */
package com.daltalix.jumper_health.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanDialogTest {

    @Test
    public void foundDevicesAreListedOnceAClickConnectsAndCancelStopsTheScan() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanDialog scanDialog = new ScanDialog(activity);
        final List<BluetoothDevice> clicked = new ArrayList<>();
        final boolean[] cancelled = {false};
        scanDialog.setOnDeviceClickListener(new ScanDialog.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(BluetoothDevice device) {
                clicked.add(device);
            }
        });
        scanDialog.setOnScanCancelListener(new ScanDialog.OnScanCancelListener() {
            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        scanDialog.showDialog();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        scanDialog.addDevice(device);
        // A second device object with the same address must not add a row, so the list stays at
        // one entry.
        scanDialog.addDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's own layout is the first child of the content frame. The list is that
        // layout's second child and the cancel control its third.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(1);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking position 0 must pass on the very same device object that was added first.
        list.performItemClick(null, 0, 0);
        assertEquals(1, clicked.size());
        assertSame(device, clicked.get(0));

        layout.getChildAt(2).performClick();
        // Runs whatever the cancel posted to the main thread before the listener flag and the
        // showing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertFalse(scanDialog.isDialogShowing());
    }
}
