/*
 * Tests profile editing against the Backend server. Before each test a new account is registered
 * and the profile screen is opened. Values picked on wheel popups, or typed nicknames, are sent to
 * the server at once, with a ProgressDialog shown until the answer comes. nextLogin deletes the
 * local user and logs in again, so the assertions read what the server kept. The tests cover
 * gender, height and birth date, a refused empty nickname, nickname, country and avatar, and a
 * change from pregnant to not pregnant that needs confirming.
 */
package com.daltalix.jumper_health.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.CountryUtils;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.view.wheel.WheelView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server lives for the whole class, so this counter gives each test its own mailbox: mum1,
     * mum2 and so on.
     */
    private static int accounts;
    private MyInfoActivity_ profile;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void openProfile() throws InterruptedException {
        Backend.register("mum" + ++accounts + "@example.com", "secret1"); // Mum, a woman born 1990-01-01, 165 cm
        ShadowDialog.reset(); // its loading dialog, shown by the screens of earlier tests
        profile = Robolectric.buildActivity(MyInfoActivity_.class).setup().get();
    }

    private String row(int id) {
        // Each row is a ViewGroup whose first child holds the shown value in tvValue.
        return ((TextView) ((ViewGroup) profile.findViewById(id)).getChildAt(0).findViewById(R.id.tvValue)).getText().toString();
    }

    /** Opens the row's picker, turns its first wheel to the given item (if any) and confirms. */
    private void choose(int rowId, int item) {
        profile.findViewById(rowId).performClick();
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        // A negative item keeps the wheel where it is. The birth-date pick uses -1 to confirm the
        // date already shown.
        if (item >= 0) {
            ((WheelView) picker.getContentView().findViewById(R.id.mWheelView1)).setCurrentItem(item);
        }
        picker.getContentView().findViewById(R.id.tvConfirm).performClick();
    }

    /** Picks a value, which the screen sends to the server at once. */
    private void pick(int rowId, int item) throws InterruptedException {
        choose(rowId, item);
        awaitSaved();
    }

    /** Waits until the profile change the screen sent is answered: its loading dialog goes away. */
    private static void awaitSaved() throws InterruptedException {
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog must be the save's ProgressDialog; otherwise the wait would watch the
        // wrong dialog.
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(Backend.await(() -> !loading.isShowing()));
    }

    /** The profile the server gives at her next login, on a new phone. */
    private static UserInfo nextLogin() throws InterruptedException {
        long id = AppTools.getInstance().getCurrentUser().id;
        // The local copy is deleted first, so after the login the current user comes only from the
        // server.
        HealthRepository.getInstance().deleteUser(id);
        Backend.login(id);
        return AppTools.getInstance().getCurrentUser();
    }

    @Test
    public void pickedValuesAreShownAndKeptByTheServer() throws InterruptedException {
        assertEquals(app.getString(R.string.gender_woman), row(R.id.rlGender));
        // Wheel item 0 is Male, which the server stores as sex 1.
        pick(R.id.rlGender, 0);
        assertEquals("Male", row(R.id.rlGender));
        // The height wheel starts at 100 cm, so item 70 is 170 cm, shown as "170.0".
        pick(R.id.rlHeight, 170 - 100);
        assertEquals("170.0", row(R.id.rlHeight));
        // Confirming the unturned wheel keeps the registered birthday, 1990-01-01.
        pick(R.id.rlBirth, -1);
        assertEquals("1990-01-01", row(R.id.rlBirth));

        UserInfo saved = nextLogin();
        assertEquals(1, saved.sex);
        assertEquals(170, saved.height, 0);
        assertEquals("1990-01-01", saved.birthday);
    }

    @Test
    public void emptyNicknameIsRefusedWhenTheKeyboardCloses() {
        ((EditText) ((ViewGroup) profile.findViewById(R.id.rlNick)).getChildAt(0).findViewById(R.id.etInput)).setText("");
        // Closing the keyboard is what triggers the nickname save. An empty name gets the
        // input_hint_nick_null toast, and no loading dialog is shown because nothing is sent.
        profile.onToggle(false);
        assertEquals(app.getString(R.string.input_hint_nick_null), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nicknameCountryAndAvatarAreKeptByTheServer() throws Exception {
        HealthRequests.loadCountries(false); // as the home screen does
        // The profile is rebuilt only once the countries are in the repository, so its country
        // picker can list them.
        assertTrue(Backend.await(() -> HealthRepository.getInstance().getCountries().size() > 0));
        profile = Robolectric.buildActivity(MyInfoActivity_.class).setup().get();
        ((EditText) ((ViewGroup) profile.findViewById(R.id.rlNick)).getChildAt(0).findViewById(R.id.etInput)).setText("Mummy");
        // A non-empty nickname is sent when the keyboard closes, and the save has to finish before
        // the country pick.
        profile.onToggle(false);
        awaitSaved();
        // Item 2 of the country wheel is Spain.
        pick(R.id.rlCountry, 2);
        assertEquals("Spain", row(R.id.rlCountry));

        File photo = new File(app.getFilesDir(), "clip.png"); // the clipped photo
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        profile.findViewById(R.id.rlHead).performClick();
        // The photo option starts an activity for a result. Its answer is then given back with
        // request code 666 and the file's path under resultName.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.llPhoto).performClick();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, 666, new Intent().putExtra("resultName", photo.getPath()));
        ImageView avatar = (ImageView) profile.findViewById(R.id.rlHead).findViewById(R.id.img);
        // uploaded, saved with the profile, then loaded back from the server: it fades in over the placeholder
        assertTrue(Backend.await(() -> avatar.getDrawable() instanceof TransitionDrawable));

        UserInfo saved = nextLogin();
        assertEquals("Mummy", saved.nickName);
        assertEquals("Spain", CountryUtils.getCountryNameById(saved.country));
        // The stored avatar is a URL under the server's /files/ path.
        assertTrue(saved.headPortrait.startsWith(Backend.server.address() + "/files/"));
    }

    @Test
    public void notPregnantAnyMoreIsConfirmedThenKeptByTheServer() throws InterruptedException {
        UserInfo mum = AppTools.getInstance().getCurrentUser();
        mum.pregnancyStatus = 1;
        // The due date is 100 days from today, so the profile shows the user as pregnant.
        mum.expectedDate = DateUtils.addDays(DateUtils.getCurrentDate(), 100);
        AppTools.getInstance().saveLogin(mum);
        // The profile is rebuilt so it loads the pregnant user saved above.
        profile = Robolectric.buildActivity(MyInfoActivity_.class).setup().get();
        assertEquals(app.getString(R.string.pregnancy), row(R.id.rlPregnancyState));

        List<String> states = Arrays.asList(app.getResources().getStringArray(R.array.pregnancy_state));
        // The index is looked up by its text rather than hard-coded, so the order of the state
        // array does not matter.
        choose(R.id.rlPregnancyState, states.indexOf(app.getString(R.string.pregnancy_non)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Choosing not pregnant first asks for confirmation with this text, and nothing is saved
        // before tvRight is clicked.
        assertEquals(app.getString(R.string.choose_non_pregnancy_status_), ((TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
        confirm.findViewById(R.id.tvRight).performClick();
        awaitSaved();
        assertEquals(0, nextLogin().pregnancyStatus);
    }
}
