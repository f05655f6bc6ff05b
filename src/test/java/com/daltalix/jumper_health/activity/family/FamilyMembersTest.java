package com.daltalix.jumper_health.activity.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
        HealthRepository.getInstance().saveUser(child);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void tappingAMemberSwitchesTheUser() {
        Activity list = Robolectric.buildActivity(FamilyListActivity_.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.mGridView);
        assertEquals(3, grid.getAdapter().getCount()); // mum, kid, "+"
        assertEquals("Kid", ((TextView) cell(grid, 1).findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.imgDel).getVisibility()); // the main user's, outside edit mode

        grid.performItemClick(cell(grid, 1), 1, 1);

        assertEquals(8, AppTools.getInstance().getUserInfo().id);
        assertEquals(8, PrefsHelper.getLong(app, "switch_user_id"));
        list.onBackPressed();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "mainactivity.reset_tabhost".equals(i.getAction())));
    }

    @Test
    public void plusOpensAddScreen() {
        Activity list = Robolectric.buildActivity(FamilyListActivity_.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.mGridView);

        grid.performItemClick(cell(grid, 2), 2, 2);

        assertEquals(FamilyAddActivity_.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void deleteOfflineKeepsTheMember() throws Exception {
        Activity list = Robolectric.buildActivity(FamilyListActivity_.class).setup().get();
        list.findViewById(R.id.btnRight).performClick(); // edit mode
        GridView grid = (GridView) list.findViewById(R.id.mGridView);

        cell(grid, 1).findViewById(R.id.imgDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(HealthRepository.getInstance().loadUser(8));
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void editScreenShowsTheMemberAndTakesInput() {
        Intent edit = FamilyAddActivity_.intentBuilder(app).setEditUserId(8).get();
        Activity add = Robolectric.buildActivity(FamilyAddActivity_.class, edit).setup().get();
        TextView name = (TextView) add.findViewById(R.id.rlName).findViewById(R.id.etInput);
        assertEquals("Kid", name.getText().toString());

        add.findViewById(R.id.rlGender).performClick();
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tvConfirm).performClick();

        String first = add.getResources().getStringArray(R.array.gender_state)[0];
        assertTrue(viewTexts(add.findViewById(R.id.rlGender)).contains(first));
    }

    private static String viewTexts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(viewTexts(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
