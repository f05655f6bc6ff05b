/*
 * Runs the launcher activity against a local backend started once for the class and checks which
 * screen follows the splash. It covers three cases: no saved user, a saved user offline, and a
 * registered user online whose profile was changed on the server. screenAfterSplash builds the
 * launch intent's activity and waits for the given reply condition. It then moves the main looper
 * clock forward three seconds and returns the class name of the first started intent that has a
 * component.
 */
package com.daltalix.jumper_health.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.activity.loginreg.LoginActivity_;
import com.daltalix.jumper_health.activity.setting.DeviceStartActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.modle.UserInfo;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for all tests in this class, so they share one server.
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Launches the app's launcher and returns the app screen it goes on to after the server's reply and the splash. */
    private static String screenAfterSplash(BooleanSupplier replied) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartActivity_.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Backend.await(replied);
        // Advancing the clock three seconds lets delayed posts such as the splash hand-off run; a
        // plain idle would not run them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next;
        // Skips started intents that have no component, so only an explicit screen is returned;
        // null means nothing was started.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void freshInstallGoesToLogin() throws InterruptedException {
        // No reply is awaited here, so the condition is true from the start.
        assertEquals(LoginActivity_.class.getName(), screenAfterSplash(() -> true));
    }

    @Test
    public void savedUserWithoutNetworkGoesToDeviceChoice() throws InterruptedException {
        UserInfo user = new UserInfo();
        user.id = 7;
        user.mailbox = "mum@example.com";
        AppTools.getInstance().saveLogin(user);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // A saved user with no connection skips login and goes straight to the device choice.
        assertEquals(DeviceStartActivity_.class.getName(), screenAfterSplash(() -> true));
    }

    @Test
    public void savedUserOnlineGetsItsLatestProfileThenTheDeviceChoice() throws InterruptedException {
        UserInfo user = Backend.register("start@example.com", "secret1");
        Gson gson = new Gson();
        // The JSON round trip gives a separate copy, so renaming it leaves the app's current user
        // untouched.
        UserInfo elsewhere = gson.fromJson(gson.toJson(user), UserInfo.class); // her profile on another phone
        elsewhere.nickName = "Mummy";
        boolean[] changed = {false};
        HealthRequests.updateUserInfo(elsewhere, result -> changed[0] = true);
        Backend.await(() -> changed[0]);
        // Locally the name is still "Mum"; only the server holds the new name.
        assertEquals("Mum", AppTools.getInstance().getCurrentUser().nickName);

        assertEquals(DeviceStartActivity_.class.getName(),
                screenAfterSplash(() -> "Mummy".equals(AppTools.getInstance().getCurrentUser().nickName)));
    }
}
