/*
 * Runs one scheduled socket send on the worker pool's handler. It repeats the send while the task
 * stays registered in the pool's task map.
 */
package app.epg;

import app.live.task.WorkerPool;

import android.os.Handler;

import java.util.HashMap;

import okio.ByteString;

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
        // Sends the message (binary content is Base64 text) and, with an interval, comes back after it
        // while still scheduled; a socket that no longer takes it ends the schedule.
        HashMap map = (HashMap) pool.tasks;
        if (!map.containsValue(this)) {
            return;
        }
        boolean sent = message.type == 0
                ? message.webSocket.send(ByteString.decodeBase64(message.content))
                : message.webSocket.send(message.content);
        // With an interval of 5000 and a send that works, the task runs again 5 s later. An
        // interval of 0 or less means it is sent once.
        if (sent && interval > 0) {
            ((Handler) pool.handler).postDelayed(this, interval);
        } else {
            // Sent once (no interval), or the socket is gone: the name is free again.
            map.values().remove(this);
        }
    }
}
