/*
 * Holds the live screen's channel navigation in static fields shared across the app. These cover
 * the playing channel's large group, group and index, a separately browsed selection, and EPG and
 * time-shift positions. bind wires the large-group, group and channel lists and the date grid.
 * Focusing a large group fills the group list and shows its first group, focusing a group refills
 * the channel list, and clicking a channel calls onChannelItemPicked. That method records the new
 * playing indexes and posts row redraws and a play task on the activity's handler. showPlaying,
 * run as the panel opens, moves the browsed selection back to the playing indexes and refocuses
 * the lists.
 */
package app.live.menu;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.epg.AppSettings;
import app.epg.ScreenMetrics;
import app.live.cache.ChannelBase;
import app.live.cache.ListAdapter;
import app.live.cache.ListAdapterHolder;
import app.live.channel.ChannelUtils;
import app.live.progress.ChannelPlayTask;
import app.live.progress.DispatchTask;
import app.live.progress.ItemRefreshTask;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.ku9mb.py1762.abc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The channel panel of the live screen: the group, channel and EPG lists, and the indexes of the
 * shown, selected and playing entries.
 */
public class LiveChannelPanel {
    /** Index of the playing channel in its group; -1 when none. */
    public static int channelIndex = -1;
    /** Large group and group of the playing channel. */
    public static int largeGroupIndex;
    /**
     * Group index within largeGroupIndex; together with channelIndex it locates the playing
     * channel for showPlaying and the group editor.
     */
    public static int groupFocusOffset;
    /** The EPG date shown (6 is today). */
    public static int epgDateIndex = 6;
    /** Large group, group and channel selected in the lists. */
    public static int selectedLargeGroup;
    public static int selectedGroup;
    /**
     * Browsed channel index; resetSelections sets it back to channelIndex.
     */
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
    /** The large groups (ListAdapterHolder.groups). */
    public RecyclerView.Adapter groupAdapter;
    /**
     * The channel list's adapter. bind also publishes it to the activity and liveState, so they
     * share this one instance and its currentChannel.
     */
    public ChannelBase channelAdapter;
    public ChannelBase epgInfoAdapter;
    public ChannelPanelPart groupPart;
    public ChannelPanelPart panelPart;
    public CustomRecyclerView epgDateGrid;
    /** The list of the groups of the selected large group. */
    public CustomRecyclerView groupList;
    public LinearLayout emptyChannelLayout;
    /**
     * Set on every pick, alongside the adapter's own currentChannel.
     */
    public LiveChannelItem currentChannel;

    public LiveChannelPanel(PlayerViews owner) {
        this.owner = owner;
    }

    /**
     * The channels of one group of a large group.
     */
    public static ArrayList<LiveChannelItem> getChannelItems(int largeGroupIndex, int groupIndex) {
        // Delegates to the channel store. Callers index the returned list directly, so they must
        // keep indexes in range.
        return ChannelUtils.getInstance().getEpgItems(largeGroupIndex, groupIndex);
    }

    /**
     * Whether the group is behind a password that has not been entered. With the settings' lock on
     * only the first large group is open (a locked start opens on it, LivePlayTask mode 2).
     */
    public static boolean isGroupLocked(int largeGroupIndex, int groupIndex) {
        // Only the large-group index and the lock setting decide. With the lock on, large group 0
        // is open in every group, e.g. (0, 3), while (2, 0) is locked.
        return largeGroupIndex != 0 && AppSettings.instance().isLocked();
    }

    /**
     * Binds the panel's views and lists: the large groups (the activity's groupListView), the
     * groups of the selected large group, the channels of the selected group (the activity's
     * channelListView) and the EPG date grid. Focusing a large group or a group shows what it
     * holds; clicking a channel plays it.
     */
    public void bind(LivePlayActivity activity) {
        activity.bottomPanel = activity.findViewById(R.id.bottomPanel);
        activity.targetView = activity.findViewById(R.id.targetView);
        activity.passwordText = activity.findViewById(R.id.passwordText);
        activity.infoTitleView = activity.findViewById(R.id.infoTitleView);
        activity.infoTimeView = activity.findViewById(R.id.infoTimeView);
        activity.infoNextTitleView = activity.findViewById(R.id.infoNextTitleView);
        activity.infoNextTimeView = activity.findViewById(R.id.infoNextTimeView);
        emptyChannelLayout = activity.findViewById(R.id.emptyChannelLayout);
        epgDateGrid = activity.findViewById(R.id.epgDateGrid);
        // Wraps the shared ListAdapterHolder.groups list, which showPlaying clears when the store
        // holds no channels.
        groupAdapter = new ListAdapter(ListAdapterHolder.groups);
        groupPart = new ChannelPanelPart();
        channelAdapter = new ChannelBase();
        channelAdapter.activity = activity;
        // Published before the lists are built, so the activity, the shared state and the channel
        // list all use this same instance.
        activity.itemAdapter = channelAdapter;
        LivePlayActivity.liveState.channelBase = channelAdapter;
        activity.groupListView = list(activity, R.id.groupListView, groupAdapter);
        groupList = list(activity, R.id.channelGroupView, groupPart);
        activity.channelListView = list(activity, R.id.channelListView, channelAdapter);
        epgDateGrid.setLayoutManager(new LinearLayoutManager(activity));
        // The text size the settings' offset is added to (LivePlayUpdater mode 0): one 36th of the
        // screen's short side.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Integer division; a 1080 x 1920 screen gives 1080 / 36 = 30.
        ScreenMetrics.baseTextSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 36;
        ((ListAdapter) groupAdapter).focusListener = large -> {
            selectedLargeGroup = large;
            // A large-group focus replaces the group list and jumps to its group 0, so the channel
            // list follows without a separate group focus.
            groupPart.setChannels(ChannelUtils.getInstance().getChannelItems(large));
            showGroup(0);
        };
        groupPart.focusListener = this::showGroup;
        // Passes the browsed large group and group, so a channel clicked while browsing becomes
        // the playing one.
        channelAdapter.selectListener = channel -> onChannelItemPicked(selectedLargeGroup, selectedGroup, channel);
    }

    private static CustomRecyclerView list(LivePlayActivity activity, int id, RecyclerView.Adapter adapter) {
        CustomRecyclerView view = activity.findViewById(id);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
        return view;
    }

    /** Shows the channels of a group of the selected large group. */
    private void showGroup(int group) {
        selectedGroup = group;
        groupPart.selectedPosition = group;
        // A locked group hides its channels even when the store holds some.
        updateChannelListVisibility(isGroupLocked(selectedLargeGroup, group), getChannelItems(selectedLargeGroup, group));
        // Each browse step restarts the panel's auto-hide timer.
        LivePlayActivity.instance.scheduleAutoHide();
    }

    /**
     * Shows the channel list, or the empty-list layout when the group is locked or empty; the
     * password text shows when locked. The channel list is refilled (DispatchTask mode 0), empty
     * while locked.
     */
    public void updateChannelListVisibility(boolean locked, ArrayList channels) {
        LivePlayActivity activity = LivePlayActivity.instance;
        // A locked group counts as empty, so the empty layout and the password text replace the
        // list.
        boolean empty = locked || channels.isEmpty();
        activity.channelListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyChannelLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.passwordText.setVisibility(locked ? View.VISIBLE : View.GONE);
        // run() is called directly, so the refill happens on the calling thread before this
        // returns. A locked group gets an empty list, so no channels stay in the hidden list.
        new DispatchTask(locked ? new ArrayList() : channels, 0).run();
    }

    /**
     * Moves the list focus to a channel and marks it selected; an open channel is then played
     * (the restore of the saved channel at the start). When locked the group row takes the focus
     * and nothing plays.
     */
    public void focusSelectedChannel(int largeGroupIndex, int groupIndex, int channelIndex, boolean locked) {
        focus(largeGroupIndex, groupIndex, channelIndex, locked);
        // An empty group (the first large group's, while it has no channels) has none to play.
        if (!locked && channelIndex < getChannelItems(largeGroupIndex, groupIndex).size()) {
            onChannelItemPicked(largeGroupIndex, groupIndex, channelIndex);
        }
    }

    private void focus(int largeGroupIndex, int groupIndex, int channelIndex, boolean locked) {
        LivePlayActivity activity = LivePlayActivity.instance;
        ((ListAdapter) groupAdapter).selectedPosition = largeGroupIndex;
        groupAdapter.notifyDataSetChanged();
        groupPart.selectedPosition = groupIndex;
        groupPart.notifyDataSetChanged();
        ((CustomRecyclerView) activity.groupListView).scrollToPosition(largeGroupIndex);
        // While locked the channel list is hidden, so the group row takes the selection instead.
        if (locked) {
            groupList.setSelection(groupIndex);
            return;
        }
        groupList.scrollToPosition(groupIndex);
        ((CustomRecyclerView) activity.channelListView).setSelection(channelIndex);
    }

    /**
     * The panel opening: the lists go back to the playing channel (its large group's groups, its
     * group's channels) and its row takes the focus; the date column shows the selected day again
     * (a day moved to and not picked was left showing).
     */
    public void showPlaying() {
        ((RecyclerView) LivePlayActivity.instance.findViewById(R.id.epgDateView)).scrollToPosition(epgDateIndex);
        // With an empty store, the playing indexes would point at nothing, so every list is
        // emptied instead of refocused.
        if (ChannelUtils.getInstance().channels.isEmpty()) {
            // No channels (every address deselected, or everything cleared): the lists show none either.
            ListAdapterHolder.groups.clear();
            groupAdapter.notifyDataSetChanged();
            groupPart.setChannels(new ArrayList());
            updateChannelListVisibility(false, new ArrayList());
            return;
        }
        // Runs before the lists refill, so the browsed and playing indexes agree when focus lands.
        resetSelections();
        groupPart.setChannels(ChannelUtils.getInstance().getChannelItems(largeGroupIndex));
        boolean locked = isGroupLocked(largeGroupIndex, groupFocusOffset);
        updateChannelListVisibility(locked, getChannelItems(largeGroupIndex, groupFocusOffset));
        focus(largeGroupIndex, groupFocusOffset, channelIndex, locked);
    }

    /**
     * Plays the picked channel of the given large group and group (ChannelPlayTask mode 0, posted)
     * and redraws the rows of the channel played before and of this one (ItemRefreshTask).
     */
    public void onChannelItemPicked(int largeGroupIndex, int groupIndex, int channelIndex) {
        LivePlayActivity activity = LivePlayActivity.instance;
        // get throws when channelIndex is past the group's end; focusSelectedChannel checks the
        // size before calling.
        LiveChannelItem channel = getChannelItems(largeGroupIndex, groupIndex).get(channelIndex);
        // Row of the previously playing channel in the list now shown; -1 when none was playing or
        // it belongs to another group.
        int before = channelAdapter.channels.indexOf(channelAdapter.currentChannel);
        // The static playing indexes change at once, while playback itself waits for the posted
        // task.
        LiveChannelPanel.largeGroupIndex = largeGroupIndex;
        groupFocusOffset = groupIndex;
        LiveChannelPanel.channelIndex = channelIndex;
        currentChannel = channel;
        channelAdapter.currentChannel = channel;
        // Only rows present in the shown list are redrawn, e.g. a pick in another group skips the
        // old row.
        if (before >= 0) {
            activity.handler.post(new ItemRefreshTask(before));
        }
        int now = channelAdapter.channels.indexOf(channel);
        if (now >= 0) {
            activity.handler.post(new ItemRefreshTask(now));
        }
        // Posted after the redraws, so on the handler queue the rows update before the play task
        // runs.
        activity.handler.post(new ChannelPlayTask(activity, channelIndex, channel, 0));
        activity.scheduleAutoHide();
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
     * Reloads the EPG dates of the selected channel.
     */
    public void reloadEpgDates() {
        LivePlayActivity activity = LivePlayActivity.instance;
        ArrayList dates = activity.epgDateAdapter.items;
        dates.clear();
        // "MM-dd" renders a date such as 03-07 in the device locale.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        // Position i holds epgDate(i), so with 6 marking today there are seven rows, 0 through 6.
        for (int i = 0; i <= 6; i++) {
            dates.add(format.format(LivePlayActivity.epgDate(i)));
        }
        activity.epgDateAdapter.selectedPosition = epgDateIndex;
        activity.epgDateAdapter.notifyDataSetChanged();
        // One date shows at a time in the date column: the selected one.
        ((RecyclerView) activity.findViewById(R.id.epgDateView)).scrollToPosition(epgDateIndex);
        // The guide is reloaded for liveState's current channel after the date list and the
        // selected position are in place.
        activity.loadEpg(LivePlayActivity.liveState.currentChannel, 2);
    }
}
