/*
 * Passes message to AppLog.showToast with 0 as its first argument; the extra argument is never
 * read.
 */
package app.message;

/**
 * Shows a message of the live screen.
 */
public final class MessageHelper {

    private MessageHelper() {
    }

    /**
     * Shows message; DispatchTask mode 11 passes null as extra.
     */
    public static void show(String message, Object extra) {
        app.epg.AppLog.showToast(0, message);
    }
}
