/*
 * A BaseDialog that holds a theme grid and its adapter for the opener to fill. The constructors
 * only forward to BaseDialog, with or without a theme resource. themes refers to ThemeDrawables'
 * own list object, read when this class is initialised.
 */
package app.live.menu;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * The theme picker opened from the address dialog; the opener sets its content.
 */
public class ThemeDialog extends BaseDialog {
    /** The themes the grid offers: ThemeDrawables' list (ThemeColorsItem, styles TextView_Theme0..9). */
    public static java.util.ArrayList themes = app.epg.ThemeDrawables.themeColorItems;

    /** The theme grid. */
    public com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView grid;
    /** The grid's adapter. */
    public androidx.recyclerview.widget.RecyclerView.Adapter adapter;

    public ThemeDialog(LivePlayActivity grid) {
        super(grid);
    }

    public ThemeDialog(LivePlayActivity grid, int themeResId) {
        super(grid, themeResId);
    }
}
