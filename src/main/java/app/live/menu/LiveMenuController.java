package app.live.menu;

import app.live.cache.SettingsSelectAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * The settings part of the live menu: the settings groups and the player-type list.
 */
public class LiveMenuController {
    /** Decoder and scale type applied to the video view. */
    public static int playerType;
    public static int scaleType;

    public final SettingsSelectAdapter app;
    public final LivePlayActivity activity;

    public LiveMenuController(SettingsSelectAdapter app, LivePlayActivity activity) {
        this.app = app;
        this.activity = activity;
    }

    /**
     * Shows the settings list of group id.
     */
    public void groupAdapter(int id) {
        throw new UnsupportedOperationException("issue 7");
    }

    /**
     * Redraws the shown settings list.
     */
    public void groupAdapter() {
        throw new UnsupportedOperationException("issue 7");
    }

    /**
     * Marks item position of the shown settings list.
     */
    public void selectItem(int position) {
        throw new UnsupportedOperationException("issue 7");
    }
}
