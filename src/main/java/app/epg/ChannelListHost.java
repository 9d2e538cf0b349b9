/*
 * Parses channel list text, m3u or comma-separated, into ordered group maps, then into Gson arrays
 * whose keys are decoded from a short array shared with BaseDialog. parseChannels gathers channels
 * per group, attaches m3u catch-up attributes, appends the groups to the array under the source
 * name and accumulates header guides into the static epgUrl. toList then wraps each source entry
 * as a large group.
 */
package app.epg;

import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the text of a channel list into groups of channels: parseChannels puts under the source's
 * name the array of its groups (in BaseDialog.addGroup's form, each channel a name and its URL
 * array), toList turns such a map into the array of large groups the channel store takes (the
 * form BaseDialog.buildLocalTree submits).
 */
public final class ChannelListHost {
    public static HashMap channelMap;
    public static HashMap channelHashMap;
    /** The XMLTV guides the loaded m3u lists name in their headers (x-tvg-url or url-tvg), comma-separated; "" while none does. */
    public static String epgUrl = "";
    /** The guide a local m3u file names: the selected addresses' reload starts from it. */
    public static String localEpgUrl = "";

    // The same encoded keys BaseDialog writes: a channel's name and URL array (fileToJson), a large
    // group's name and group array (buildLocalTree).
    private static final short[] keys = {
        2762, 2753, 2760, 2759, 2759, 2764, 2757, 2791, 2760, 2756, 2764,
        1031, 1036, 1029, 1034, 1034, 1025, 1032, 1073, 1046, 1032, 1047,
        943, 930, 945, 932, 934, 900, 945, 940, 950, 947,
        979, 966, 987, 961, 964,
    };

    /**
     * Parses the channel list text into the map, in the order the groups appear: an m3u list
     * (#EXTINF lines with a group-title, each followed by its URL) or a text list (group,#genre#
     * lines, then name,url lines). A channel named twice in a group gathers all its URLs. Channels
     * before any group go into a group named after the source. The name is the source's name; the
     * flag marks a local file.
     */
    public static void parseChannels(LinkedHashMap map, String content, String name, boolean local) {
        // Insertion-ordered maps keep groups and channels in the order they first appear in the
        // text.
        LinkedHashMap<String, LinkedHashMap<String, JsonArray>> groups = new LinkedHashMap<>();
        String[] lines = content.replace("\r", "").split("\n");
        // The format is chosen once for the whole text: a marker anywhere makes every line parse
        // as m3u.
        boolean m3u = content.contains("#EXTM3U") || content.contains("#EXTINF");
        String group = name;
        String channel = null;
        // An m3u channel's catchup and catchup-source attributes, by its URL array.
        java.util.IdentityHashMap<JsonArray, String[]> catchups = new java.util.IdentityHashMap<>();
        String[] catchup = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (m3u) {
                if (line.startsWith("#EXTM3U")) {
                    String guide = attribute(line, "x-tvg-url");
                    guide = guide == null ? attribute(line, "url-tvg") : guide;
                    // The header may list several guides, comma-separated: the first is imported, beside
                    // those of the other sources loaded (epgUrl lists them the same way).
                    guide = guide == null ? "" : guide.split(",")[0].trim();
                    // Example: headers naming "a.xml,b.xml" then "c.xml" leave epgUrl as
                    // "a.xml,c.xml"; a repeated guide is appended again.
                    epgUrl = guide.isEmpty() ? epgUrl : epgUrl.isEmpty() ? guide : epgUrl + "," + guide;
                    // For a local file the whole accumulated list, including earlier sources'
                    // guides, becomes localEpgUrl.
                    localEpgUrl = local ? epgUrl : localEpgUrl;
                } else if (line.startsWith("#EXTINF")) {
                    int comma = nameComma(line);
                    // With no unquoted comma the channel is null, so the URL line that follows is
                    // skipped.
                    channel = comma < 0 ? null : line.substring(comma + 1).trim();
                    String title = attribute(line, "group-title");
                    // The group persists until the next #EXTINF; a missing or empty group-title
                    // falls back to the source name.
                    group = title == null || title.isEmpty() ? name : title;
                    String source = attribute(line, "catchup-source");
                    // catchup is kept only when catchup-source is present; its catchup mode may
                    // still be null.
                    catchup = source == null ? null : new String[]{attribute(line, "catchup"), source};
                } else if (!line.startsWith("#") && channel != null) {
                    JsonArray urls = add(groups, group, channel, line);
                    if (catchup != null) {
                        catchups.put(urls, catchup);
                    }
                    // Clearing channel means only the first URL line after an #EXTINF is taken;
                    // later ones are ignored.
                    channel = null;
                }
            } else {
                int comma = line.indexOf(',');
                if (comma < 0) {
                    // Lines without a comma, including bare URLs, are skipped.
                    continue;
                }
                String first = line.substring(0, comma).trim();
                String second = line.substring(comma + 1).trim();
                // A genre line switches the current group for all following lines.
                if (second.equals("#genre#")) {
                    group = first;
                } else if (!first.isEmpty() && !second.isEmpty()) {
                    add(groups, group, first, second);
                }
            }
        }
        // Appending to the array already stored under name lets several calls for one source add
        // their groups to one tree.
        JsonArray tree = map.containsKey(name) ? (JsonArray) map.get(name) : new JsonArray();
        for (Map.Entry<String, LinkedHashMap<String, JsonArray>> entry : groups.entrySet()) {
            JsonArray channels = new JsonArray();
            for (Map.Entry<String, JsonArray> item : entry.getValue().entrySet()) {
                JsonObject obj = new JsonObject();
                // Keys come from fixed slices: 0–10 the channel name, 11–21 the URL array; they
                // must match what BaseDialog reads.
                obj.addProperty(CompatUtils.decodeShorts(keys, 0, 11, 2729), item.getKey());
                obj.add(CompatUtils.decodeShorts(keys, 11, 11, 1124), item.getValue());
                String[] itemCatchup = catchups.get(item.getValue());
                if (itemCatchup != null) {
                    obj.addProperty("catchup", itemCatchup[0]);
                    obj.addProperty("catchup-source", itemCatchup[1]);
                }
                channels.add(obj);
            }
            BaseDialog.addGroup(tree, entry.getKey(), channels);
        }
        map.put(name, tree);
    }

    public static void fillMap(LinkedHashMap map, String content, String name, boolean local) {
        parseChannels(map, content, name, local);
    }

    /** The map's entries as one array of large groups, each its name and its group array. */
    public static JsonArray toList(LinkedHashMap map) {
        JsonArray list = new JsonArray();
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            JsonObject large = new JsonObject();
            // Slices 22–31 and 32–36 give the large-group name and group array keys; map keys must
            // be Strings and values JsonElements or the casts fail.
            large.addProperty(CompatUtils.decodeShorts(keys, 22, 10, 963), (String) entry.getKey());
            large.add(CompatUtils.decodeShorts(keys, 32, 5, 948), (JsonElement) entry.getValue());
            list.add(large);
        }
        return list;
    }

    public static JsonArray toArray(LinkedHashMap map) {
        return toList(map);
    }

    private static JsonArray add(LinkedHashMap<String, LinkedHashMap<String, JsonArray>> groups, String group,
                            String channel, String url) {
        // Creates the group and the channel on first sight and returns the URL array so the caller
        // can tie catch-up data to it.
        LinkedHashMap<String, JsonArray> channels = groups.get(group);
        if (channels == null) {
            channels = new LinkedHashMap<>();
            groups.put(group, channels);
        }
        JsonArray urls = channels.get(channel);
        if (urls == null) {
            urls = new JsonArray();
            channels.put(channel, urls);
        }
        urls.add(url);
        return urls;
    }

    /** The comma that ends an #EXTINF line's attributes: the first one outside quotes. */
    private static int nameComma(String line) {
        boolean quoted = false;
        // Example: in #EXTINF:-1 group-title="A,B",News the comma inside quotes is passed over and
        // the one before News is returned.
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                return i;
            }
        }
        return -1;
    }

    /** The quoted value of an attribute of an #EXTINF line, or null. */
    private static String attribute(String line, String attr) {
        // Matches the first occurrence of the name followed by =", so "catchup" does not match
        // inside catchup-source; an unclosed quote gives null.
        int start = line.indexOf(attr + "=\"");
        if (start < 0) {
            return null;
        }
        start += attr.length() + 2;
        int end = line.indexOf('"', start);
        return end < 0 ? null : line.substring(start, end).trim();
    }
}
