/*
 * Host stand-in: plays the phone's part in starting the app. Robolectric is the phone here: this launches
 * the manifest's MAIN/LAUNCHER activity (StartActivity_) as Android would, with the manifest's application
 * (MyApp.onCreate first), runs the main looper through the splash, and prints each activity that comes up
 * with its visible texts. The app's backend is the stand-in of stubs/server (HealthServer), started first on a free
 * port of 127.0.0.1 with the app's `jumper.server` setting pointing at it. Run by `mvn -B test -Dtest=StartApp`
 * (not part of the default test run).
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.HealthServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static HealthServer server;

    /** Before the app is created, so that its HttpClient.init reads the setting. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = HealthServer.start(0);
        System.setProperty("jumper.server", server.address());
        System.out.println("backend stand-in: " + server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("jumper.server");
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("application: " + app.getClass().getName());
        for (int i = 0; i < 10 && intent != null; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("== " + cls.getName());
            print(activity.getWindow().getDecorView());
            intent = next(shadowOf(app).getNextStartedActivity(), app);
            if (intent == null) {
                intent = next(shadowOf(activity).getNextStartedActivity(), app);
            }
        }
    }

    /** The next started activity of this app; system screens (permission requests...) are the phone's, skipped. */
    private static Intent next(Intent intent, android.app.Application app) {
        while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(app.getPackageName()))) {
            System.out.println("   (system: " + intent.getAction() + ")");
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + (view instanceof EditText ? "[" + shown + "]" : shown));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
