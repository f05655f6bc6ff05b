/*
 * Walks the three registration screens under Robolectric. The e-mail screen checks an address and
 * then the code the test Backend issued; the password screen checks both passwords and passes the
 * e-mail and password on as extras; the profile screen checks nickname, gender, birthday and
 * height before sending the registration. Each screen is built from an intent builder, and its
 * result is read from the Intent it starts, so each test checks one screen on its own. The click
 * and confirmPicker helpers run posted main-thread work, so local checks can be asserted at once
 * while server answers are awaited.
 */
package com.daltalix.jumper_health.activity.loginreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.setting.DeviceStartActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.view.reginfo.UserGenderView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();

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
        Intent next;
        do {
            // Skips Intents with no component and returns null once the shadow queue is empty;
            // each Intent read is removed from the queue.
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks, then runs the main-thread work the click posted, so toasts and started screens are
     * in place for the next assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the wheel picker that is showing, with the value it offers. */
    private static void confirmPicker() {
        // Takes the most recent popup the shadow application recorded, so it must be called right
        // after the click that opened the picker.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tvConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emailScreenChecksTheAddressThenTheCodeSentToIt() throws InterruptedException {
        EmailVerifyActivity_ verify = Robolectric.buildActivity(EmailVerifyActivity_.class,
                EmailVerifyActivity_.intentBuilder(app).verifyType(1000).get()).setup().get();
        type(verify, R.id.etInput, "");
        // The next button is disabled while the field is empty. Any text enables it, even a
        // malformed address, so the address check happens on click.
        assertFalse(verify.findViewById(R.id.tvNext).isEnabled());
        type(verify, R.id.etInput, "mum.example.com");
        assertTrue(verify.findViewById(R.id.tvNext).isEnabled());
        click(verify, R.id.tvNext);
        assertEquals(app.getString(R.string.emailverify_hint_email_barbarism), ShadowToast.getTextOfLatestToast());
        // The local check only toasts; no screen is opened.
        assertNull(nextScreen());

        type(verify, R.id.etInput, "new@example.com");
        click(verify, R.id.tvNext);
        assertTrue(Backend.await(() -> app.getString(R.string.emailverify_hint_email_sended).equals(ShadowToast.getTextOfLatestToast())));
        // After the code is sent, the same field asks for the code, as its hint shows.
        assertEquals(app.getString(R.string.emailverify_hint_input_verift), ((EditText) verify.findViewById(R.id.etInput)).getHint().toString());
        type(verify, R.id.etInput, "wrong");
        click(verify, R.id.tvNext);
        // A wrong code draws the server's message and keeps the screen open.
        assertTrue(Backend.await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast())));
        type(verify, R.id.etInput, Backend.server.accounts.code("new@example.com", 0)); // as the e-mail gives it
        click(verify, R.id.tvNext);
        // The correct code finishes this screen once the server accepts it.
        assertTrue(Backend.await(verify::isFinishing));
        Intent next = nextScreen();
        assertEquals(InputPwdActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("new@example.com", next.getStringExtra("email"));
        // The password screen receives the address, and pwdType 1000 matches the verifyType this
        // screen was opened with.
        assertEquals(1000, next.getIntExtra("pwdType", 0));
    }

    @Test
    public void passwordScreenChecksThePasswordsAndHandsTheAccountToRegInfo() {
        InputPwdActivity_ pwd = Robolectric.buildActivity(InputPwdActivity_.class,
                InputPwdActivity_.intentBuilder(app).email("mum@example.com").pwdType(1000).get()).setup().get();
        // With pwdType 1000 the button reads as register.
        assertEquals(app.getString(R.string.register), ((TextView) pwd.findViewById(R.id.tvNext)).getText().toString());
        // Each row holds the password, its repeat and the expected toast: a mismatch first, then a
        // 5-character and a 19-character password that each get their own message, so secret1, at
        // 7 characters, falls inside the accepted length.
        String[][] rejected = {
                {"secret1", "secret2", app.getString(R.string.input_hint_pwd_diff)},
                {"12345", "12345", app.getString(R.string.pwd_input_hint_pwd_1)},
                {"1234567890123456789", "1234567890123456789", app.getString(R.string.pwd_input_hint_pwd_2)}};
        // All rows run on the same screen, and each row overwrites both fields.
        for (String[] c : rejected) {
            type(pwd, R.id.etPwd, c[0]);
            type(pwd, R.id.etPwdAg, c[1]);
            click(pwd, R.id.tvNext);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertNull(nextScreen());

        type(pwd, R.id.etPwd, "secret1");
        type(pwd, R.id.etPwdAg, "secret1");
        // The valid pair opens the profile screen within the click, with no waiting.
        click(pwd, R.id.tvNext);
        Intent next = nextScreen();
        assertEquals(RegInfoActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("mum@example.com", next.getStringExtra("email"));
        assertEquals("secret1", next.getStringExtra("password"));
        // Both the password and its repeat travel on as extras.
        assertEquals("secret1", next.getStringExtra("passwordAg"));
    }

    @Test
    public void regInfoChecksTheProfileThenSendsTheRegistration() throws InterruptedException {
        // The screen is built with the extras the password screen sends.
        Intent intent = RegInfoActivity_.createIntentBuilder(app).email("mum@example.com").password("secret1").passwordAg("secret1").get();
        RegInfoActivity_ reg = Robolectric.buildActivity(RegInfoActivity_.class, intent).setup().get();
        type(reg, R.id.etNick, "");
        click(reg, R.id.tvNext);
        assertEquals(app.getString(R.string.input_hint_nick_null), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.etNick, "Mum");
        click(reg, R.id.tvNext);
        // With a nickname set, the next message is about incomplete information until a gender is
        // chosen.
        assertEquals(app.getString(R.string.input_hint_user_info_complete), ShadowToast.getTextOfLatestToast());

        // the woman on the right of the gender chooser
        UserGenderView gender = (UserGenderView) ((ViewGroup) reg.findViewById(R.id.rlGender)).getChildAt(0);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. Only an up
        // event is sent, and the gender view acts on it, as the move to the birthday message
        // shows. x is three quarters of the screen width, so on a screen 480 wide it is 360, right
        // of centre.
        long now = SystemClock.uptimeMillis();
        gender.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                AppTools.getInstance().getScreenWidth() * 3 / 4f, gender.getMeasuredHeight() / 2f, 0));
        click(reg, R.id.tvNext);
        assertEquals(app.getString(R.string.input_hint_birth_null), ShadowToast.getTextOfLatestToast());

        click(reg, R.id.tvBirth);
        // Confirming without scrolling takes the picker's default date.
        confirmPicker();
        assertEquals("1990-01-01", ((TextView) reg.findViewById(R.id.tvBirth)).getText().toString());
        click(reg, R.id.tvNext);
        assertEquals(app.getString(R.string.input_hint_height_null), ShadowToast.getTextOfLatestToast());

        click(reg, R.id.tvHeight);
        confirmPicker();
        // The height picker's default is shown with one decimal place and cm.
        assertEquals("165.0cm", ((TextView) reg.findViewById(R.id.tvHeight)).getText().toString());
        click(reg, R.id.tvNext);
        // all checks pass: the account is made on the server, then logged in
        assertTrue(Backend.await(() -> AppTools.getInstance().getCurrentUser() != null));
        assertEquals("Mum", AppTools.getInstance().getCurrentUser().nickName);
        // Sex 2 comes from the right-hand tap made earlier.
        assertEquals(2, AppTools.getInstance().getCurrentUser().sex);
        // The registration then leads to the device start screen.
        assertEquals(DeviceStartActivity_.class.getName(), nextScreen().getComponent().getClassName());

        // Sending the same profile again asks the server to register an address it now holds, and
        // the server refuses it.
        click(reg, R.id.tvNext);
        assertTrue(Backend.await(() -> "This e-mail is already registered".equals(ShadowToast.getTextOfLatestToast())));
    }
}
