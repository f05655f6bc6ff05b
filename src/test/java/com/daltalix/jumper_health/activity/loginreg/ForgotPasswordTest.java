/*
 * Drives the forgotten-password flow from end to end under Robolectric, against the test Backend
 * that runs for the whole class. The login screen's forget link opens the e-mail screen, a code is
 * requested and entered, a new password is set, and the login screen comes back with the account
 * filled in and logs in. Robolectric only records the screens the app starts, so each step reads
 * the started Intent and builds that activity from it, and the Intent's extras carry state between
 * screens. A second test opens the password screen with no code check first and expects the
 * server's refusal to keep it open.
 */
package com.daltalix.jumper_health.activity.loginreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.setting.DeviceStartActivity_;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs once for the class, so both tests share one server and its accounts; each test uses its
     * own e-mail address.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** The next screen of this app that was started; the permission requests of the phone are skipped. */
    private Intent nextScreen() {
        // Pops started Intents until one names a component; implicit ones with no component are
        // dropped for good, since getNextStartedActivity removes what it returns. Returns null
        // once the queue is empty.
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Waits for the server's reply that starts the next screen. */
    private Intent awaitNextScreen() throws InterruptedException {
        // A one-element array lets the lambda keep what it found. The short-circuit stops further
        // pops once an Intent is held; without it the next poll would pop again and lose the held
        // one.
        Intent[] next = {null};
        Backend.await(() -> next[0] != null || (next[0] = nextScreen()) != null);
        return next[0];
    }

    @Test
    public void forgottenPasswordIsResetWithTheEmailedCodeThenLogsIn() throws Exception {
        Backend.register("forgot@example.com", "secret1");
        ActivityController<LoginActivity_> login = Robolectric.buildActivity(LoginActivity_.class).setup();
        login.get().findViewById(R.id.tvForget).performClick();
        Intent intent = nextScreen();
        // The forget link tags the e-mail screen with verifyType 1002, and the same number comes
        // back as pwdType on the password screen; the second test shows that pwdType 1002 gives
        // that screen the forgot-password title.
        assertEquals(1002, intent.getIntExtra("verifyType", 0));

        EmailVerifyActivity_ verify = Robolectric.buildActivity(EmailVerifyActivity_.class, intent).setup().get();
        assertEquals(app.getString(R.string.forget_pwd), ((TextView) verify.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, verify.findViewById(R.id.llProtocol).getVisibility());
        ((EditText) verify.findViewById(R.id.etInput)).setText("forgot@example.com");
        verify.findViewById(R.id.tvNext).performClick();
        // The first click with an address requests the code; the toast confirms it was sent before
        // the same field is reused for the code.
        assertTrue(Backend.await(() -> app.getString(R.string.emailverify_hint_email_sended).equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) verify.findViewById(R.id.etInput)).setText(Backend.server.accounts.code("forgot@example.com", 1));
        verify.findViewById(R.id.tvNext).performClick();
        // The code check waits on the server, so the next screen is awaited instead of read at
        // once.
        intent = awaitNextScreen();
        assertEquals(1002, intent.getIntExtra("pwdType", 0));

        InputPwdActivity_ pwd = Robolectric.buildActivity(InputPwdActivity_.class, intent).setup().get();
        ((EditText) pwd.findViewById(R.id.etPwd)).setText("secret2");
        ((EditText) pwd.findViewById(R.id.etPwdAg)).setText("secret2");
        pwd.findViewById(R.id.tvNext).performClick();
        // Saving the new password on the server starts the login screen again.
        intent = awaitNextScreen();
        assertEquals(LoginActivity_.class.getName(), intent.getComponent().getClassName());

        // the login screen (single in its task) comes back with the account filled in
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
        // newIntent hands the Intent to the login activity built at the start, as a single-task
        // activity is reused instead of recreated, so the fields below are read from that same
        // instance.
        login.newIntent(intent);
        assertEquals("forgot@example.com", ((EditText) login.get().findViewById(R.id.etEmail)).getText().toString());
        assertEquals("secret2", ((EditText) login.get().findViewById(R.id.etPwd)).getText().toString());
        login.get().findViewById(R.id.tvLogin).performClick();
        // Logging in with the new password shows the server stored it.
        assertEquals(DeviceStartActivity_.class.getName(), awaitNextScreen().getComponent().getClassName());
    }

    @Test
    public void resetScreenSendsTheNewPasswordAndStaysWhenItIsRefused() throws InterruptedException {
        // Built straight from the intent builder, which skips the code step, so no code was
        // checked for this address.
        InputPwdActivity_ pwd = Robolectric.buildActivity(InputPwdActivity_.class,
                InputPwdActivity_.intentBuilder(app).email("mum@example.com").pwdType(1002).get()).setup().get();
        assertEquals(app.getString(R.string.forget_pwd), ((TextView) pwd.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, pwd.findViewById(R.id.llProtocol).getVisibility());
        ((EditText) pwd.findViewById(R.id.etPwd)).setText("secret1");
        ((EditText) pwd.findViewById(R.id.etPwdAg)).setText("secret1");
        pwd.findViewById(R.id.tvNext).performClick();
        // no code was checked for this e-mail
        assertTrue(Backend.await(() -> "Check the e-mail with its code first".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal leaves the screen open and starts nothing.
        assertNull(nextScreen());
    }
}
