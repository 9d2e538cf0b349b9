/*
 * Applies a row picked in a settings list by moving the focus background of the adapter's items to
 * that index.
 */
package app.live.cache;

import app.live.menu.MenuAdapter;

/**
 * Posted to a settings list to apply the row picked there; type tells which setting.
 */
public final class GroupUpdateTask implements Runnable {
    public final MenuAdapter adapter;
    public final int index;
    public final int type;

    public GroupUpdateTask(MenuAdapter adapter, int index, int type) {
        this.adapter = adapter;
        this.index = index;
        this.type = type;
    }

    @Override
    public void run() {
        // Type 14 (the only one posted, by UpdateCallback) moves the focus background to the row.
        adapter.items.setFocusBackground(index);
    }
}
