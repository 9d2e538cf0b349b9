package app.epg;

import com.google.gson.JsonArray;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Turns the text of a channel list into groups of channels: parseChannels fills a map from group
 * name to channel array, toList flattens such a map into the array the channel store takes.
 */
public final class ChannelListHost {
    public static HashMap channelMap;
    public static HashMap channelHashMap;

    /**
     * Parses the channel list text into the map, in the order the groups appear. The name is the
     * source's name; the flag marks a local file.
     */
    public static void parseChannels(LinkedHashMap map, String content, String name, boolean local) {
        throw new UnsupportedOperationException("issue 4");
    }

    public static void fillMap(LinkedHashMap map, String content, String name, boolean local) {
        parseChannels(map, content, name, local);
    }

    /** The groups of the map as one array. */
    public static JsonArray toList(LinkedHashMap map) {
        throw new UnsupportedOperationException("issue 4");
    }

    public static JsonArray toArray(LinkedHashMap map) {
        return toList(map);
    }
}
