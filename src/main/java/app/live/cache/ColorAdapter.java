/*
 * An abstract colour adapter with an untyped listener for row clicks.
 */
package app.live.cache;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a colour list; listener is what its rows report clicks to.
 */
public abstract class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
    public Object listener;
}
