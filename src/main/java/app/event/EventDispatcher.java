/*
 * Runs posted work on one background thread shared by the process. Tasks run one at a time, in the
 * order they were posted.
 */
package app.event;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs posted tasks one after another on a background thread, off the UI thread.
 */
public final class EventDispatcher {
    /**
     * A single thread means no two posted tasks ever overlap, so they need no locks between them.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private EventDispatcher() {
    }

    /**
     * Queues the task; anything that is not a Runnable is ignored.
     */
    public static void post(Object task) {
        if (task instanceof Runnable) {
            executor.execute((Runnable) task);
        }
    }
}
