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

    @Override
    public final void onItemAction(int position) {
        // Focus or click on a track row.
        throw new UnsupportedOperationException("issue 8");
    }
}
