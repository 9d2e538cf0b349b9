package app.compat;

import app.live.menu.ThemeDialog;

/**
 * Select and item listener of the theme grid of a {@link ThemeDialog}.
 */
public class ThemeAdapterHolder implements ItemSelectListener, ItemActionListener {
    public final ThemeDialog activity;

    public ThemeAdapterHolder(ThemeDialog dialog) {
        this.activity = dialog;
    }

    @Override
    public void onItemAction(int position) {
        // The grid's focused theme gets the focus background.
        ((BaseAdapter) activity.keyCodeMap).setFocusBackground(position);
    }
}
