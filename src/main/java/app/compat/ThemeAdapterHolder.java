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
        throw new UnsupportedOperationException("issue 7");
    }
}
