package com.daltalix.jumper_health.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.MainActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.modle.UpdateInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.net.EventPoster;
import com.daltalix.jumper_health.net.FileDownloader;
import com.daltalix.jumper_health.util.AnalyticsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void openHome() {
        UserInfo user = new UserInfo();
        user.id = 7;
        AppTools.getInstance().saveLogin(user);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity_.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UpdateInfo version(int androidNum) {
        UpdateInfo info = new UpdateInfo();
        info.androidNum = androidNum;
        info.androidName = "V2.0";
        info.androidRemarks = "faster#fixes";
        info.downUrl = "http://download.example/jumper.apk";
        return info;
    }

    @Test
    public void newerVersionShowsPopupAndStartsDownload() {
        EventPoster.postEvent(version(AnalyticsHelper.getVersionCode(app) + 1));
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof UpdatePopup && popup.isShowing());
        assertEquals("faster\nfixes", ((TextView) popup.getContentView().findViewById(R.id.tvContent)).getText().toString());
        popup.getContentView().findViewById(R.id.tvUpdate).performClick();
        assertFalse(popup.isShowing());
        assertEquals(app.getString(R.string.update_downing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameVersionShowsNothing() {
        EventPoster.postEvent(version(AnalyticsHelper.getVersionCode(app)));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void apkGoesToTheApkFolderOfTheAppFiles() {
        File apkDir = new File(FileDownloader.getStorageDirectory(1001));
        assertEquals(new File(app.getFilesDir(), "jumperHealth/apk"), apkDir);
        assertTrue(apkDir.isDirectory());
    }
}
