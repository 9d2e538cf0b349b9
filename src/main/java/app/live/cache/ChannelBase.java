/*
 * A channel list adapter that marks only the playing channel as selected, compared by object
 * identity. The static flags hold live-screen state that every instance shares.
 */
package app.live.cache;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * Adapter of a channel list of the channel panel; the playing channel's row is drawn selected.
 */
public class ChannelBase extends ListAdapter {
    /** True when the saved EPG row is restored after a list refresh. */
    public static boolean restoreSelection;
    public static boolean timeShiftEnabled;
    /** True when the seek bar follows the EPG programme instead of the stream. */
    public static boolean useEpgTimeline;
    public static boolean active;

    /** The channels shown: the list callers reach as items too. */
    @SuppressWarnings("unchecked")
    public final ArrayList<LiveChannelItem> channels = items;
    /** The playing channel. */
    public LiveChannelItem currentChannel;
    public LivePlayActivity activity;

    /** The number of items in list. */
    public static int countItems(ArrayList list) {
        return list.size();
    }

    @Override
    public boolean isSelected(int position) {
        // selectedPosition plays no part here. A row is highlighted only if it holds the very same
        // object as currentChannel, and null selects nothing.
        return currentChannel != null && channels.get(position) == currentChannel;
    }

    /** Redraws every row. */
    public void refreshGrid() {
        notifyDataSetChanged();
    }
}
