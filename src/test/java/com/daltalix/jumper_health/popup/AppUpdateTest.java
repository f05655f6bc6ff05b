/*
 * Robolectric tests of the update check made when the home screen opens. The Backend publishes a
 * release whose version code is set against the app's own, and the tests check that an UpdatePopup
 * appears only for a newer one. Choosing update is expected to download the APK into the apk
 * storage directory and start an install intent. A failed download must leave no file and start
 * nothing. Before each test, login() saves user 7 and sets no active network.
 */
package com.daltalix.jumper_health.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.MainActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.modle.UpdateInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.net.FileDownloader;
import com.daltalix.jumper_health.util.AnalyticsHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void login() {
        UserInfo user = new UserInfo();
        user.id = 7;
        AppTools.getInstance().saveLogin(user);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Opens home, which asks the server for its release of the app; the phone's permission requests are let by. */
    private void openHome() {
        // After setup the looper is idled, and the loop drains every started activity so later
        // checks see only the installer intent.
        Robolectric.buildActivity(MainActivity_.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    @Test
    public void newerVersionShowsPopupAndDownloadsTheApk() throws Exception {
        // One above the installed version, so the server's release counts as newer.
        int version = AnalyticsHelper.getVersionCode(app) + 1;
        byte[] apk = "PK-the-new-release".getBytes();
        Backend.server.accounts.release(version, apk);
        openHome();

        assertTrue(Backend.await(() -> shadowOf(app).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof UpdatePopup && popup.isShowing());
        assertEquals("Release " + version + "\nFixes and improvements", ((TextView) popup.getContentView().findViewById(R.id.tvContent)).getText().toString());
        popup.getContentView().findViewById(R.id.tvUpdate).performClick();
        // Clicking update dismisses the popup and shows the downloading toast.
        assertFalse(popup.isShowing());
        assertEquals(app.getString(R.string.update_downing), ShadowToast.getTextOfLatestToast());

        // downloaded, then handed to the installer
        assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        // The APK is expected in the same directory that the separate test of getStorageDirectory
        // checks.
        assertEquals(new File(FileDownloader.getStorageDirectory(1001)), file.getParentFile());
        assertTrue(file.getName().endsWith(".apk"));
        // The saved file must match the published bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // A release with the installed version code must not raise a popup.
        Backend.server.accounts.release(AnalyticsHelper.getVersionCode(app), "PK".getBytes());
        openHome();
        // 20 × 50 ms = 1 s, idling the looper each time, so a popup would have had time to appear.
        for (int i = 0; i < 20; i++) { // the server's reply
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void apkGoesToTheApkFolderOfTheAppFiles() {
        File apkDir = new File(FileDownloader.getStorageDirectory(1001));
        // The directory must already exist once getStorageDirectory returns its path.
        assertEquals(new File(app.getFilesDir(), "jumperHealth/apk"), apkDir);
        assertTrue(apkDir.isDirectory());
    }

    @Test
    public void releaseTheServerCannotSendIsNeitherKeptNorInstalled() throws Exception {
        Backend.server.accounts.release(AnalyticsHelper.getVersionCode(app) + 1, "PK".getBytes());
        // The release field is private, so reflection is used to change its download URL.
        UpdateInfo release = ReflectionHelpers.getField(Backend.server.accounts, "release");
        release.downUrl = release.downUrl.replace("/files/", "/files/gone_"); // its download answers 404
        openHome();
        assertTrue(Backend.await(() -> shadowOf(app).getLatestPopupWindow() != null));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvUpdate).performClick();
        Backend.settle();

        assertNull(shadowOf(app).getNextStartedActivity());
        // The failed download leaves the apk directory empty.
        assertEquals(0, new File(FileDownloader.getStorageDirectory(1001)).list().length);
    }
}
