package com.daltalix.jumper_health;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.net.HttpClient;

import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import backend.HealthServer;

/**
 * The backend stand-in for a test class: start() in @BeforeClass (before the app's HttpClient.init reads the
 * jumper.server setting), stop() in @AfterClass.
 */
public final class Backend {

    public static HealthServer server;

    public static HealthServer start() throws Exception {
        // Port 0 lets the system pick a free port; address() then reports the one taken.
        server = HealthServer.start(0);
        System.setProperty("jumper.server", server.address());
        return server;
    }

    public static void stop() {
        server.stop();
        // Cleared so a later class that starts no server does not send requests to a stopped one.
        System.clearProperty("jumper.server");
    }

    /** Runs the main looper until the condition holds (the replies come on other threads), at most 15 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of 50 ms give the 15 s limit; the return value says whether the condition
        // held in time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Registers Mum's account through the app's registration, which logs her in as the current user. */
    public static UserInfo register(String mailbox, String password) throws InterruptedException {
        UserInfo user = new UserInfo();
        user.nickName = "Mum";
        user.sex = 2;
        user.birthday = "1990-01-01";
        user.height = 165;
        user.mailbox = mailbox;
        user.passWord = password;
        // Any non-null result ends the wait, whatever it says.
        Object[] done = {null};
        HealthRequests.registerUser(user, result -> done[0] = result);
        await(() -> done[0] != null);
        return AppTools.getInstance().getCurrentUser();
    }

    /** Logs the user in again by id, as the app's start does, and waits for the reply. */
    public static void login(long id) throws InterruptedException {
        Object[] done = {null};
        HealthRequests.login(false, id, "", "", result -> done[0] = result);
        await(() -> done[0] != null);
    }

    /** Runs the main looper until no request is under way for 200 ms, so no reply lands in the next test. */
    public static void settle() throws InterruptedException {
        Dispatcher calls = HttpClient.getInstance().okHttpClient.dispatcher();
        // quiet counts 50 ms rounds in a row with no running or queued call and drops to 0 on any;
        // four in a row make the 200 ms.
        for (int quiet = 0; quiet < 4; quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet + 1 : 0) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
