/*
 * Builds the theme grid's listener on ThemeAdapterHolder, keeping the mode, the dialog and the
 * adapter.
 */
package app.live.menu;

import app.compat.BaseAdapter;
import app.compat.ThemeAdapterHolder;

/**
 * Select and click listener of the theme picker's grid.
 */
public final class ThemeSelectListener extends ThemeAdapterHolder {
    public final int mode;
    public final ThemeDialog dialog;
    public final BaseAdapter adapter;

    /**
     * The theme grid's listener as the address dialog builds it: the grid's adapter is the
     * dialog's, so a pick (DispatchTask type 3) and the focus act as in the menu's theme dialog.
     */
    public ThemeSelectListener(int mode, ThemeDialog dialog, BaseAdapter adapter) {
        super(dialog);
        this.mode = mode;
        this.dialog = dialog;
        this.adapter = adapter;
        // Building the listener is what sets ThemeDialog.adapter; a later listener built with
        // another adapter replaces it.
        dialog.adapter = adapter;
    }
}
