/*
 * Follows the avatar flow from the add-member screen's photo popup into PhotoActicity, and from
 * the camera into IMGClipActivity, checking the intent and the result at each step. choose taps a
 * popup entry and checks that PhotoActicity was started for result with request code 666. The
 * gallery entry leads to an ACTION_PICK for images. The camera entry leads, once the permission is
 * granted, to ACTION_IMAGE_CAPTURE writing to a fileprovider content Uri, then to the clip screen,
 * whose resultName PhotoActicity passes back before finishing. The last test runs the clip screen
 * alone and checks that it writes a non-empty file.
 */
package com.daltalix.jumper_health.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.family.FamilyAddActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.modle.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AvatarCaptureTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        // User 7 is logged in before the add-member screen is built.
        UserInfo mum = new UserInfo();
        mum.id = 7;
        AppTools.getInstance().saveLogin(mum);
    }

    /** Taps the avatar row of the add-member screen and the given entry of the photo popup; returns PhotoActicity's start. */
    private ShadowActivity.IntentForResult choose(int entry) {
        Activity add = Robolectric.buildActivity(FamilyAddActivity_.class).setup().get();
        add.findViewById(R.id.rlHead).performClick();
        // The popup is found through the application shadow, which tracks the most recent
        // PopupWindow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(PhotoActicity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(666, started.requestCode);
        return started;
    }

    @Test
    public void galleryIsAskedForAnImage() {
        // The gallery entry's intent is used to build PhotoActicity directly. The first activity
        // it starts for result must be the image pick.
        Intent photo = choose(R.id.llPhoto).intent;
        Activity screen = Robolectric.buildActivity(PhotoActicity.class, photo).setup().get();

        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
    }

    @Test
    public void cameraWritesToAFileProviderUriThenClips() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28); // before Q the camera writes a file
        // A camera activity with an ACTION_IMAGE_CAPTURE filter in the DEFAULT category is
        // registered, so the capture intent resolves to an activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("cam.app", "cam.app.Camera"));
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("cam.app", "cam.app.Camera"), capture);
        // The external Pictures directory is reported as mounted, so the photo file is placed
        // under it.
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir("Pictures"), Environment.MEDIA_MOUNTED);
        Intent camera = choose(R.id.llTackPic).intent;
        PhotoActicity screen = Robolectric.buildActivity(PhotoActicity.class, camera).setup().get();
        while (shadowOf(screen).getNextStartedActivityForResult() != null) ; // the camera permission prompt: the user allows it
        // The grant is delivered directly with request code 18, as if the user had allowed the
        // camera.
        screen.onRequestPermissionsResult(18, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The output Uri must come from the app's own fileprovider authority, which is the package
        // name plus ".fileprovider".
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());

        // The camera returns OK with no data, so the photo is found through the output file the
        // screen chose.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult clip = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(IMGClipActivity.class.getName(), clip.intent.getComponent().getClassName());
        // The clip screen receives a path under the external Pictures directory.
        assertTrue(clip.intent.getStringExtra("path").startsWith(app.getExternalFilesDir("Pictures").getPath()));

        // The clip result arrives with code 666 and a resultName. PhotoActicity must copy that
        // into its own result and finish.
        shadowOf(screen).receiveResult(clip.intent, 666, new Intent().putExtra("resultName", "/head/clip.jpg"));
        assertEquals("/head/clip.jpg", shadowOf(screen).getResultIntent().getStringExtra("resultName"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void clipIsWrittenAndReturnedAsResultName() {
        Intent intent = new Intent(app, IMGClipActivity.class).putExtra("path", new File(app.getFilesDir(), "x.jpg").getPath());
        // visible() shows the clip screen's window before the button is clicked.
        IMGClipActivity clip = Robolectric.buildActivity(IMGClipActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Clicking close ends the screen. The assertions below expect result code 666 and a
        // written clip file.
        clip.findViewById(R.id.close).performClick();

        assertEquals(666, shadowOf(clip).getResultCode());
        String resultName = shadowOf(clip).getResultIntent().getStringExtra("resultName");
        assertTrue(resultName.endsWith("head/clip.jpg"));
        assertTrue(new File(resultName).length() > 0);
    }
}
