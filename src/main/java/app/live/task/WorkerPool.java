package app.live.task;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Repeating socket message jobs: state maps each job's key to its task, and periodId is the handler
 * that runs them.
 */
public final class WorkerPool {
    public final Object state;
    public final Object periodId;

    public WorkerPool(int capacity) {
        this.state = new HashMap(capacity);
        this.periodId = new Handler(Looper.getMainLooper());
    }
}
