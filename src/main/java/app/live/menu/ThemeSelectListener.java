package app.live.menu;

import app.compat.BaseAdapter;
import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;

/**
 * Select and click listener of the theme picker's grid.
 */
public final class ThemeSelectListener implements ItemSelectListener, ItemActionListener {
    public final int mode;
    public final ThemeDialog dialog;
    public final BaseAdapter adapter;

    public ThemeSelectListener(int mode, ThemeDialog dialog, BaseAdapter adapter) {
        this.mode = mode;
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemAction(int position) {
        throw new UnsupportedOperationException("issue 7");
    }
}
