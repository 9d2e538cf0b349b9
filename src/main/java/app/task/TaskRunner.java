/*
 * Hands a Runnable to EventDispatcher.post and returns at once; the task runs later, on the
 * dispatcher's thread.
 */
package app.task;

import app.event.EventDispatcher;

/**
 * Runs tasks off the UI thread.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    /**
     * Queues the task on the background thread of {@link EventDispatcher}.
     */
    public static void execute(Runnable task) {
        EventDispatcher.post(task);
    }
}
