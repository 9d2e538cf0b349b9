package app.live.menu;

import app.compat.BaseAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * Picker dialog of the web core (system WebView, X5, or the third entry); {@link ThemeItemListener}
 * handles its rows.
 */
public final class OptionThemeDialog extends BaseDialog {
    public final LivePlayActivity activity;
    /** The adapter of the picker's rows. */
    public final BaseAdapter owner;

    public OptionThemeDialog(LivePlayActivity activity) {
        super(activity);
        this.activity = activity;
        // Layout, rows and their listeners.
        throw new UnsupportedOperationException("issue 7");
    }
}
