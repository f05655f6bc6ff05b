package com.daltalix.jumper_health.activity.loginreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.MainActivity_;
import com.daltalix.jumper_health.activity.setting.DeviceStartActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.DeviceSettings;
import com.daltalix.jumper_health.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity_ login(String email, String pwd) {
        LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPwd)).setText(pwd);
        activity.findViewById(R.id.tvLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen of this app that was started; the permission requests of the phone are skipped. */
    private String nextScreen() {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void inputChecksStopTheLoginBeforeTheRequest() {
        login("", "secret1");
        assertEquals(app.getString(R.string.emailverify_hint_email_null), ShadowToast.getTextOfLatestToast());
        login("mum.example.com", "secret1");
        assertEquals(app.getString(R.string.emailverify_hint_email_barbarism), ShadowToast.getTextOfLatestToast());
        login("mum@example.com", " ");
        assertEquals(app.getString(R.string.pwd_input_hint_1), ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());
    }

    @Test
    public void loginWithoutNetworkShowsTheErrorAndStaysOnLogin() throws InterruptedException {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity_ activity = login("mum@example.com", "secret1");
        String error = app.getString(R.string.network_error);
        for (int i = 0; i < 300 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(nextScreen());
    }

    @Test
    public void savedLoginKeepsTheFamilyMemberAndStartsTheDeviceFlow() {
        PrefsHelper.putLong(app, "switch_user_id", 9);
        UserInfo user = new UserInfo();
        user.id = 7;
        user.mailbox = "mum@example.com";
        AppTools.getInstance().saveLogin(user);
        assertEquals(7, PrefsHelper.getLong(app, "main_user_id"));
        assertEquals(9, PrefsHelper.getLong(app, "switch_user_id"));
        assertEquals("mum@example.com", PrefsHelper.getString(app, "login_emial"));
        assertEquals(7, AppTools.getInstance().getCurrentUser().parentId);

        LoginActivity_ first = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertEquals("mum@example.com", ((EditText) first.findViewById(R.id.etEmail)).getText().toString());
        ActivityNavigator.startDeviceFlow(first);
        assertEquals(DeviceStartActivity_.class.getName(), nextScreen());
        assertTrue(first.isFinishing());

        DeviceSettings.setDeviceSelected(true);
        DeviceSettings.setWeightEnabled(true);
        DeviceSettings.setOxygenEnabled(true);
        LoginActivity_ again = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ActivityNavigator.startDeviceFlow(again);
        assertEquals(MainActivity_.class.getName(), nextScreen());
    }
}
