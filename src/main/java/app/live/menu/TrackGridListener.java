/*
 * Grid-row listener for TrackSelectDialog that moves the adapter's focus mark; type and dialog are
 * only stored.
 */
package app.live.menu;

import app.compat.ItemActionListener;
import app.live.cache.TrackAdapter2;

/**
 * Row listener of the track grid in {@link TrackSelectDialog}; type tells the caller apart.
 */
public final class TrackGridListener implements ItemActionListener {
    public final int type;
    public final TrackSelectDialog dialog;
    public final TrackAdapter2 adapter;

    public TrackGridListener(int type, TrackSelectDialog dialog, TrackAdapter2 adapter) {
        this.type = type;
        this.dialog = dialog;
        this.adapter = adapter;
    }

    /** The focus moved to a track row: it is marked as the focused one. */
    @Override
    public final void onItemAction(int position) {
        int previous = adapter.focusedPosition;
        adapter.focusedPosition = position;
        // -1 means nothing was focused, so only the new row is redrawn; moving from 2 to 5 redraws
        // rows 2 and 5.
        if (previous != -1) {
            adapter.notifyItemChanged(previous);
        }
        adapter.notifyItemChanged(position);
    }
}
