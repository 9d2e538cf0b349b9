/*
 * Keeps one process-wide manager holding a NanoHTTPD server. start builds a LiveM3u8Handler on
 * that handler's port the first time and starts it whenever it is not alive.
 */
package app.server;

import app.live.task.LiveM3u8Handler;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;

/**
 * Owns the local HTTP server that serves script-made m3u8 lists on {@link LiveM3u8Handler#port}.
 */
public final class ServerManager {
    private static ServerManager manager;
    public NanoHTTPD server;

    private ServerManager() {
    }

    public static synchronized ServerManager get() {
        // Lazy creation under the class lock, so concurrent callers all get the same manager.
        if (manager == null) {
            manager = new ServerManager();
        }
        return manager;
    }

    /**
     * Creates the server on first use and starts it unless it is already running.
     */
    public synchronized void start() {
        if (server == null) {
            server = new LiveM3u8Handler(LiveM3u8Handler.port);
        }
        // Calling start on a running server does nothing; after a failed start, the same server
        // object is tried again on the next call.
        if (!server.isAlive()) {
            try {
                server.start();
            } catch (IOException e) {
                // A start failure, such as the port already being bound, is only printed; the
                // server then stays not alive and callers are not told.
                e.printStackTrace();
            }
        }
    }
}
