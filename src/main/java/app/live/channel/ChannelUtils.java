package app.live.channel;

import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.google.gson.JsonArray;

import java.util.ArrayList;

/**
 * The one channel store. Each channel source (0 to 4) hands in its JSON channel tree; the large
 * groups built from them are held in channels. Reached as getInstance, instance, channelList and
 * getStore.
 */
public final class ChannelUtils {
    private static ChannelUtils store;

    // The JSON tree last handed in by each source, by source number.
    private final JsonArray[] sourceLists = new JsonArray[5];
    public final ArrayList<LargeLiveGroup> channels = new ArrayList<>();
    // The channels of the extra first group; while it is empty that group has nothing to show.
    public final ArrayList<LiveChannelItem> channelGrid = new ArrayList<>();

    private ChannelUtils() {
    }

    public static synchronized ChannelUtils getInstance() {
        if (store == null) {
            store = new ChannelUtils();
        }
        return store;
    }

    public static ChannelUtils instance() {
        return getInstance();
    }

    public static ChannelUtils channelList() {
        return getInstance();
    }

    public static ChannelUtils getStore() {
        return getInstance();
    }

    /** Keeps the channel tree of one source, replacing what that source gave before. */
    public synchronized void setSourceList(JsonArray list, int source) {
        sourceLists[source] = list;
    }

    public void submit(JsonArray list, int source) {
        setSourceList(list, source);
    }

    /** Rebuilds the large groups from the sources' trees. */
    public void refreshGroups() {
        throw new UnsupportedOperationException("issue 4");
    }

    /** The channel groups of a large group. */
    public ArrayList<LiveChannelGroup> getChannelItems(int largeGroupIndex) {
        return channels.get(largeGroupIndex).getLiveChannelGroups();
    }

    /** The channels of one group of a large group. */
    public ArrayList<LiveChannelItem> getEpgItems(int largeGroupIndex, int groupIndex) {
        return getChannelItems(largeGroupIndex).get(groupIndex).getLiveChannels();
    }

    /** The group at the two indexes, or null when either is out of range. */
    public LiveChannelGroup findGroup(int largeGroupIndex, int groupIndex) {
        if (largeGroupIndex < 0 || largeGroupIndex >= channels.size()) {
            return null;
        }
        ArrayList<LiveChannelGroup> groups = getChannelItems(largeGroupIndex);
        if (groupIndex < 0 || groupIndex >= groups.size()) {
            return null;
        }
        return groups.get(groupIndex);
    }

    /** Applies the parts of an edited group configuration to the group's channels. */
    public static void update(LiveChannelGroup group, String[] parts) {
        throw new UnsupportedOperationException("issue 8");
    }
}
