/*
 * Keeps one cached thread pool behind a lazily created static instance, and callers hand it
 * Runnables through execute.
 */
package com.daltalix.jumper_health.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutor {
    public static AppExecutor getInstance() {
        if (instance == null) {
            synchronized (AppExecutor.class) {
                instance = new AppExecutor();
            }
        }
        return instance;
    }

    private static AppExecutor instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private AppExecutor() {
    }

    public void shutdownExecutor() {
        if (executor != null) {
            // After shutdown the pool refuses new tasks, while tasks already submitted still run.
            executor.shutdown();
        }
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
