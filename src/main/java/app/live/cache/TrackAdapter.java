/*
 * Shows a list of strings as item_track rows and gives each bound row a type-0 DispatchTask, so
 * clicking rows 0 to 4 opens a confirm dialog on activity. The caller sets both fields before the
 * list is shown.
 */
package app.live.cache;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.live.bus.EventBusHelper;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.ku9mb.py1762.abc.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter that shows a list of track names.
 * Clicks on an item are handled by {@link DispatchTask}.
 */
public final class TrackAdapter extends RecyclerView.Adapter {

    /**
     * Must hold Strings, because onBindViewHolder casts each entry.
     */
    public ArrayList items;

    public LivePlayActivity activity;

    @Override
    public final int getItemCount() {
        // A null list shows as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TrackHolder trackHolder = (TrackHolder) viewHolder;
        String data = (String) items.get(position);
        trackHolder.textView.setText(data);
        trackHolder.itemView.setOnClickListener(new DispatchTask(this, position, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = EventBusHelper.inflate(viewGroup, R.layout.item_track, viewGroup, false);
        TrackHolder holder = new TrackHolder(view);
        holder.textView = view.findViewById(R.id.tvTrack);
        return holder;
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so an id names a slot, not a particular track.
        return position;
    }
}
