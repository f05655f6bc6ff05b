package com.daltalix.jumper_health.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.daltalix.jumper_health.activity.loginreg.LoginActivity_;
import com.daltalix.jumper_health.activity.setting.DeviceStartActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.modle.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Launches the app's launcher and returns the app screen it goes on to after the splash. */
    private static String screenAfterSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartActivity_.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void freshInstallGoesToLogin() {
        assertEquals(LoginActivity_.class.getName(), screenAfterSplash());
    }

    @Test
    public void savedUserWithoutNetworkGoesToDeviceChoice() {
        UserInfo user = new UserInfo();
        user.id = 7;
        user.mailbox = "mum@example.com";
        AppTools.getInstance().saveLogin(user);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals(DeviceStartActivity_.class.getName(), screenAfterSplash());
    }
}
