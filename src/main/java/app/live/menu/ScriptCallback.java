/*
 * Holds a settings list's adapter and the LivePlayActivity it belongs to; both fields are final
 * and set once by the constructor.
 */
package app.live.menu;

import app.live.cache.SettingsSelectAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * A settings list of the live menu whose change restarts playback.
 */
public class ScriptCallback {
    public final SettingsSelectAdapter list;
    public final LivePlayActivity owner;

    public ScriptCallback(SettingsSelectAdapter list, LivePlayActivity owner) {
        this.list = list;
        this.owner = owner;
    }
}
