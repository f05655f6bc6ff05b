package com.daltalix.jumper_health.activity.loginreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The next screen of this app that was started; the permission requests of the phone are skipped. */
    private Intent nextScreen() {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Runs the main looper until the request to the (unreachable) server has failed. */
    private void awaitNetworkError() throws InterruptedException {
        String error = app.getString(R.string.network_error);
        for (int i = 0; i < 300 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgetPasswordOnLoginAsksForTheAccountEmail() throws InterruptedException {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.tvForget).performClick();
        Intent intent = nextScreen();
        assertEquals(1002, intent.getIntExtra("verifyType", 0));

        EmailVerifyActivity_ verify = Robolectric.buildActivity(EmailVerifyActivity_.class, intent).setup().get();
        assertEquals(app.getString(R.string.forget_pwd), ((TextView) verify.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, verify.findViewById(R.id.llProtocol).getVisibility());
        ((EditText) verify.findViewById(R.id.etInput)).setText("mum@example.com");
        verify.findViewById(R.id.tvNext).performClick();
        awaitNetworkError();
        // the code was not sent, so the screen does not move on to asking for it
        assertEquals(app.getString(R.string.emailverify_hint_reg_email), ((EditText) verify.findViewById(R.id.etInput)).getHint().toString());
    }

    @Test
    public void resetScreenSendsTheNewPasswordAndStaysWhenItFails() throws InterruptedException {
        InputPwdActivity_ pwd = Robolectric.buildActivity(InputPwdActivity_.class,
                InputPwdActivity_.intentBuilder(app).email("mum@example.com").pwdType(1002).get()).setup().get();
        assertEquals(app.getString(R.string.forget_pwd), ((TextView) pwd.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, pwd.findViewById(R.id.llProtocol).getVisibility());
        ((EditText) pwd.findViewById(R.id.etPwd)).setText("secret1");
        ((EditText) pwd.findViewById(R.id.etPwdAg)).setText("secret1");
        pwd.findViewById(R.id.tvNext).performClick();
        awaitNetworkError();
        assertNull(nextScreen());
    }
}
