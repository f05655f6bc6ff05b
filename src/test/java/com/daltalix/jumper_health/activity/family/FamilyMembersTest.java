/*
 * Exercises the family list and the add/edit member screen. The @Before step saves a logged-in
 * main user (id 7) and a child (id 8) in the local repository and clears the network; the first
 * four tests work only on that data. The last test registers a real account on the class-wide
 * backend. It then takes a member through add with avatar, edit and delete, checking after each
 * re-login what the server returned. Grid cells come straight from the adapter's getView, so the
 * checks do not depend on the grid being laid out.
 */
package com.daltalix.jumper_health.activity.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.PrefsHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loginWithAChild() {
        UserInfo mum = new UserInfo();
        mum.id = 7;
        mum.nickName = "Mum";
        AppTools.getInstance().saveLogin(mum);
        UserInfo child = new UserInfo();
        child.id = 8;
        child.parentId = 7;
        child.nickName = "Kid";
        child.sex = 1;
        child.height = 120;
        child.birthday = "2018-05-01";
        // parentId 7 ties the child to the saved main user, which is why the list shows her, the
        // child and "+".
        HealthRepository.getInstance().saveUser(child);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static View cell(GridView grid, int position) {
        // Builds a fresh view from the adapter rather than taking the grid's child; tests pass it
        // to performItemClick as the clicked view.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void tappingAMemberSwitchesTheUser() {
        Activity list = Robolectric.buildActivity(FamilyListActivity_.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.mGridView);
        assertEquals(3, grid.getAdapter().getCount()); // mum, kid, "+"
        assertEquals("Kid", ((TextView) cell(grid, 1).findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.imgDel).getVisibility()); // the main user's, outside edit mode

        // Outside edit mode a tap switches to the member: the current user becomes 8 and the
        // choice is stored under switch_user_id.
        grid.performItemClick(cell(grid, 1), 1, 1);

        assertEquals(8, AppTools.getInstance().getUserInfo().id);
        assertEquals(8, PrefsHelper.getLong(app, "switch_user_id"));
        // The reset broadcast is checked only after leaving with back.
        list.onBackPressed();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "mainactivity.reset_tabhost".equals(i.getAction())));
    }

    @Test
    public void plusOpensAddScreen() {
        Activity list = Robolectric.buildActivity(FamilyListActivity_.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.mGridView);

        // Position 2 is the trailing "+" cell, which starts the add screen for a result.
        grid.performItemClick(cell(grid, 2), 2, 2);

        assertEquals(FamilyAddActivity_.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void deleteTheServerRefusesKeepsTheMember() throws Exception {
        Activity list = Robolectric.buildActivity(FamilyListActivity_.class).setup().get();
        list.findViewById(R.id.btnRight).performClick(); // edit mode
        GridView grid = (GridView) list.findViewById(R.id.mGridView);

        // In edit mode the member cell's delete button is clickable; confirming the dialog sends
        // the delete.
        cell(grid, 1).findViewById(R.id.imgDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // Idles the looper for about one second (20 × 50 ms) so the failed delete can come back
        // before anything is checked.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Both the repository and the grid still hold the child.
        assertNotNull(HealthRepository.getInstance().loadUser(8));
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void editScreenShowsTheMemberAndTakesInput() {
        // setEditUserId(8) opens the screen on the child saved in @Before.
        Intent edit = FamilyAddActivity_.intentBuilder(app).setEditUserId(8).get();
        Activity add = Robolectric.buildActivity(FamilyAddActivity_.class, edit).setup().get();
        TextView name = (TextView) add.findViewById(R.id.rlName).findViewById(R.id.etInput);
        assertEquals("Kid", name.getText().toString());

        add.findViewById(R.id.rlGender).performClick();
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        // Confirming without moving the picker takes its default, which must be the first
        // gender_state entry.
        picker.getContentView().findViewById(R.id.tvConfirm).performClick();

        String first = add.getResources().getStringArray(R.array.gender_state)[0];
        assertTrue(viewTexts(add.findViewById(R.id.rlGender)).contains(first));
    }

    /**
     * Joins the text of every TextView under v depth first, each followed by "|"; other leaf views
     * add nothing.
     */
    private static String viewTexts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(viewTexts(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the whole class and stopped after its last test.
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Confirms the picker that is showing, with the value it offers. */
    private void confirmPicker() {
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvConfirm).performClick();
    }

    @Test
    public void memberIsAddedWithAvatarChosenEditedAndDeletedOnTheServer() throws Exception {
        PrefsHelper.putLong(app, "switch_user_id", 0); // Mum's own account this time
        UserInfo mum = Backend.register("family@example.com", "secret1");
        ActivityController<FamilyListActivity_> list = Robolectric.buildActivity(FamilyListActivity_.class).setup();
        GridView grid = (GridView) list.get().findViewById(R.id.mGridView);
        // With only Mum in the list, position 1 is already the "+" cell.
        grid.performItemClick(cell(grid, 1), 1, 1); // "+"
        ShadowActivity.IntentForResult adding = shadowOf(list.get()).getNextStartedActivityForResult();
        Activity add = Robolectric.buildActivity(FamilyAddActivity_.class, adding.intent).setup().get();

        File photo = new File(app.getFilesDir(), "clip.png"); // the clipped photo
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        add.findViewById(R.id.rlHead).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.llPhoto).performClick();
        // Feeds the photo path back as the result of the activity the photo entry started, using
        // request code 666 and the resultName extra.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 666, new Intent().putExtra("resultName", photo.getPath()));
        ImageView avatar = (ImageView) add.findViewById(R.id.rlHead).findViewById(R.id.img);
        // uploaded, then loaded back from the server: it fades in over the placeholder
        assertTrue(Backend.await(() -> avatar.getDrawable() instanceof TransitionDrawable));
        ((TextView) add.findViewById(R.id.rlName).findViewById(R.id.etInput)).setText("Kid");
        // Each picker is confirmed with its default value. The checks below show these defaults
        // are birthday 1990-01-01, sex 1 and height 170.
        for (int row : new int[]{R.id.rlBirthday, R.id.rlGender, R.id.rlHeight}) {
            add.findViewById(row).performClick();
            confirmPicker();
        }
        add.findViewById(R.id.tvSave).performClick();
        // The wait covers the save round trip; the result intent then carries the new member's id.
        assertTrue(Backend.await(add::isFinishing));
        long kid = shadowOf(add).getResultIntent().getLongExtra("id", 0);
        // Passing the add screen's result back to the list is what adds the new member cell.
        shadowOf(list.get()).receiveResult(adding.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(3, grid.getAdapter().getCount()); // mum, kid, "+"

        grid.performItemClick(cell(grid, 1), 1, 1);
        assertEquals(kid, AppTools.getInstance().getUserInfo().id);
        list.get().findViewById(R.id.btnRight).performClick(); // edit mode
        // In edit mode a tap on a member opens the edit screen instead of switching user.
        grid.performItemClick(cell(grid, 1), 1, 1);
        Activity edit = Robolectric.buildActivity(FamilyAddActivity_.class, shadowOf(list.get()).getNextStartedActivityForResult().intent).setup().get();
        ((TextView) edit.findViewById(R.id.rlName).findViewById(R.id.etInput)).setText("Kiddo");
        edit.findViewById(R.id.tvSave).performClick();
        assertTrue(Backend.await(edit::isFinishing));
        // The local copy is deleted first, so the values checked next can only come from the
        // server's reply to the login.
        HealthRepository.getInstance().deleteUser(kid);
        Backend.login(mum.id); // the server gives her family back
        UserInfo saved = HealthRepository.getInstance().loadUser(kid);
        assertEquals("Kiddo", saved.nickName);
        assertEquals(1, saved.sex);
        assertEquals(170, saved.height, 0);
        assertEquals("1990-01-01", saved.birthday);
        // The avatar URL points at the local backend, which shows the upload went there.
        assertTrue(saved.headPortrait.startsWith(Backend.server.address()));

        cell(grid, 1).findViewById(R.id.imgDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // After the delete the grid shrinks to Mum and "+", and the current user falls back to
        // Mum.
        assertTrue(Backend.await(() -> grid.getAdapter().getCount() == 2));
        assertEquals(mum.id, AppTools.getInstance().getUserInfo().id);
        Backend.login(mum.id);
        // A fresh login no longer returns the member, so the server deleted it as well.
        assertNull(HealthRepository.getInstance().loadUser(kid));
    }
}
