/*
 * An abstract adapter that keeps an untyped reference to the menu host that handles its clicks.
 */
package app.live.cache;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a group list; menuHost holds the menu host its clicks go to.
 */
public abstract class BaseViewHolder extends RecyclerView.Adapter {
    public Object menuHost;
}
