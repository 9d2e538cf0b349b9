/*
 * A RecyclerView row that keeps its text view in a field, set by the adapter after construction.
 */
package app.live.cache;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a track list: the track's text.
 */
public final class TrackHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public TrackHolder(View itemView) {
        super(itemView);
    }
}
