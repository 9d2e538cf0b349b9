package app.live.menu;

import app.live.cache.SettingsSelectAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * A settings list of the live menu whose change restarts playback.
 */
public class ScriptCallback {
    public final SettingsSelectAdapter mode;
    public final LivePlayActivity owner;

    public ScriptCallback(SettingsSelectAdapter mode, LivePlayActivity owner) {
        this.mode = mode;
        this.owner = owner;
    }
}
