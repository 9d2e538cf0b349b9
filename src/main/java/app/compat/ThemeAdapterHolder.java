/*
 * Routes row actions of a ThemeDialog's grid back into that dialog's adapter.
 */
package app.compat;

import app.live.menu.ThemeDialog;

/**
 * Select and item listener of the theme grid of a {@link ThemeDialog}.
 */
public class ThemeAdapterHolder implements ItemSelectListener, ItemActionListener {
    public final ThemeDialog dialog;

    public ThemeAdapterHolder(ThemeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * This one method implements both interfaces, since they declare the same signature;
     * dialog.adapter must be a BaseAdapter or the cast fails.
     */
    @Override
    public void onItemAction(int position) {
        // The grid's focused theme gets the focus background.
        ((BaseAdapter) dialog.adapter).setFocusBackground(position);
    }
}
