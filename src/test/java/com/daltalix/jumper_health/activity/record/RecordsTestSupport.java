package com.daltalix.jumper_health.activity.record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api2.JumperHealthApi;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.net.HttpClient;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Shared set-up of the record-screen tests: a logged-in user, and (for the lost-connection branches) the REST interface
 * replaced by one that notes each call ("method id") and fails it like a lost connection.
 */
public class RecordsTestSupport {
    /**
     * Static and shared across tests; login clears it each time so every test sees only its own
     * calls.
     */
    public static final List<String> calls = new ArrayList<>();

    /**
     * Always installs the failing proxy, online or not. Online tests clear serviceCache afterwards
     * to reach Backend instead.
     */
    public static void login(boolean online) {
        UserInfo user = new UserInfo();
        user.id = 7;
        user.mailbox = "mum@example.com";
        AppTools.getInstance().saveLogin(user);
        Application app = RuntimeEnvironment.getApplication();
        if (!online) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        calls.clear();
        HttpClient.getInstance().serviceCache.put(JumperHealthApi.class.getName(), Proxy.newProxyInstance(
                JumperHealthApi.class.getClassLoader(), new Class[]{JumperHealthApi.class}, (proxy, method, args) -> {
                    // Noted as "name id" only when the first argument is a Long, for example
                    // "deleteTemperature 31". Calls without arguments have null args, hence the
                    // check.
                    calls.add(method.getName() + (args != null && args[0] instanceof Long ? " " + args[0] : ""));
                    // Every call fails with an IOException, so the app takes its lost-connection
                    // paths.
                    return Observable.error(new IOException("no server in tests"));
                }));
    }

    /** Lets background tasks and Rx callbacks post back to the main thread. */
    public static void settle() {
        // Ten rounds of idling with a 50 ms sleep give background threads about half a second to
        // post back. The final idle runs whatever arrived after the last sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
