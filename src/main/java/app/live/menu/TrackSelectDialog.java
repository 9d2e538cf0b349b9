/*
 * Builds and shows a track-picker dialog for the live player from the given video view's track
 * data; with none, it only toasts a decoded hint. Otherwise it fills a TrackAdapter2 with the
 * activity, track data and current player. It asks TrackInfo for the selected video, audio and
 * subtitle indices, using the Ijk or Exo lookup that matches the player, and writes them and a
 * true flag under four keys decoded from one shared table. Then it binds the adapter, shows the
 * dialog, selects the first cell and attaches listeners built with fixed mode numbers.
 */
package app.live.menu;

import app.live.progress.ObjectAccessors;

import app.epg.ShortArrayStringDecoder9;

import app.epg.AdapterHolder;
import app.epg.AppLog;

import app.compat.SpaceItemDecoration;

import app.live.cache.TrackAdapter2;

import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import app.player.LiveVideoView;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public final class TrackSelectDialog extends BaseDialog {
    /**
     * Packed characters for every string this dialog uses; each decode call takes a start offset,
     * a length and a key, and the five slices of 15, 9, 11, 13 and 13 entries fill all 61 entries
     * in order without overlap.
     */
    private static final short[] encodedTable = {26695, 21516, -32621, 20722, -29620, -27785, 19653, 25419, 24882, 19753, 26123, 24613, 26688, -30009, 31525, 3054, 3048, 3071, 3022, 3050, 3060, 3049, 3070, 3061, 1784, 1790, 1769, 1752, 1774, 1767, 1774, 1768, 1791, 1774, 1775, 1137, 1125, 1140, 1145, 1151, 1091, 1141, 1148, 1141, 1139, 1124, 1141, 1140, 790, 777, 772, 773, 783, 819, 773, 780, 773, 771, 788, 773, 772};

    /**
     * Grid from the dialog_track layout that displays the adapter's track items.
     */
    public final CustomRecyclerView trackGrid;

    public TrackSelectDialog(LivePlayActivity activity, LiveVideoView videoView) {
        super(activity);
        setContentView(R.layout.dialog_track);
        setCanceledOnTouchOutside(true);
        // The lookup must come after setContentView, since before it the layout's views do not
        // exist and findViewById would return null.
        this.trackGrid = findViewById(R.id.track_GridView);
        TrackInfo trackInfo = videoView.getTrackData();
        trackGrid.addItemDecoration(new SpaceItemDecoration());
        // Returning here skips show(), so with no track data the user sees only the toast and the
        // dialog never appears.
        if (trackInfo == null) {
            String message = LiveHelpersKt.decodeShortArray(encodedTable, 0, 15, 804);
            AppLog.showToast(AppLog.typeHint, message);
            return;
        }
        TrackAdapter2 adapter = new TrackAdapter2();
        // Both positions start at -1, meaning no item is selected or focused until the listeners
        // set one.
        adapter.selectedPosition = -1;
        adapter.focusedPosition = -1;
        adapter.activity = activity;
        adapter.trackInfo = trackInfo;
        AbstractPlayer mediaPlayer = videoView.getMediaPlayer();
        adapter.player = mediaPlayer;
        // The player type picks which TrackInfo lookup reports the current selections; a player
        // that is neither Ijk nor Exo stores nothing but still gets the dialog.
        boolean isIjkPlayer = mediaPlayer instanceof IjkmPlayer;
        String flagKey = LiveHelpersKt.decodeShortArray(encodedTable, 15, 9, 2973);
        String subtitleKey = ObjectAccessors.decodeChars(encodedTable, 24, 11, 1675);
        String audioKey = ShortArrayStringDecoder9.decodeChars(encodedTable, 35, 13, 1040);
        String videoKey = ShortArrayStringDecoder9.decodeChars(encodedTable, 48, 13, 864);
        // Only settings that are already stored get overwritten
        if (isIjkPlayer) {
            // The Ijk lookups take an extra true argument that the Exo lookups do not.
            int ijkVideoSelected = trackInfo.getIjkVideoSelected(trackInfo.getTrackList(), true);
            AdapterHolder.instance();
            if (AdapterHolder.contains(videoKey)) {
                AdapterHolder.instance();
                Hawk.put(videoKey, ijkVideoSelected);
            }
            int ijkAudioSelected = trackInfo.getIjkAudioSelected(trackInfo.getTrackList(), true);
            AdapterHolder.instance();
            if (AdapterHolder.contains(audioKey)) {
                AdapterHolder.instance();
                Hawk.put(audioKey, ijkAudioSelected);
            }
            int ijkSubSelected = trackInfo.getIjkSubSelected(trackInfo.getTrackList(), true);
            AdapterHolder.instance();
            if (AdapterHolder.contains(subtitleKey)) {
                AdapterHolder.instance();
                Hawk.put(subtitleKey, ijkSubSelected);
            }
            AdapterHolder.instance();
            if (AdapterHolder.contains(flagKey)) {
                AdapterHolder.instance();
                // In both branches the flag is written last, after the three indices.
                Hawk.put(flagKey, Boolean.TRUE);
            }
        } else if (mediaPlayer instanceof EXOmPlayer) {
            int videoSelected = trackInfo.getExoVideoSelected(trackInfo.getTrackList());
            AdapterHolder.instance();
            if (AdapterHolder.contains(videoKey)) {
                AdapterHolder.instance();
                Hawk.put(videoKey, videoSelected);
            }
            int audioSelected = trackInfo.getExoAudioSelected(trackInfo.getTrackList());
            AdapterHolder.instance();
            if (AdapterHolder.contains(audioKey)) {
                AdapterHolder.instance();
                Hawk.put(audioKey, audioSelected);
            }
            int subSelected = trackInfo.getExoSubSelected(trackInfo.getTrackList());
            AdapterHolder.instance();
            if (AdapterHolder.contains(subtitleKey)) {
                AdapterHolder.instance();
                Hawk.put(subtitleKey, subSelected);
            }
            AdapterHolder.instance();
            if (AdapterHolder.contains(flagKey)) {
                AdapterHolder.instance();
                Hawk.put(flagKey, Boolean.TRUE);
            }
        }
        this.trackGrid.setAdapter(adapter);
        // Notifying right after binding makes the grid draw its items from the track data at once.
        adapter.notifyDataSetChanged();
        show();
        // The first item is selected only after show(), once the grid is on screen.
        this.trackGrid.setSelection(0);
        // Mode 4 and mode 10 pick the behaviour of the listener classes; the grid listener also
        // receives this dialog, while the click listener receives only the adapter.
        this.trackGrid.setOnItemListener(new TrackGridListener(4, this, adapter));
        adapter.setOnTrackItemClickListener(new ShortcutsSelectListener(adapter, 10));
    }
}
