/*
 * Pairs a settings list adapter with a Handler bound to the main looper, so anything posted
 * through it runs on the UI thread.
 */
package app.live.menu;

import android.os.Handler;
import android.os.Looper;

import app.live.cache.SettingsSelectAdapter;

/**
 * A settings list of the live menu whose second action switches channels through the handler.
 */
public class ChannelListHost {
    public final SettingsSelectAdapter host;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ChannelListHost(SettingsSelectAdapter host) {
        this.host = host;
    }
}
