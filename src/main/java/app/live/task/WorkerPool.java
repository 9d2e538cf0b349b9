/*
 * Holds a HashMap of tasks sized by capacity and a Handler on the main looper, so jobs posted
 * through it run on the UI thread; both fields are typed Object, so users must cast them.
 */
package app.live.task;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Repeating socket message jobs: tasks maps each job's key to its task, and handler is the handler
 * that runs them.
 */
public final class WorkerPool {
    public final Object tasks;
    public final Object handler;

    public WorkerPool(int capacity) {
        this.tasks = new HashMap(capacity);
        this.handler = new Handler(Looper.getMainLooper());
    }
}
