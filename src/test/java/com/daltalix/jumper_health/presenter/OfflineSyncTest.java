package com.daltalix.jumper_health.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.receiver.AppBroadcastReceiver;
import com.daltalix.jumper_health.util.AppSettings;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();

    @Before
    public void login() {
        UserInfo user = new UserInfo();
        user.id = 7;
        AppTools.getInstance().saveLogin(user);
    }

    private void network(int type) {
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void withoutNetworkQueuedDeletesAndRowsWait() {
        network(-1);
        AppSettings.addTempDeviceId(41L);
        AppSettings.addFhrDeviceId(42L);
        HealthRepository.getInstance().saveOximeter(new OximeterInfo(1000L, 0, 7, 60, 80, 97, 1.0, null, null, null, null, null));

        OfflineDataUploader.uploadAllOffline(app);
        OfflineDataUploader.uploadFhr(app, false, results::add);

        assertEquals(Arrays.asList(41L), AppSettings.getTempDeviceIds());
        assertEquals(Arrays.asList(42L), AppSettings.getFhrDeviceIds());
        assertEquals(1, HealthRepository.getInstance().getUnsyncedOximeter().size());
        assertEquals(Arrays.asList((Object) null), results);
    }

    @Test
    public void recordingsWaitForWifiUnlessAskedOtherwise() {
        network(ConnectivityManager.TYPE_MOBILE);

        OfflineDataUploader.uploadOxygen(app, true, results::add);   // mobile data: not now
        OfflineDataUploader.uploadOxygen(app, false, results::add);  // any network: nothing queued
        OfflineDataUploader.uploadTemperature(app, false, results::add);

        assertEquals(Arrays.asList(null, "", ""), results);
    }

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
            new AppBroadcastReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        } finally {
            EventBus.getDefault().unregister(lists);
        }

        assertEquals(Arrays.asList("FetalListActivity.upload_fhr_list", "FetalListActivity.upload_oxy_list"), lists.events);
    }

    @org.junit.BeforeClass
    public static void startServer() throws Exception {
        com.daltalix.jumper_health.Backend.start();
    }

    @org.junit.AfterClass
    public static void stopServer() {
        com.daltalix.jumper_health.Backend.stop();
    }

    @Test
    public void whenWifiComesBackUnsyncedRowsGoUpAndQueuedDeletesAreReplayed() throws Exception {
        network(-1);
        backend.Records records = com.daltalix.jumper_health.Backend.server.records;
        com.daltalix.jumper_health.modle.TempertureInfo deleted = new com.daltalix.jumper_health.modle.TempertureInfo(1000L, 36.5f);
        deleted.id = com.daltalix.jumper_health.Backend.server.newId();
        records.temperatures.keep(7, deleted);
        AppSettings.addTempDeviceId(deleted.id);
        AppSettings.addTherapyDeviceId(records.therapies.keep(7, new com.daltalix.jumper_health.modle.TherapyInfo(
                2000L, 3000L, 0, com.daltalix.jumper_health.Backend.server.newId(), 7, 0, 60, 0, 0, 0)).id);
        HealthRepository.getInstance().saveBloodP(new com.daltalix.jumper_health.modle.BloodPInfo(4000L, null, 0, 120, 80, 66, 1, 7));
        com.daltalix.jumper_health.modle.WeightInfo weight = new com.daltalix.jumper_health.modle.WeightInfo(60f, 22f);
        weight.userId = 7;
        weight.testTime = 5000L;
        HealthRepository.getInstance().saveWeight(weight);
        com.daltalix.jumper_health.modle.TempertureInfo ear = new com.daltalix.jumper_health.modle.TempertureInfo(6000L, 37.1f);
        ear.userId = 7;
        ear.tempType = 3;
        HealthRepository.getInstance().saveTemperture(ear);

        network(ConnectivityManager.TYPE_WIFI);
        new AppBroadcastReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));

        org.junit.Assert.assertTrue(com.daltalix.jumper_health.Backend.await(() -> HealthRepository.getInstance().getUnsyncedBloodP().isEmpty()
                && HealthRepository.getInstance().getUnsyncedWeights().isEmpty() && HealthRepository.getInstance().getUnsyncedTempertures().isEmpty()));
        com.daltalix.jumper_health.Backend.settle();
        assertEquals(120, records.pressures.of(7).get(0).getShrinkage());
        assertEquals(60f, records.weights.of(7).get(0).weightValue, 0.01f);
        assertEquals(1, records.temperatures.of(7).size()); // the queued delete went, the ear reading came
        assertEquals(6000L, records.temperatures.of(7).get(0).monitorTime);
        org.junit.Assert.assertTrue(records.therapies.of(7).isEmpty());
    }
}
