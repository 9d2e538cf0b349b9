/*
 * Blocks the test thread until the shared task runner reaches a marker task queued now, waiting at
 * most 20 s, then idles the main looper so results posted from that work run too.
 */
package com.github.tvbox.osc;

import app.task.TaskRunner;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's background work is one shared thread: a test lets it finish before its servers stop, so none reaches the next test. */
public final class BackgroundTasks {
    public static void drain() {
        CountDownLatch done = new CountDownLatch(1);
        // The marker runs after every task already queued, so the latch opens only when those
        // tasks are done.
        TaskRunner.execute(done::countDown);
        try {
            done.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupt is passed on by setting the flag again rather than swallowed.
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper();
    }
}
