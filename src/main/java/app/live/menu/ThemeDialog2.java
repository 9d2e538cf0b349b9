/*
 * Pairs the render-type list's adapter with its LivePlayActivity; it only holds them and has no
 * behaviour of its own.
 */
package app.live.menu;

import app.live.cache.SettingsSelectAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * The render-type settings list of the live menu.
 */
public class ThemeDialog2 {
    public final SettingsSelectAdapter list;
    public final LivePlayActivity owner;

    public ThemeDialog2(SettingsSelectAdapter list, LivePlayActivity owner) {
        this.list = list;
        this.owner = owner;
    }
}
