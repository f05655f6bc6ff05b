package com.daltalix.jumper_health;

/**
 * The app under Robolectric (robolectric.properties names it): MyApp as it is, except that Robolectric calls
 * onTerminate after every test, which a phone never does, and MyApp.onTerminate ends the process.
 */
public class TestMyApp extends MyApp {
    /**
     * Left empty so the test JVM is not ended after the first test.
     */
    @Override
    public void onTerminate() {
    }
}
