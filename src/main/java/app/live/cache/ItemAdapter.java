package app.live.cache;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of the play menu's items.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter {
}
