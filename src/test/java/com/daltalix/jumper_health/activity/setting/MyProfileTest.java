package com.daltalix.jumper_health.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.view.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MyInfoActivity_ profile;

    @Before
    public void openProfile() {
        UserInfo user = new UserInfo();
        user.id = 7;
        user.mailbox = "mum@example.com";
        user.nickName = "Mum";
        user.sex = 2;
        user.birthday = "1990-01-01";
        user.height = 165;
        AppTools.getInstance().saveLogin(user);
        profile = Robolectric.buildActivity(MyInfoActivity_.class).setup().get();
    }

    private String row(int id) {
        return ((TextView) ((ViewGroup) profile.findViewById(id)).getChildAt(0).findViewById(R.id.tvValue)).getText().toString();
    }

    /** Opens the row's picker, turns its first wheel to the given item (if any) and confirms. */
    private void pick(int rowId, int item) {
        profile.findViewById(rowId).performClick();
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        if (item >= 0) {
            ((WheelView) picker.getContentView().findViewById(R.id.mWheelView1)).setCurrentItem(item);
        }
        picker.getContentView().findViewById(R.id.tvConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedValuesAreShownAndSentToTheServer() throws InterruptedException {
        assertEquals(app.getString(R.string.gender_woman), row(R.id.rlGender));
        pick(R.id.rlGender, 0);
        assertEquals("Male", row(R.id.rlGender));
        pick(R.id.rlHeight, 170 - 100);
        assertEquals("170.0", row(R.id.rlHeight));
        pick(R.id.rlBirth, -1);
        assertEquals("1990-01-01", row(R.id.rlBirth));

        // each change goes out at once, behind the loading dialog
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        for (int i = 0; i < 300 && loading.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // no server: the request fails and the loading dialog goes away
        assertFalse(loading.isShowing());
    }

    @Test
    public void emptyNicknameIsRefusedWhenTheKeyboardCloses() {
        ((EditText) ((ViewGroup) profile.findViewById(R.id.rlNick)).getChildAt(0).findViewById(R.id.etInput)).setText("");
        profile.onToggle(false);
        assertEquals(app.getString(R.string.input_hint_nick_null), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
