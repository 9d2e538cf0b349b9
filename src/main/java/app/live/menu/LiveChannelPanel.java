package app.live.menu;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.live.cache.ChannelBase;
import app.live.channel.ChannelUtils;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

/**
 * The channel panel of the live screen: the group, channel and EPG lists, and the indexes of the
 * shown, selected and playing entries.
 */
public class LiveChannelPanel {
    /** Index of the playing channel in its group; -1 when none. */
    public static int channelIndex = -1;
    /** Large group and group of the playing channel. */
    public static int largeGroupIndex;
    public static int groupFocusOffset;
    /** The EPG date shown (6 is today). */
    public static int epgDateIndex = 6;
    /** Large group, group and channel selected in the lists. */
    public static int selectedLargeGroup;
    public static int selectedGroup;
    public static int pendingChannelIndex;
    /** EPG date and row of the programme being played back. */
    public static int pendingEpgIndex;
    public static int pendingEpgDateIndex;
    /** EPG row marked in the list; -1 when none. */
    public static int epgInfoIndex = -1;
    public static int defaultIndex;
    /** Start and end of the programme or time-shift window, in seconds. */
    public static long epgStartSeconds;
    public static long epgEndSeconds;
    public static long timeShiftDuration;
    /** Seconds played in the window, and seconds shown on the seek bar. */
    public static long epgProgress;
    public static long epgSpareMillis;
    /** Set when a setting change must reach the player on the next playback. */
    public static boolean playbackPending;

    public final PlayerViews owner;
    public RecyclerView.Adapter groupAdapter;
    public ChannelBase channelAdapter;
    public ChannelBase epgInfoAdapter;
    public ChannelPanelPart livePlayer;
    public ChannelPanelPart panelPart;
    public CustomRecyclerView epgDateGrid;
    public LinearLayout emptyChannelLayout;
    public LiveChannelItem currentChannel;
    public LiveChannelItem selectedChannel;

    public LiveChannelPanel(PlayerViews owner) {
        this.owner = owner;
    }

    /**
     * The channels of one group of a large group.
     */
    public static ArrayList<LiveChannelItem> getChannelItems(int largeGroupIndex, int groupIndex) {
        return ChannelUtils.getInstance().getEpgItems(largeGroupIndex, groupIndex);
    }

    /**
     * Whether the group is behind a password that has not been entered.
     */
    public static boolean isGroupLocked(int largeGroupIndex, int groupIndex) {
        throw new UnsupportedOperationException("issue 5");
    }

    /**
     * Shows the channel list, or the empty-list layout when the group is locked or empty.
     */
    public void updateChannelListVisibility(boolean locked, ArrayList channels) {
        throw new UnsupportedOperationException("issue 5");
    }

    /**
     * Moves the list focus to a channel and marks it selected.
     */
    public void focusSelectedChannel(int largeGroupIndex, int groupIndex, int channelIndex, boolean locked) {
        throw new UnsupportedOperationException("issue 5");
    }

    /**
     * Plays the picked channel of the given large group and group.
     */
    public void onChannelItemPicked(int largeGroupIndex, int groupIndex, int channelIndex) {
        throw new UnsupportedOperationException("issue 5");
    }

    /**
     * Puts the list selections back on the playing channel.
     */
    public void resetSelections() {
        selectedLargeGroup = largeGroupIndex;
        selectedGroup = groupFocusOffset;
        pendingChannelIndex = channelIndex;
    }

    /**
     * Sizes the group, channel and EPG columns to the screen.
     */
    public void adjustColumnWidths() {
        throw new UnsupportedOperationException("issue 5");
    }

    /**
     * Reloads the EPG dates of the selected channel.
     */
    public void epgDateAdapter() {
        throw new UnsupportedOperationException("issue 6");
    }
}
