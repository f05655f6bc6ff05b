/*
 * Checks the login screen's input checks and what a login stores, under Robolectric with the test
 * Backend shared by the class. The login helper types into a freshly built screen, clicks and runs
 * posted main-thread work, so checks that toast without a request can be asserted at once, while
 * server replies are waited for with Backend.await. Saved state goes through AppTools.saveLogin
 * and PrefsHelper keys. ActivityNavigator.startDeviceFlow picks the next screen from
 * DeviceSettings, and started screens are read back as class names from the shadow application's
 * queue.
 */
package com.daltalix.jumper_health.activity.loginreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.MainActivity_;
import com.daltalix.jumper_health.activity.setting.DeviceStartActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.DeviceSettings;
import com.daltalix.jumper_health.util.PrefsHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /**
     * Each call builds a new login activity, so text typed in earlier calls does not carry over.
     */
    private LoginActivity_ login(String email, String pwd) {
        LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPwd)).setText(pwd);
        activity.findViewById(R.id.tvLogin).performClick();
        // Runs the work the click posted on the main looper, so its toast or started screen exists
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen of this app that was started; the permission requests of the phone are skipped. */
    private String nextScreen() {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        // Null when no started screen named a component, which the tests use to show nothing was
        // opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void inputChecksStopTheLoginBeforeTheRequest() {
        login("", "secret1");
        assertEquals(app.getString(R.string.emailverify_hint_email_null), ShadowToast.getTextOfLatestToast());
        // An address without the @ draws a different message than an empty one.
        login("mum.example.com", "secret1");
        assertEquals(app.getString(R.string.emailverify_hint_email_barbarism), ShadowToast.getTextOfLatestToast());
        // A password of a single space is refused as well.
        login("mum@example.com", " ");
        assertEquals(app.getString(R.string.pwd_input_hint_1), ShadowToast.getTextOfLatestToast());
        // None of the three rejected logins opened a screen.
        assertNull(nextScreen());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws InterruptedException {
        Backend.register("wrong@example.com", "secret1");
        LoginActivity_ activity = login("wrong@example.com", "secret2");
        // The toast text comes from the server's reply, so it is awaited rather than read at once.
        assertTrue(Backend.await(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        assertNull(nextScreen());
    }

    @Test
    public void savedLoginKeepsTheFamilyMemberAndStartsTheDeviceFlow() {
        // Set before saveLogin to show that saving the login keeps an existing switched-to member
        // instead of resetting it to the main user.
        PrefsHelper.putLong(app, "switch_user_id", 9);
        UserInfo user = new UserInfo();
        user.id = 7;
        user.mailbox = "mum@example.com";
        AppTools.getInstance().saveLogin(user);
        assertEquals(7, PrefsHelper.getLong(app, "main_user_id"));
        assertEquals(9, PrefsHelper.getLong(app, "switch_user_id"));
        assertEquals("mum@example.com", PrefsHelper.getString(app, "login_emial"));
        // The saved user gets a parentId equal to its own id, 7.
        assertEquals(7, AppTools.getInstance().getCurrentUser().parentId);

        LoginActivity_ first = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // The stored login e-mail pre-fills the address field of a new login screen.
        assertEquals("mum@example.com", ((EditText) first.findViewById(R.id.etEmail)).getText().toString());
        // With no device settings yet, the flow opens the device start screen and finishes the
        // login screen.
        ActivityNavigator.startDeviceFlow(first);
        assertEquals(DeviceStartActivity_.class.getName(), nextScreen());
        assertTrue(first.isFinishing());

        // With a device selected and both kinds enabled, the same call goes to the main screen
        // instead.
        DeviceSettings.setDeviceSelected(true);
        DeviceSettings.setWeightEnabled(true);
        DeviceSettings.setOxygenEnabled(true);
        LoginActivity_ again = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ActivityNavigator.startDeviceFlow(again);
        assertEquals(MainActivity_.class.getName(), nextScreen());
    }

    @Test
    public void loginSavesTheAccountWithItsFamilyAndStartsTheDeviceFlow() throws InterruptedException {
        // Registering returns the server's user, whose id becomes the parent of the added member.
        UserInfo mum = Backend.register("login@example.com", "secret1");
        UserInfo kid = new UserInfo(); // added to her family on another phone
        kid.parentId = mum.id;
        kid.nickName = "Kid";
        kid.sex = 1;
        kid.birthday = "2018-05-01";
        kid.height = 120;
        Object[] added = {null};
        // The member is added through the request layer before this phone logs in. The callback
        // hands back the new id, which the array keeps for the later lambdas.
        HealthRequests.addUser(kid, id -> added[0] = id);
        Backend.await(() -> added[0] != null);

        login("login@example.com", "secret1");
        // The family list arrives after login, so the local repository is checked until the
        // member's row is stored.
        assertTrue(Backend.await(() -> HealthRepository.getInstance().loadUser((Long) added[0]) != null));
        assertEquals("Kid", HealthRepository.getInstance().loadUser((Long) added[0]).nickName);
        assertEquals(mum.id, HealthRepository.getInstance().loadUser((Long) added[0]).parentId);
        // main_user_id holds the logged-in account's id.
        assertEquals(mum.id, PrefsHelper.getLong(app, "main_user_id"));
        assertEquals(DeviceStartActivity_.class.getName(), nextScreen());
    }
}
