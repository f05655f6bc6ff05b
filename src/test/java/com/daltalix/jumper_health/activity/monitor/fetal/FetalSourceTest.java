/*
 * Robolectric tests for the fetal heart monitor's two sources. The wired probe path feeds a
 * simulated tone through AudioRecord: the record screen must read about 140 and save a recording
 * with a curve file. The Bluetooth doppler path feeds frames through an RFCOMM socket after a
 * found device is picked, and the device is then remembered in AppSettings. Each test starts with
 * a signed-in pregnant user, and the audio source and the FetalHeartManager instance are released
 * after each one.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalix.coreservice.BaseBluetoothService;
import com.daltalix.fetalheart.FetalHeartManager;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.AppSettings;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FetalSourceTest {
    // FHR 140, toco 10, checksum 0xBE
    private static final byte[] FRAME = {(byte) 0xFE, (byte) 0xA0, 0x0A, (byte) 0x8C, 0x0A, 0x00, 0x08, 0x20, 0x00, (byte) 0xBE};
    /**
     * The shared Robolectric application; every system service, started activity and broadcast in
     * these tests goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signInPregnant() {
        // pregnancyStatus 1 is set because, without it, openFetal starts the pregnancy setup
        // screen, as PregnancySetupTest shows; with it, the tests reach the scan or record screen.
        UserInfo user = new UserInfo();
        user.id = 7;
        user.sex = 2;
        user.pregnancyStatus = 1;
        AppTools.getInstance().saveLogin(user);
    }

    @After
    public void release() {
        // Clearing the audio source keeps the next test's AudioRecord from reading this test's
        // tone, and the manager instance from getInstance is released so its state does not carry
        // into the next test.
        ShadowAudioRecord.clearSource();
        FetalHeartManager.getInstance(app).release();
    }

    /**
     * Opens the fetal entry from a blank host activity and returns only the class of the activity
     * it asked to start; that activity is not launched.
     */
    private String fetalScreen() {
        ActivityNavigator.openFetal(Robolectric.buildActivity(Activity.class).setup().get());
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void modeChoosesScanOrRecord() {
        // Mode 0 leads to the device scan screen and mode 1 straight to the record screen; mode 2
        // is the value the doppler test expects after a Bluetooth connection.
        AppSettings.setFhrDeviceMode(0);
        assertEquals(FetalDeviceScanActivity_.class.getName(), fetalScreen());
        AppSettings.setFhrDeviceMode(1);
        assertEquals(FetalRecordActivity_.class.getName(), fetalScreen());
    }

    @Test
    public void wiredNeedsAPluggedLineThenShowsAndSavesTheBeat() throws Exception {
        AppSettings.setFhrDeviceMode(0);
        Activity screen = Robolectric.buildActivity(FetalDeviceScanActivity_.class,
                new Intent(app, FetalDeviceScanActivity_.class)).setup().get();
        // With no wired headset reported, the tap only shows the insert-audio toast and the mode
        // stays 0.
        screen.findViewById(R.id.imgVoice).performClick();
        assertEquals(app.getString(R.string.hint_insert_audio), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppSettings.getFhrDeviceMode());

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        // The headset flag stands in for the plugged-in probe, so the same tap now switches the
        // mode to 1 and starts the record screen.
        screen.findViewById(R.id.imgVoice).performClick();
        assertEquals(1, AppSettings.getFhrDeviceMode());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FetalRecordActivity_.class.getName(), next.getComponent().getClassName());

        // the probe hears bursts of a 60 Hz tone 140 times a minute, at 44.1 kHz
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Sample counter kept across reads, so the tone continues where the previous buffer
            // stopped.
            long t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++, t++) {
                    // Position inside the current beat: 44100 × 60 / 140 = 18900 samples per beat,
                    // so t = 20000 gives 1100.
                    double inBeat = t % (44100 * 60.0 / 140);
                    // Only the first 3528 samples of each beat, 0.08 s at 44.1 kHz, carry the tone
                    // at amplitude 12000; the rest of the beat is silence.
                    data[offset + i] = (short) (inBeat < 3528 ? 12000 * Math.sin(2 * Math.PI * 60 * inBeat / 44100) : 0);
                }
                try {
                    // Throttles each read so the background reader does not spin through samples
                    // far faster than real time.
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // No active network, so the test runs offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<FetalRecordActivity_> record = Robolectric.buildActivity(FetalRecordActivity_.class, next).setup();
        assertEquals(View.VISIBLE, record.get().findViewById(R.id.llNoToco).getVisibility()); // the probe has no TOCO
        TextView fhr = record.get().findViewById(R.id.tvFhr1);
        // Polls for up to 100 × 50 ms = 5 s until the rate shows 130 to 149, idling the main
        // looper each round so updates posted from the reading thread reach the view.
        for (int i = 0; i < 100 && !fhr.getText().toString().matches("1[34]\\d"); i++) {
            Thread.sleep(50);
            shadowMainLooper().idle();
        }
        assertEquals(140, Integer.parseInt(fhr.getText().toString()), 4);
        // Even after 1.5 s of live readings the clock stays at 00:00, because the clock only
        // starts with Start.
        Thread.sleep(1500);
        shadowMainLooper().idle();
        assertEquals("00:00", ((TextView) record.get().findViewById(R.id.tvTime)).getText().toString());

        record.get().findViewById(R.id.tvStart).performClick();
        for (int i = 0; i < 40; i++) { // the clock and the curve run from Start
            Thread.sleep(50);
            shadowMainLooper().idle();
        }
        // Stopping asks for confirmation; tvRight in the dialog confirms the save.
        record.get().findViewById(R.id.rlStop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // The record is saved asynchronously, so this waits up to 5 s for it to appear in the
        // repository.
        for (int i = 0; i < 100 && HealthRepository.getInstance().getLatestFhrMonitor() == null; i++) {
            Thread.sleep(50);
            shadowMainLooper().idle();
        }
        FhrMonitorInfo saved = HealthRepository.getInstance().getLatestFhrMonitor();
        assertEquals(140, saved.averageRate, 4);
        assertNull(saved.tocoFilePath);
        // The curve file holds a JSON array of integers, read back with Gson.
        int[] curve = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(saved.fhrFilePath))), int[].class);
        assertEquals(2 * saved.testDuration, curve.length, 3); // two values a second
        // The first curve point must already be near 140 (within 4), so recording begins with a
        // real reading rather than a zero.
        assertEquals(140, curve[0], 4);
        record.pause().stop().destroy(); // leaving stops the probe
    }

    @Test
    public void foundDopplerIsConnectedAndRemembered() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // A real BaseBluetoothService is created and its binder is registered for bindService, so
        // the scan screen binds to this instance.
        BaseBluetoothService service = Robolectric.buildService(BaseBluetoothService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BaseBluetoothService.class), service.onBind(null));
        AppSettings.setFhrDeviceMode(0);
        Activity screen = Robolectric.buildActivity(FetalDeviceScanActivity_.class,
                new Intent(app, FetalDeviceScanActivity_.class)).setup().get();

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("JPD-100A");
        // The socket's shadow is later used to feed bytes in as though they came from the doppler.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The ACTION_FOUND broadcast puts the device into the scan screen's list; clicking row 0
        // below connects it.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowMainLooper().idle();
        ListView list = screen.findViewById(R.id.mListView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowMainLooper().idle();

        OutputStream doppler = shadowOf(socket).getInputStreamFeeder();
        for (int i = 0; i < 20; i++) doppler.write(FRAME);
        doppler.flush();
        Intent next = null;
        // The record screen should open only once frames arrive; the loop polls for up to 5 s.
        for (int i = 0; i < 100 && (next == null || next.getComponent() == null); i++) { // the record screen, past any system screen
            Thread.sleep(50);
            shadowMainLooper().idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(FetalRecordActivity_.class.getName(), next.getComponent().getClassName());
        // Mode 2 marks the Bluetooth doppler, and its name and MAC are stored for the next time.
        assertEquals(2, AppSettings.getFhrDeviceMode());
        assertEquals("JPD-100A", AppSettings.getFhrDeviceName());
        assertEquals("00:11:22:33:44:55", AppSettings.getFhrDeviceMac());
        service.release();
    }
}
