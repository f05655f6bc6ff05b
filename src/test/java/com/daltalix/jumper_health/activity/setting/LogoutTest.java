/*
 * Tests logging out from settings. A logged-in user 7 confirms the logout dialog, and the
 * repository then marks that user as logged out. The switch_user_id preference reads 0, the login
 * screen opens and settings finishes. A cold start through the launcher intent then leads to the
 * login screen as well.
 */
package com.daltalix.jumper_health.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.StartActivity_;
import com.daltalix.jumper_health.activity.loginreg.LoginActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The next screen of this app that was started; the permission requests of the phone are skipped. */
    private String nextScreen() {
        // Intents without a component, such as permission requests, are skipped. null is returned
        // once nothing is left.
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void logoutMarksTheUserAndTheNextStartAsksForLogin() {
        UserInfo user = new UserInfo();
        user.id = 7;
        user.mailbox = "mum@example.com";
        AppTools.getInstance().saveLogin(user);

        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        // The main looper is idled so work settings posts on creation has run before the logout
        // row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.rlLogOut).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // tvRight on the latest dialog confirms the logout.
        confirm.findViewById(R.id.tvRight).performClick();

        assertTrue(HealthRepository.getInstance().loadUser(7).loginOut);
        // Logging out leaves switch_user_id at 0.
        assertEquals(0, PrefsHelper.getLong(app, "switch_user_id"));
        assertEquals(LoginActivity_.class.getName(), nextScreen());
        assertTrue(settings.isFinishing());

        // The launcher intent starts StartActivity_ the way the home screen would.
        Robolectric.buildActivity(StartActivity_.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The main looper clock is moved on by three seconds so StartActivity's delayed work runs
        // and starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity_.class.getName(), nextScreen());
    }
}
