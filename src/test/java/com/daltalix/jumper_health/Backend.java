package com.daltalix.jumper_health;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.HealthServer;

/**
 * The backend stand-in for a test class: start() in @BeforeClass (before the app's HttpClient.init reads the
 * jumper.server setting), stop() in @AfterClass.
 */
public final class Backend {

    public static HealthServer server;

    public static HealthServer start() throws Exception {
        server = HealthServer.start(0);
        System.setProperty("jumper.server", server.address());
        return server;
    }

    public static void stop() {
        server.stop();
        System.clearProperty("jumper.server");
    }

    /** Runs the main looper until the condition holds (the replies come on other threads), at most 15 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
