package app.live.cache;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChannelAdapter;

/**
 * Adapter whose row clicks go to one click listener.
 */
public abstract class ClickableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /** Told about clicked rows; null when none is set. */
    public ChannelAdapter clickListener;
}
