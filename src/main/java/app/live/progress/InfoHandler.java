/*
 * Handles messages on the UI thread for an owner object whose kind depends on mode. In mode 1,
 * message 0 casts the owner to LiveInfoDialog and shows it if it is hidden; every other mode and
 * message pair is ignored.
 */
package app.live.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler whose messages act on owner; mode tells what owner is (1: LiveInfoDialog).
 */
public final class InfoHandler extends Handler {
    public final Object owner;
    public final int mode;

    public InfoHandler(Object owner, int mode) {
        // Bound to the main looper, so messages run on the UI thread whichever thread builds or
        // sends to this handler.
        super(Looper.getMainLooper());
        this.owner = owner;
        this.mode = mode;
    }

    /** Mode 1, message 0: the info dialog's rows are filled, and the dialog shows. */
    @Override
    public void handleMessage(Message msg) {
        if (mode == 1 && msg.what == 0) {
            // Mode 1 requires owner to be a LiveInfoDialog; any other owner makes this cast throw
            // ClassCastException.
            app.live.menu.LiveInfoDialog dialog = (app.live.menu.LiveInfoDialog) owner;
            // The check keeps a dialog that is already up from being shown a second time.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
