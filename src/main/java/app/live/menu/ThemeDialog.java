package app.live.menu;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * The theme picker opened from the address dialog; the opener sets its content.
 */
public class ThemeDialog extends BaseDialog {
    /** The themes the grid offers: ThemeDrawables' list (ThemeColorsItem, styles TextView_Theme0..9). */
    public static java.util.ArrayList channelUrl = app.epg.ThemeDrawables.themeColorItems;

    /** The theme grid. */
    public com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView activity;
    /** The grid's adapter. */
    public androidx.recyclerview.widget.RecyclerView.Adapter keyCodeMap;

    public ThemeDialog(LivePlayActivity activity) {
        super(activity);
    }

    public ThemeDialog(LivePlayActivity activity, int themeResId) {
        super(activity, themeResId);
    }
}
