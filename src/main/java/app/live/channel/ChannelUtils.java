/*
 * Builds the app's channel hierarchy from JSON trees supplied by up to five sources. Each source
 * stores its tree in its own slot through submit or setSourceList; refreshGroups later walks the
 * slots in order and turns every tree into large groups, groups and channels, reapplying any group
 * configuration stored in Hawk and clearing the channel search index. The results live in
 * channels, with an extra leading large group backed by channelGrid, and the lookup methods read
 * them by index. The methods that store or rebuild are synchronized on the one instance, the
 * lookups are not.
 */
package app.live.channel;

import app.compat.LiveViewUtils;
import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import app.live.progress.HawkKeyStrings;

import java.util.ArrayList;
import java.util.Map;

/**
 * The one channel store. Each channel source (0 to 4) hands in its JSON channel tree; the large
 * groups built from them are held in channels.
 */
public final class ChannelUtils {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static ChannelUtils store;
    // GroupConfigClickListener's slices: the key a group's configuration is stored under (its
    // prefix, then its separator) and the separator of the configuration's parts.
    private static final short[] groupKey = {1203, 1190, 1211, 1185, 1188, 1195, 1207, 1211, 1210, 1202, 1213, 1203,
            1243, 1992, 1955};

    // The JSON tree last handed in by each source, by source number.
    private final JsonArray[] sourceLists = new JsonArray[5];
    /**
     * Index 0 is the extra grid group whenever any source produced a group, so source large groups
     * start at index 1.
     */
    public final ArrayList<LargeLiveGroup> channels = new ArrayList<>();
    // The channels of the extra first group; while it is empty that group has nothing to show.
    public final ArrayList<LiveChannelItem> channelGrid = new ArrayList<>();

    private ChannelUtils() {
    }

    /**
     * Synchronized so two threads on first use cannot create two stores.
     */
    public static synchronized ChannelUtils getInstance() {
        if (store == null) {
            store = new ChannelUtils();
        }
        return store;
    }

    /** Keeps the channel tree of one source, replacing what that source gave before. */
    public synchronized void setSourceList(JsonArray list, int source) {
        // source must be 0 to 4, or the array store throws ArrayIndexOutOfBoundsException; nothing
        // is rebuilt until refreshGroups runs.
        sourceLists[source] = list;
    }

    /**
     * Only stores the tree; the channels change after the next refreshGroups.
     */
    public void submit(JsonArray list, int source) {
        setSourceList(list, source);
    }

    /**
     * Rebuilds the large groups from the sources' trees, sources 0 to 4 in turn, one large group
     * per element of a tree. Values are read by their shape: an object's first string is its name
     * and its first array its content (a large group's groups, a group's channels, a channel's
     * URLs). A large group without groups is left out. When any is built, the extra first large
     * group, whose one group shows channelGrid, goes in front. Channels are numbered from 1 across
     * the source groups.
     */
    public synchronized void refreshGroups() {
        // Rebuilt from scratch each time, so groups from a slot that is now null disappear.
        channels.clear();
        // The search index is of the channels before: the next search builds it again.
        synchronized (app.live.menu.ChannelSearchPanel.searchList) {
            app.live.menu.ChannelSearchPanel.searchList.clear();
        }
        // One counter across all sources, so numbers keep rising from source to source: two
        // sources of three channels each give 1 to 3 and 4 to 6.
        int number = 1;
        for (JsonArray tree : sourceLists) {
            // A slot whose source never submitted stays null and is skipped.
            if (tree == null) {
                continue;
            }
            for (JsonElement largeElement : tree) {
                // Each element must be a JSON object; getAsJsonObject throws IllegalStateException
                // for anything else.
                JsonObject largeObject = largeElement.getAsJsonObject();
                JsonArray groupArray = firstArray(largeObject);
                // Skipped before a LargeLiveGroup is made, so an empty large group never takes a
                // number.
                if (groupArray == null || groupArray.size() == 0) {
                    continue;
                }
                LargeLiveGroup large = new LargeLiveGroup();
                large.setLargeGroupName(firstString(largeObject));
                // Computed before the grid group goes in front; the grid then shifts every large
                // group by one, so this number equals the group's final index in channels, e.g.
                // the first source large group gets 1 and ends at index 1.
                int largeIndex = channels.size() + 1;
                for (JsonElement groupElement : groupArray) {
                    JsonObject groupObject = groupElement.getAsJsonObject();
                    LiveChannelGroup group = new LiveChannelGroup();
                    group.setLargeGroupIndex(largeIndex);
                    // The group's position within its large group, counted before it is added.
                    group.setGroupIndex(large.getLiveChannelGroups().size());
                    group.setGroupName(firstString(groupObject));
                    // The configuration stored for the group (the group dialog's save) applies again.
                    String separator = HawkKeyStrings.decodeShorts(groupKey, 13, 1, 2021);
                    String configuration = Hawk.get(LiveViewUtils.decodeChars(groupKey, 0, 13, 1268) + largeIndex + separator
                            + group.getGroupIndex() + separator + group.getGroupName(), "");
                    // An empty string, the default passed to Hawk here, means nothing was saved
                    // and the group keeps its defaults.
                    if (!configuration.isEmpty()) {
                        group.setGroupConfiguration(configuration);
                        // Split by its own separator into the parts update reads by position.
                        update(group, configuration.split(HawkKeyStrings.decodeShorts(groupKey, 14, 1, 1920)));
                    }
                    // A group without an array gets no channels but still goes into its large
                    // group.
                    JsonArray channelArray = firstArray(groupObject);
                    if (channelArray != null) {
                        for (JsonElement channelElement : channelArray) {
                            JsonObject channelObject = channelElement.getAsJsonObject();
                            LiveChannelItem item = new LiveChannelItem();
                            item.setChannelName(firstString(channelObject));
                            // Post-increment: this channel takes the current number and the next
                            // one gets one more.
                            item.setChannelNum(number++);
                            item.setChannelGroupName(group.getGroupName());
                            ArrayList<String> urls = new ArrayList<>();
                            JsonArray urlArray = firstArray(channelObject);
                            if (urlArray != null) {
                                for (JsonElement url : urlArray) {
                                    urls.add(url.getAsString());
                                }
                            }
                            // The URLs keep their order from the tree; a channel without an array
                            // gets an empty list.
                            item.setChannelUrls(urls);
                            // An m3u channel's catch-up attributes (ChannelListHost.parseChannels).
                            if (channelObject.has("catchup-source")) {
                                // A missing or JSON-null catchup mode goes in as null, while
                                // catchup-source must be present to get here.
                                JsonElement mode = channelObject.get("catchup");
                                item.setCatchup(mode == null || mode.isJsonNull() ? null : mode.getAsString(),
                                        channelObject.get("catchup-source").getAsString());
                            }
                            group.getLiveChannels().add(item);
                        }
                    }
                    large.getLiveChannelGroups().add(group);
                }
                channels.add(large);
            }
        }
        // With no source groups, channels stays empty and no grid group is added.
        if (!channels.isEmpty()) {
            LargeLiveGroup grid = new LargeLiveGroup();
            LiveChannelGroup gridGroup = new LiveChannelGroup();
            // The grid group gets no name or indexes; it only carries channelGrid.
            gridGroup.setLiveChannels(channelGrid);
            grid.getLiveChannelGroups().add(gridGroup);
            // Inserted last, so the channel numbers and large indexes above were computed without
            // it.
            channels.add(0, grid);
        }
    }

    /**
     * The first string value in the object's entry order, whatever its key; numbers and booleans
     * do not count, and null comes back when there is none.
     */
    private static String firstString(JsonObject object) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                return value.getAsString();
            }
        }
        return null;
    }

    /**
     * The first array value in the object's entry order, or null when the object has none.
     */
    private static JsonArray firstArray(JsonObject object) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                return entry.getValue().getAsJsonArray();
            }
        }
        return null;
    }

    /** The channel groups of a large group. */
    public ArrayList<LiveChannelGroup> getChannelItems(int largeGroupIndex) {
        // No bounds check: an index outside channels throws, unlike findGroup.
        return channels.get(largeGroupIndex).getLiveChannelGroups();
    }

    /** The channels of one group of a large group; none when either index is out of range (a list reloaded shorter). */
    public ArrayList<LiveChannelItem> getEpgItems(int largeGroupIndex, int groupIndex) {
        LiveChannelGroup group = findGroup(largeGroupIndex, groupIndex);
        // The empty list is new on each call, so adding to it changes nothing in the store.
        return group == null ? new ArrayList<>() : group.getLiveChannels();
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

    /**
     * Applies the parts of an edited group configuration to the group's channels: in the order of
     * the group's settings, the catch-up template, the catch-up start offset, the time added to
     * the catch-up end, the player's decoding and its scale, which the channels' catch-up URLs and
     * players read from their group. A part left out or empty (or not a number where one is due)
     * resets its setting.
     */
    public static void update(LiveChannelGroup group, String[] parts) {
        // The first part, trimmed; an empty template is stored as null rather than as an empty
        // string.
        String template = part(parts, 0);
        group.setGroupPlayBackConfiguration(template.isEmpty() ? null : template);
        // Example: parts "tpl", "300", "" and "x" give offset 300, added time 0, decode -1 because
        // "x" is not a number, and scale -1 because there is no fifth part.
        group.setGroupPlayBackOffset(number(part(parts, 1), 0));
        group.setGroupAddShiYiTime(number(part(parts, 2), 0));
        // The parsed long is cast to int, so values beyond the int range wrap.
        group.setGroupPlayerDecode((int) number(part(parts, 3), -1));
        group.setGroupPlayerScale((int) number(part(parts, 4), -1));
    }

    private static String part(String[] parts, int index) {
        // Trimmed, so " 12 " parses as 12; an index past the end reads as empty.
        return index < parts.length ? parts[index].trim() : "";
    }

    private static long number(String part, long otherwise) {
        try {
            // Long.parseLong rejects empty text and decimals, so both fall back to otherwise.
            return Long.parseLong(part);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
