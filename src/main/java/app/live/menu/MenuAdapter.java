/*
 * Immutable pair of a row adapter and its RecyclerView, so a callback such as UpdateCallback
 * receives both in one argument.
 */
package app.live.menu;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.BaseAdapter;

/**
 * A settings menu list: its row adapter and the list view that shows it.
 */
public final class MenuAdapter {
    /** The adapter of the rows; it keeps the selected position. */
    public final BaseAdapter items;
    /** The list view; updates are posted to it. */
    public final RecyclerView list;

    public MenuAdapter(BaseAdapter items, RecyclerView list) {
        this.items = items;
        this.list = list;
    }
}
