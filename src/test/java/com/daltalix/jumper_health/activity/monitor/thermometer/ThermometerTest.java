/*
 * Feeds thermometer frames to the thermometer screen as JUMPER_ACTION_DATA_AVAILABLE broadcasts,
 * then checks which readings are stored, with which type and user, which reminders fire, and what
 * reaches the server. openThermometer logs in user 7, reports no network and opens
 * ThermometerActivity_ with the navigator's intent, leaving it registered for broadcasts. As the
 * frame comments show, a frame is 0xAA, a mode byte, then a big-endian value in hundredths of °C.
 * For example, 0x0E74 is 3700, or 37.00 °C.
 */
package com.daltalix.jumper_health.activity.monitor.thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import android.net.NetworkInfo;
import com.daltalix.jumper_health.Backend;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ThermometerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void openThermometer() {
        UserInfo user = new UserInfo();
        user.id = 7;
        AppTools.getInstance().saveLogin(user);
        // Offline by default, so readings are saved only locally unless a test connects.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ActivityNavigator.openThermometer(Robolectric.buildActivity(Activity.class).setup().get());
        Intent intent = shadowOf(app).getNextStartedActivity();
        // No controller is kept. The activity only has to stay alive to receive the broadcasts
        // that notify sends.
        Robolectric.buildActivity(ThermometerActivity_.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Narrows the ints to bytes and sends them with a fixed address. It then idles the main looper
     * so the receiver has handled the frame before the caller asserts.
     */
    private void notify(int... frame) {
        byte[] data = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) data[i] = (byte) frame[i];
        app.sendBroadcast(new Intent("JUMPER_ACTION_DATA_AVAILABLE")
                .putExtra("address", "AA:BB:CC:DD:EE:FF").putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void earReadingIsSavedForTheUser() {
        // 0x0E8E is 3726 hundredths, which gives the 37.26 that the assertion expects.
        notify(0xAA, 0x22, 0x0E, 0x8E); // 37.26 °C, ear

        List<TempertureInfo> saved = HealthRepository.getInstance().getTempertureHistory();
        assertEquals(1, saved.size());
        assertEquals(37.26f, saved.get(0).averageValue, 0.001f);
        // The ear mode byte 0x22 is stored as tempType 3, under the logged-in user 7.
        assertEquals(3, saved.get(0).tempType);
        assertEquals(7, saved.get(0).userId);
    }

    /**
     * Of the four frames, only the 25.00 °C object frame survives. The two body frames fall
     * outside the accepted body range, and the 0xBB frame is not read as a thermometer frame.
     */
    @Test
    public void onlyBodyRangeOrObjectReadingsAreSaved() {
        notify(0xAA, 0x11, 0x0B, 0xB8); // 30.00 °C body: dropped
        notify(0xAA, 0x11, 0x10, 0x9A); // 42.50 °C body: dropped
        notify(0xAA, 0x55, 0x09, 0xC4); // 25.00 °C object: kept
        notify(0xBB, 0x11, 0x0E, 0x8E); // not a thermometer frame

        List<TempertureInfo> saved = HealthRepository.getInstance().getTempertureHistory();
        assertEquals(1, saved.size());
        // The object mode byte 0x55 is stored as tempType 5.
        assertEquals(5, saved.get(0).tempType);
        assertEquals(25f, saved.get(0).averageValue, 0.001f);
    }

    /**
     * 36.50 °C (0x0E42) stays under the 38.9 °C high limit and triggers nothing. 39.50 °C (0x0F6E)
     * is above it, so the test expects vibration and a voice reminder.
     */
    @Test
    public void feverReadingRemindsByVoiceAndVibration() {
        AppSettings.setVoiceRemindOn(true); // chosen in SystemSettTemperature; fever reminder on, high limit 38.9 °C
        AppSettings.setVibrationRemindOn(true);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        notify(0xAA, 0x11, 0x0E, 0x42); // 36.50 °C: no reminder
        assertFalse(shadowOf(vibrator).isVibrating());
        // The voice reminder shows up as the audio mode moving from MODE_NORMAL to
        // MODE_IN_COMMUNICATION.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());

        notify(0xAA, 0x11, 0x0F, 0x6E); // 39.50 °C
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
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
    public void letRepliesLand() throws InterruptedException {
        Backend.settle();
    }

    /**
     * A forehead reading taken while online is posted to the server. The local row is expected to
     * take the server's id.
     */
    @Test
    public void onlineReadingReachesTheServerAndTakesItsId() throws InterruptedException {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        notify(0xAA, 0x33, 0x0E, 0x74); // 37.00 °C, forehead

        assertTrue(Backend.await(() -> HealthRepository.getInstance().getTempertureHistory().get(0).id != 0));
        TempertureInfo saved = HealthRepository.getInstance().getTempertureHistory().get(0);
        // The server's rows for user 7 are matched to the local row by the id the server assigned.
        TempertureInfo posted = Backend.server.records.temperatures.of(7).stream()
                .filter(row -> row.id == saved.id).findFirst().get();
        assertEquals(saved.monitorTime, posted.monitorTime);
        // The forehead mode byte 0x33 arrives on the server as tempType 4.
        assertEquals(4, posted.tempType);
        assertEquals(37f, posted.averageValue, 0.001f);
    }
}
