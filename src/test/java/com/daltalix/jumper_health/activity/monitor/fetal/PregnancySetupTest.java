/*
 * Robolectric tests for the pregnancy setup screen that openFetal starts for a signed-in user
 * without a pregnancy status. The setup step logs in that user, cuts the network, follows
 * openFetal and builds the screen from the intent it started. Confirming the default date records
 * either the last period or the due date as today and derives the other date 280 days away. The
 * last test runs against the Backend and checks that the setup survives deleting the local user
 * and logging in again.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.PrefsHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PregnancySetupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so closeScreen can take the screen through pause, stop and destroy.
     */
    private ActivityController<PregnancySettActivity_> controller;
    private Activity screen;

    @Before
    public void openFetalAsNotPregnant() {
        // pregnancyStatus is left unset, which is what makes openFetal choose the setup screen;
        // the assertion below checks this.
        UserInfo user = new UserInfo();
        user.id = 7;
        user.sex = 2;
        user.nickName = "Mum";
        user.height = 165;
        user.birthday = "1990-01-01";
        AppTools.getInstance().saveLogin(user);
        // No active network, so the setup is saved without reaching the server in the offline
        // tests.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityNavigator.openFetal(Robolectric.buildActivity(Activity.class).setup().get());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PregnancySettActivity_.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PregnancySettActivity_.class, intent).setup();
        screen = controller.get();
        // Runs work the screen posted while starting, so its views are ready before a test clicks
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the screen, so that a later test's loading notice doesn't reach its stale dialog. */
    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    @Test
    public void lastPeriodGivesDueDate280DaysLater() {
        // No date is picked, so the default of today is taken as the last period.
        screen.findViewById(R.id.tvOK).performClick();

        UserInfo user = AppTools.getInstance().getUserInfo();
        assertEquals(1, user.pregnancyStatus);
        assertEquals(DateUtils.getCurrentDate(), user.lastMenstruation);
        // Due date = last period + 280 days; for example, a last period on 1 March gives a due
        // date 280 days later, in early December.
        assertEquals(DateUtils.addDays(DateUtils.getCurrentDate(), 280), user.expectedDate);
    }

    @Test
    public void dueDateGivesLastPeriod280DaysBefore() {
        // Tapping this switches the input to the due date, so the same default of today becomes
        // the due date and the last period is derived 280 days earlier.
        screen.findViewById(R.id.tvExpectedDate).performClick();
        screen.findViewById(R.id.tvOK).performClick();

        UserInfo user = AppTools.getInstance().getUserInfo();
        assertEquals(DateUtils.getCurrentDate(), user.expectedDate);
        assertEquals(DateUtils.addDays(DateUtils.getCurrentDate(), -280), user.lastMenstruation);
    }

    @Test
    public void opensWithItsTextsAndSkipGoesToFetalScan() {
        assertEquals(app.getString(R.string.pregnancy_set_lastmenstruation), ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(app.getString(R.string.pregnancy_set_know_expecteddate), ((TextView) screen.findViewById(R.id.tvExpectedDate)).getText().toString());
        TextView skip = screen.findViewById(R.id.close);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(app.getString(R.string.skip), skip.getText().toString());
        // Skip leaves setup without saving and moves on to the fetal device scan.
        skip.performClick();

        assertEquals(FetalDeviceScanActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // One Backend serves every test in the class and is stopped after the last one.
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Test
    public void setupIsKeptOnTheServerForTheNextLogin() throws InterruptedException {
        PrefsHelper.putLong(app, "switch_user_id", 0); // Mum's own account this time
        // Registers a new account on the Backend and returns its user, whose id is used below.
        UserInfo mum = Backend.register("setup@example.com", "secret1");
        Activity setup = Robolectric.buildActivity(PregnancySettActivity_.class).setup().get();
        setup.findViewById(R.id.tvOK).performClick();
        // Backend.await polls until the screen finishes after saving; the test fails if it never
        // does.
        assertTrue(Backend.await(setup::isFinishing));

        HealthRepository.getInstance().deleteUser(mum.id); // her next login, on a new phone
        Backend.login(mum.id);
        // The user is loaded from the local repository, which was emptied above, so these values
        // can only have come back from the server at login.
        UserInfo user = HealthRepository.getInstance().loadUser(mum.id);
        assertEquals(1, user.pregnancyStatus);
        assertEquals(DateUtils.getCurrentDate(), user.lastMenstruation);
        assertEquals(DateUtils.addDays(DateUtils.getCurrentDate(), 280), user.expectedDate);
    }
}
