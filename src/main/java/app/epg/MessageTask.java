package app.epg;

import app.live.task.WorkerPool;

/**
 * A socket message a script scheduled in the worker pool, resent every interval milliseconds.
 */
public final class MessageTask implements Runnable {
    public final WorkerPool pool;
    public final SocketMessage message;
    public final int interval;

    public MessageTask(WorkerPool pool, SocketMessage message, int interval) {
        this.pool = pool;
        this.message = message;
        this.interval = interval;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("issue 9");
    }
}
