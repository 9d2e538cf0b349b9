/*
 * Wraps the caller's own list, so lines added here show up in that list directly.
 */
package app.epg;

import java.util.ArrayList;

/**
 * Collects the log lines of one script run into the list JsBridge.evaluate prints in debug mode.
 */
public final class LogCollector {
    public final ArrayList logs;

    public LogCollector(ArrayList logs) {
        this.logs = logs;
    }
}
