/*
 * Checks how health records made offline reach the server. Rows saved locally while offline stay
 * unsynced, and ids of records deleted offline wait in queues in AppSettings. A connectivity
 * broadcast on Wi-Fi then uploads the rows and replays the deletes against the test backend. The
 * network state is set through the connectivity shadow before each step. Upload calls report
 * through a callback whose values are collected in a shared list, so a test can compare what each
 * call reported.
 */
package com.daltalix.jumper_health.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.receiver.AppBroadcastReceiver;
import com.daltalix.jumper_health.util.AppSettings;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import backend.Records;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.modle.WeightInfo;

@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Values passed to the upload callbacks, in call order. JUnit creates a new instance for each
     * test, so every test starts with an empty list.
     */
    private final List<Object> results = new ArrayList<>();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Before
    public void login() {
        UserInfo user = new UserInfo();
        user.id = 7;
        AppTools.getInstance().saveLogin(user);
    }

    private void network(int type) {
        // A negative type leaves no active network, which means offline. Any other value gives a
        // connected network of that type, such as TYPE_WIFI or TYPE_MOBILE.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void withoutNetworkQueuedDeletesAndRowsWait() {
        network(-1);
        AppSettings.addTempDeviceId(41L);
        AppSettings.addFhrDeviceId(42L);
        HealthRepository.getInstance().saveOximeter(new OximeterInfo(1000L, 0, 7, 60, 80, 97, 1.0, null, null, null, null, null));

        // With no network, neither call sends anything. The queued ids and the unsynced oximeter
        // row must still be there afterwards.
        OfflineDataUploader.uploadAllOffline(app);
        OfflineDataUploader.uploadFhr(app, false, results::add);

        assertEquals(Arrays.asList(41L), AppSettings.getTempDeviceIds());
        assertEquals(Arrays.asList(42L), AppSettings.getFhrDeviceIds());
        assertEquals(1, HealthRepository.getInstance().getUnsyncedOximeter().size());
        // The fetal heart upload reports null when it gives up for lack of a network.
        assertEquals(Arrays.asList((Object) null), results);
    }

    @Test
    public void recordingsWaitForWifiUnlessAskedOtherwise() {
        network(ConnectivityManager.TYPE_MOBILE);

        // On mobile data with the Wi-Fi-only flag set, the call reports null. With the flag clear
        // and nothing queued, it reports an empty string, and so does the temperature upload.
        OfflineDataUploader.uploadOxygen(app, true, results::add);   // mobile data: not now
        OfflineDataUploader.uploadOxygen(app, false, results::add);  // any network: nothing queued
        OfflineDataUploader.uploadTemperature(app, false, results::add);

        assertEquals(Arrays.asList(null, "", ""), results);
    }

    /**
     * Public, with a public onEvent(String) method, which is what the greenrobot EventBus looks
     * for when registering. This lets it receive the String events the receiver posts.
     */
    public static class ListListener {
        final List<String> events = new ArrayList<>();

        public void onEvent(String event) {
            events.add(event);
        }
    }

    @Test
    public void wifiComingBackAsksTheListsToUpload() {
        network(ConnectivityManager.TYPE_WIFI);
        ListListener lists = new ListListener();
        EventBus.getDefault().register(lists);
        try {
            // Unregistered in finally so the default bus, which is shared across tests, does not
            // keep this listener if the broadcast throws.
            new AppBroadcastReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        } finally {
            EventBus.getDefault().unregister(lists);
        }

        // Both list screens are asked to upload, fetal heart first and then oxygen.
        assertEquals(Arrays.asList("FetalListActivity.upload_fhr_list", "FetalListActivity.upload_oxy_list"), lists.events);
    }

    /**
     * Writes the text to a new temporary file and returns its path, for use as a recording's
     * attachment.
     */
    private String file(String text) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes());
        return file.getPath();
    }

    @Test
    public void wifiComingBackUploadsTheRecordingsAndReplaysTheQueuedDeletes() throws Exception {
        network(-1);
        // Saved while offline, so both rows stay unsynced until Wi-Fi returns.
        HealthRepository.getInstance().saveFhrMonitor(new FhrMonitorInfo(2000L, 7, 0, 0, 0, 60, 140, "0", "[]",
                file("RIFF"), file("[140]"), null, null, null, null, null));
        HealthRepository.getInstance().saveOximeter(new OximeterInfo(3000L, 0, 7, 60, 80, 97, 1.0, null, file("[97]"), null, file("[80]"), null));
        AppBroadcastReceiver receiver = new AppBroadcastReceiver();
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");

        network(ConnectivityManager.TYPE_WIFI);
        receiver.onReceive(app, change);
        // The uploads finish asynchronously, so the check waits until both unsynced lists are
        // empty.
        assertTrue(Backend.await(() -> HealthRepository.getInstance().getUnsyncedOximeter().isEmpty()
                && HealthRepository.getInstance().getUnsyncedFhrMonitor().isEmpty()));
        FhrMonitorInfo heart = Backend.server.recordings.heart(7).get(0);
        OximeterInfo oxygen = Backend.server.recordings.oxygen(7).get(0);
        assertEquals(2000L, heart.testTime);
        // The oxygen attachment must reach the server with its bytes unchanged.
        assertEquals("[97]", new String(Backend.server.file(oxygen.oxygenFile)));

        // deleted while offline: the ids wait in the queue, then reach the server
        network(-1);
        // The server ids of the records just uploaded are queued as deletions while offline. The
        // next Wi-Fi broadcast must then remove both records from the server.
        AppSettings.addFhrDeviceId(heart.id);
        AppSettings.addOxyDeviceId(oxygen.id);
        network(ConnectivityManager.TYPE_WIFI);
        receiver.onReceive(app, change);
        assertTrue(Backend.await(() -> Backend.server.recordings.heart(7).isEmpty() && Backend.server.recordings.oxygen(7).isEmpty()));
        Backend.settle();
    }

    @Test
    public void whenWifiComesBackUnsyncedRowsGoUpAndQueuedDeletesAreReplayed() throws Exception {
        network(-1);
        Records records = Backend.server.records;
        TempertureInfo deleted = new TempertureInfo(1000L, 36.5f);
        deleted.id = Backend.server.newId();
        // This record is kept on the server only, with its id queued locally for deletion, as if
        // it had been deleted while offline. The therapy record below is set up the same way.
        records.temperatures.keep(7, deleted);
        AppSettings.addTempDeviceId(deleted.id);
        AppSettings.addTherapyDeviceId(records.therapies.keep(7, new TherapyInfo(
                2000L, 3000L, 0, Backend.server.newId(), 7, 0, 60, 0, 0, 0)).id);
        // Saved locally and left unsynced. The blood pressure, the weight and the ear temperature
        // (tempType 3) must all be on the server after the broadcast.
        HealthRepository.getInstance().saveBloodP(new BloodPInfo(4000L, null, 0, 120, 80, 66, 1, 7));
        WeightInfo weight = new WeightInfo(60f, 22f);
        weight.userId = 7;
        weight.testTime = 5000L;
        HealthRepository.getInstance().saveWeight(weight);
        TempertureInfo ear = new TempertureInfo(6000L, 37.1f);
        ear.userId = 7;
        ear.tempType = 3;
        HealthRepository.getInstance().saveTemperture(ear);

        network(ConnectivityManager.TYPE_WIFI);
        new AppBroadcastReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));

        assertTrue(Backend.await(() -> HealthRepository.getInstance().getUnsyncedBloodP().isEmpty()
                && HealthRepository.getInstance().getUnsyncedWeights().isEmpty() && HealthRepository.getInstance().getUnsyncedTempertures().isEmpty()));
        Backend.settle();
        assertEquals(120, records.pressures.of(7).get(0).getShrinkage());
        assertEquals(60f, records.weights.of(7).get(0).weightValue, 0.01f);
        // Exactly one temperature remains: the queued delete removed the first record, and the ear
        // reading was added with monitorTime 6000.
        assertEquals(1, records.temperatures.of(7).size()); // the queued delete went, the ear reading came
        assertEquals(6000L, records.temperatures.of(7).get(0).monitorTime);
        assertTrue(records.therapies.of(7).isEmpty());
    }
}
