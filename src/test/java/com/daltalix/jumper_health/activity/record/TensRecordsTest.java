/*
 * Tests the therapy session list and its detail screen. Offline, a row opens the detail with the
 * session as an extra, and deleting the session removes it locally and is replayed to the
 * physiotherapy delete endpoint once a network returns. The detail shows only the modes that have
 * a length. Online, sessions kept on the test server fill the list newest first, and a delete
 * removes the session there. saveRecord() gives both offline tests the same stored session, with
 * id 44.
 */
package com.daltalix.jumper_health.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.net.HttpClient;
import com.daltalix.jumper_health.presenter.OfflineDataUploader;
import com.daltalix.jumper_health.util.AppSettings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TensRecordsTest {

    private static TherapyInfo saveRecord() {
        TherapyInfo info = new TherapyInfo();
        info.id = 44;
        info.userId = 7;
        info.startTime = 1699963200000L;
        // The end is 1200000 ms, or 20 minutes, after the start, yet the detail shows 15min, so
        // its duration comes from the mode lengths.
        info.endTime = 1699964400000L;
        // 600 s of acupuncture plus 300 s of massage give 900 s, the 15min checked in
        // detailShowsOnlyTheModesUsed.
        info.acupunctureLength = 600;
        info.massageLength = 300;
        HealthRepository.getInstance().saveTherapy(info);
        return info;
    }

    @Test
    public void itemOpensTheDetailAndOfflineDeleteIsReplayedToTheTherapyEndpoint() {
        RecordsTestSupport.login(false);
        saveRecord();
        TherapyListActivity list = Robolectric.buildActivity(TherapyListActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Position 1 is the single data row below the header.
        list.listView.performItemClick(null, 1, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TherapyDetailActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(44, ((TherapyInfo) next.getSerializableExtra(TherapyDetailActivity_.THERAPY_INFO_EXTRA)).id);

        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // The session is deleted from local storage, and no id is put on the fetal device queue.
        assertTrue(HealthRepository.getInstance().getTherapyList().isEmpty());
        assertTrue(AppSettings.getFhrDeviceIds().isEmpty());

        Application app = RuntimeEnvironment.getApplication();
        // A connected mobile network lets the offline uploader replay the queued delete.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        OfflineDataUploader.uploadAllOffline(app);
        // The login proxy records each call as its method name plus id, so id 44 reached the
        // physiotherapy delete.
        assertTrue(RecordsTestSupport.calls.toString(), RecordsTestSupport.calls.contains("deletePhysiotherapy 44"));
        assertTrue(RecordsTestSupport.calls.toString(), !RecordsTestSupport.calls.contains("deleteFhrMonitor 44"));
    }

    @Test
    public void detailShowsOnlyTheModesUsed() {
        RecordsTestSupport.login(false);
        // The generated builder puts the stored session into the intent's extras.
        Intent intent = TherapyDetailActivity_.builder(RuntimeEnvironment.getApplication()).withTherapyInfo(saveRecord()).get();
        TherapyDetailActivity detail = Robolectric.buildActivity(TherapyDetailActivity_.class, intent).setup().get();

        assertEquals("15min", ((TextView) detail.findViewById(R.id.tvDuration)).getText().toString());
        // Acupuncture has a length, so its row shows, while the tapping row and tvLine2 are gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llAcupuncture).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llTapping).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tvLine2).getVisibility());
    }

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Test
    public void onlineListComesFromTheServerAndDeletesThere() throws Exception {
        RecordsTestSupport.login(true);
        HttpClient.getInstance().serviceCache.clear(); // the app's own REST interface, to the stand-in
        // The two constructors differ in their times and lengths; the newer session starts
        // 86400000 ms, one day, after the older, and each gets a fresh server id.
        TherapyInfo older = new TherapyInfo(1699963200000L, 1699964400000L, 0, Backend.server.newId(), 7, 0, 600, 0, 0, 300);
        TherapyInfo newer = new TherapyInfo(1700049600000L, 1700050200000L, 0, Backend.server.newId(), 7, 600, 0, 0, 0, 0);
        Backend.server.records.therapies.keep(7, older);
        Backend.server.records.therapies.keep(7, newer);
        TherapyListActivity list = Robolectric.buildActivity(TherapyListActivity_.class).setup().get();
        ListAdapter rows = ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter();
        // Both server sessions load in the background, so the count is polled.
        assertTrue(Backend.await(() -> rows.getCount() == 2));

        list.listView.performItemClick(null, 1, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Position 1 holds the newer session, so the list is newest first.
        assertEquals(newer.id, ((TherapyInfo) next.getSerializableExtra(TherapyDetailActivity_.THERAPY_INFO_EXTRA)).id);

        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // Lets the delete request and its callbacks finish.
        Backend.settle();
        assertEquals(1, rows.getCount());
        assertEquals(older.id, Backend.server.records.therapies.of(7).get(0).id);
        // Only the older session is left on the server, and only one row in the list.
        assertEquals(1, Backend.server.records.therapies.of(7).size());
    }
}
