/*
 * Lists the tracks of a TrackInfo, one text row each, and applies a chosen track to the player.
 * Rows use a TrackHolder that keeps the tvTrack text view; binding sets the track's name, marks
 * the row when it is the selected or the focused one and wires a TrackSelectListener with the
 * position. refreshSelection reads selectedPosition and calls the track-selection method that
 * matches the player's class: IjkmPlayer by the track's id, EXOmPlayer with the whole track.
 */
package app.live.cache;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.ItemSelectListener;

import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.ku9mb.py1762.abc.R;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * Lists the tracks of the playing stream; a click goes to {@link TrackSelectListener}.
 */
public final class TrackAdapter2 extends RecyclerView.Adapter {
    /** Listener set by setOnTrackItemClickListener. */
    public ItemSelectListener itemClickListener;
    /** Selected row, -1 for none. */
    public int selectedPosition = -1;
    /** Focused row, -1 for none. */
    public int focusedPosition = -1;
    /** The tracks shown. */
    public TrackInfo trackInfo;
    public LivePlayActivity activity;
    /** The player whose tracks these are. */
    public AbstractPlayer player;

    public void setOnTrackItemClickListener(ItemSelectListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // No TrackInfo means an empty list, so binding never runs before trackInfo is set.
        return trackInfo == null ? 0 : trackInfo.getTrackList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = EventBusHelper.inflate(viewGroup, R.layout.item_track, viewGroup, false);
        TrackHolder holder = new TrackHolder(view);
        // Looked up once per row here, so each bind only sets text and state.
        holder.textView = view.findViewById(R.id.tvTrack);
        return holder;
    }

    /** A row: the track's text, marked when it is the selected or the focused row; a click picks it. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackHolder trackHolder = (TrackHolder) holder;
        String name = trackInfo.getTrackList().get(position).name;
        trackHolder.textView.setText(name);
        // Set on every bind so a recycled row loses the mark of the track it showed before.
        trackHolder.textView.setSelected(position == selectedPosition || position == focusedPosition);
        // The name is passed twice because the listener takes both values; a new listener per bind
        // carries this row's position.
        trackHolder.itemView.setOnClickListener(new TrackSelectListener(this, position, trackHolder, name, name));
    }

    /** Applies the selected row's track to the player. */
    public void refreshSelection() {
        // With selectedPosition still at -1 this get throws IndexOutOfBoundsException, so a row
        // must be selected first.
        TrackInfo.Track track = trackInfo.getTrackList().get(selectedPosition);
        // Any other player type is left unchanged.
        if (player instanceof IjkmPlayer) {
            ((IjkmPlayer) player).selectTrack(track.trackId);
        } else if (player instanceof EXOmPlayer) {
            ((EXOmPlayer) player).selectTrack(track, true, true);
        }
    }
}
