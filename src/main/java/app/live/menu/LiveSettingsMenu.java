package app.live.menu;

import app.live.cache.SettingsSelectAdapter;

/**
 * A settings list of the live menu that changes how the channel panel shows the EPG.
 */
public class LiveSettingsMenu {
    public final SettingsSelectAdapter trackGrid;
    public final LiveChannelPanel owner;

    public LiveSettingsMenu(SettingsSelectAdapter trackGrid, LiveChannelPanel owner) {
        this.trackGrid = trackGrid;
        this.owner = owner;
    }
}
