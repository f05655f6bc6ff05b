/*
 * Records a fetal heart session from end to end with a simulated Bluetooth doppler. A background
 * thread writes the same frame into a Robolectric socket feeder until the test ends; the scan
 * screen or a remembered address connects; and the record screen shows the readings, times a
 * session, marks a move and saves it. Each test signs in as user 7 offline, with storage mounted
 * and the needed permissions granted, and binds a BaseBluetoothService created by Robolectric so
 * the app's bind calls reach it. Saved sessions are checked in the local repository, in the FHR
 * and toco files it names, and, in the upload test, against the rows and files held by the test
 * Backend.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalix.coreservice.BaseBluetoothService;
import com.daltalix.fetalheart.FetalHeartManager;
import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.FetalRecord;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.AppSettings;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.util.Arrays;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FetalRecordTest {
    // FHR 140, toco 10, checksum 0xBE
    private static final byte[] FRAME = {(byte) 0xFE, (byte) 0xA0, 0x0A, (byte) 0x8C, 0x0A, 0x00, 0x08, 0x20, 0x00, (byte) 0xBE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written by the test thread in release and read by the feeder thread; volatile makes sure
     * that thread sees it turn false and stops.
     */
    private volatile boolean streaming = true;
    /**
     * Created fresh for each test in signInWithBluetooth and released in release.
     */
    private BaseBluetoothService service;

    @Before
    public void signInWithBluetooth() {
        UserInfo user = new UserInfo();
        user.id = 7;
        user.sex = 2;
        user.pregnancyStatus = 1;
        AppTools.getInstance().saveLogin(user);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Mounted external storage is set because the session is saved to files, which the tests
        // read back through the paths stored in the row.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.RECORD_AUDIO);
        service = Robolectric.buildService(BaseBluetoothService.class).create().get();
        // Any bindService call for this component gets the created service's binder, so the app
        // talks to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BaseBluetoothService.class), service.onBind(null));
    }

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @After
    public void release() {
        // Ends the feeder thread's loop after its current sleep.
        streaming = false;
        service.release();
        // The manager comes from getInstance rather than from a screen, so it is released here
        // along with the service.
        FetalHeartManager.getInstance(app).release();
    }

    /** The doppler JPD-100A; once connected it streams FHR frames. */
    private BluetoothDevice doppler() throws Exception {
        // The address matches the one the reconnect test stores as the remembered device.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("JPD-100A");
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // Bytes written to the feeder become readable from the socket's input stream.
        final OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        // Writes 15 frames, then sleeps 100 ms, so up to about 150 frames a second while
        // streaming. Any exception, for example from a closed stream, just ends the thread.
        new Thread(() -> {
            try {
                while (streaming) {
                    for (int i = 0; i < 15; i++) feeder.write(FRAME);
                    feeder.flush();
                    Thread.sleep(100);
                }
            } catch (Exception ignored) {
            }
        }).start();
        return device;
    }

    /**
     * Sleeps 50 ms and idles the main looper up to 100 times, about 5 seconds in all, and stops
     * early once done holds. It never fails by itself; the assertions that follow it do.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowMainLooper().idle();
        }
    }

    @Test
    public void liveReadingsAreShownAndSavedAsFilesAndRow() throws Exception {
        // Mode 0 is the setting under which this test picks the device on the scan screen; the
        // reconnect test uses mode 2 with a stored device.
        AppSettings.setFhrDeviceMode(0);

        // pick the doppler on the scan screen; the doppler streams FHR frames
        Activity scan = Robolectric.buildActivity(FetalDeviceScanActivity_.class,
                new Intent(app, FetalDeviceScanActivity_.class)).setup().get();
        // The found broadcast puts the doppler in the scan list, and doppler() also starts its
        // frame stream.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, doppler()));
        shadowMainLooper().idle();
        ListView list = scan.findViewById(R.id.mListView);
        // Clicking the first row leads to the record screen, whose Intent only appears after a
        // wait.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowMainLooper().idle();
        Intent[] next = new Intent[1];
        // Unlike the nextScreen helpers elsewhere, this takes the first started Intent of any
        // kind.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

        Activity screen = Robolectric.buildActivity(FetalRecordActivity_.class, next[0]).setup().get();
        TextView fhr = screen.findViewById(R.id.tvFhr);
        waitFor(() -> "140".equals(fhr.getText().toString()));
        assertEquals("140", fhr.getText().toString());
        assertEquals("10", ((TextView) screen.findViewById(R.id.tvToco)).getText().toString());

        screen.findViewById(R.id.tvStart).performClick();
        // The real sleep lets the session timer move past 00:00 before the move is marked.
        Thread.sleep(1500);
        shadowMainLooper().idle();
        TextView time = screen.findViewById(R.id.tvTime);
        waitFor(() -> !"00:00".equals(time.getText().toString()));
        // The timer text at the moment of the move, compared below with the time saved for the
        // move.
        String moveAt = time.getText().toString();
        screen.findViewById(R.id.rlMove).performClick();
        screen.findViewById(R.id.rlStop).performClick();
        // The stop dialog's right button confirms, and the session is then saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        waitFor(() -> HealthRepository.getInstance().getLatestFhrMonitor() != null);

        FhrMonitorInfo saved = HealthRepository.getInstance().getLatestFhrMonitor();
        assertNotNull(saved);
        assertEquals(7, saved.userId);
        // The files hold the readings as text, so the frame's values can be found in them.
        assertTrue(new String(Files.readAllBytes(Paths.get(saved.fhrFilePath))).contains("140"));
        assertTrue(new String(Files.readAllBytes(Paths.get(saved.tocoFilePath))).contains("10"));
        // the move keeps its time, as playback reads it
        FetalRecord move = new Gson().fromJson(saved.fetalMoveValue, FetalRecord[].class)[0];
        // A move at 0 minutes 2 seconds, for example, formats as 00:02, and that must equal the
        // timer text taken before the click.
        assertEquals(moveAt, String.format("%02d:%02d", move.getMinutes(), move.getSeconds()));
    }

    @Test
    public void rememberedDopplerIsReconnectedWhenFound() throws Exception {
        // Mode 2 with a stored name and address makes the record screen reconnect on its own once
        // that device is found, without the scan screen.
        AppSettings.setFhrDeviceMode(2);
        AppSettings.setFhrDevice("JPD-100A", "00:11:22:33:44:55");
        Activity screen = Robolectric.buildActivity(FetalRecordActivity_.class,
                new Intent(app, FetalRecordActivity_.class)).setup().get();

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, doppler()));
        TextView fhr = screen.findViewById(R.id.tvFhr);
        waitFor(() -> "140".equals(fhr.getText().toString()));

        assertEquals("140", fhr.getText().toString());
        // The title shows the remembered device's name.
        assertEquals("JPD-100A", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void savedRecordIsUploadedAndTheLocalRowTakesTheServerId() throws Exception {
        // Runs the whole live test first, so its saved row and files are what get uploaded.
        liveReadingsAreShownAndSavedAsFilesAndRow();
        // The local row starts with id 0 and takes the server's id once the upload is answered.
        assertTrue(Backend.await(() -> HealthRepository.getInstance().getLatestFhrMonitor().id != 0));

        FhrMonitorInfo local = HealthRepository.getInstance().getLatestFhrMonitor();
        // Finds the server row for user 7 with the same id.
        FhrMonitorInfo row = Backend.server.recordings.heart(7).stream().filter(r -> r.id == local.id).findFirst().get();
        assertEquals(local.testTime, row.testTime);
        assertEquals(140, row.averageRate);
        // The uploaded files must match the local ones byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get(local.fhrFilePath)), Backend.server.file(row.recordFiles)));
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get(local.tocoFilePath)), Backend.server.file(row.uterusRecord)));
    }
}
