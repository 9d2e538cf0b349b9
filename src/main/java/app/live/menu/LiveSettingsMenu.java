/*
 * Pairs an EPG settings list's adapter with the LiveChannelPanel it changes; both are set once and
 * only held here.
 */
package app.live.menu;

import app.live.cache.SettingsSelectAdapter;

/**
 * A settings list of the live menu that changes how the channel panel shows the EPG.
 */
public class LiveSettingsMenu {
    public final SettingsSelectAdapter list;
    public final LiveChannelPanel owner;

    public LiveSettingsMenu(SettingsSelectAdapter list, LiveChannelPanel owner) {
        this.list = list;
        this.owner = owner;
    }
}
