/*
 * Lazily creates one cached thread pool and hands the same instance to every caller.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background executor.
 */
public final class AppExecutors {
    private static ExecutorService executor;

    /**
     * Synchronized so two first calls cannot create two pools; the pool adds threads on demand and
     * reuses idle ones.
     */
    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
