/*
 * Builds live-channel lists from several sources and hands each result to ChannelUtils.submit with
 * an int tag: 1 for group files on the chosen volume and 2 for those on other volumes, 0 for
 * selected saved addresses, 3 for a local folder tree and 4 for remote address entries.
 * getInstance creates the singleton once. It picks a volume into channelList and sets filesDir and
 * cachePath, then initPaths derives every folder path from them. After that, loadSettings reads a
 * settings file under PlayerConfig. Most state is static and shared, so initPaths must run before
 * loadSettings and before any builder that reads groupList, PageLoader or the other paths.
 */
package app.epg;

import app.live.progress.HawkKeyStrings;
import app.live.menu.StringCrypt;
import app.live.progress.ObjectAccessors;

import app.live.menu.CastHelper;

import app.compat.LiveViewUtils;

import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.bumptech.glide.IoUtils;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.LiveGroupPath;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.live.channel.ChannelUtils;
import app.io.FileUtils;
import app.path.PathHelper;
import app.util.PathBuilder;
import app.live.task.SortComparator;

public class BaseDialog {
    /**
     * Every key, file name, suffix and pattern in this class is decoded from this one table by
     * start offset and length. The slices sit back to back, for example 0..9, 9..22, 22..34 and
     * 34..54, and some are read from several places, such as 140..159 and 253..254. Inserting or
     * removing an entry shifts every later slice.
     */
    private static final short[] encodedTable = {
        2605, 2616, 2597, 2623, 2618, 2564, 2603, 2599, 2607, 2697, 2716, 2689, 2715, 2718, 2733, 2694,
        2703, 2688, 2688, 2699, 2690, 2717, 727, 706, 735, 709, 704, 755, 735, 734,
        726, 729, 727, 707, 599, 606, 588, 608, 595, 592, 604, 606,
        595, 608, 585, 598, 603, 602, 592, 608, 591, 606,
        587, 599, 2487, 2475, 2493, 1466, 3304, 3303, 3298, 3307,
        3252, 3233, 3233, 2762, 2753, 2760, 2759, 2759, 2764, 2757,
        2791, 2760, 2756, 2764, 1031, 1036, 1029, 1034, 1034, 1025,
        1032, 1073, 1046, 1032, 1047, 1755, 1756, 1735, 1754, 1737,
        1743, 1741, 2780, 2782, 2767, 2797, 2772, 2775, 2766, 2774,
        2782, 2795, 2778, 2767, 2771, 2760, 2766, 2706, 2709, 2702,
        2707, 2688, 2694, 2692, 1063, 1125, 1126, 1148, 515, 516,
        529, 2257, 2243, 2244, 2256, 2255, 2243, 2257, 2297, 2252,
        2261, 2245, 2249, 2242, 2243, 2184, 2252, 2261, 788, 888,
        852, 853, 861, 850, 860, 846, 841, 858, 847, 850,
        852, 853, 789, 849, 840, 852, 853, 1810, 1854, 1855,
        1847, 1848, 1846, 1828, 1827, 1840, 1829, 1848, 1854, 1855,
        1732, 1768, 1769, 1761, 1774, 1760, 1778, 1781, 1766, 1779,
        1774, 1768, 1769, 1705, 1773, 1780, 1768, 1769, 1763, 1699,
        1698, 1696, 1704, 1705, 1700, 1708, 1408, 1476, 1502, 1481,
        1616, 1556, 1550, 1563, 1561, 2839, 2889, 2903, 2910, 3132,
        3189, 3195, 3188, 683, 743, 744, 757, 594, 523, 537,
        542, 524, 1888, 1850, 1831, 1832, 1832, 1634, 3118, 3181,
        3182, 3170, 3168, 3181, 3141, 3168, 3189, 3168, 1584, 1651,
        1581, 1643, 2827, 2897, 2909, 2897, 2154, 2152, 2128, 2079,
        2071, 1708, 657, 2240, 2245, 2266, 2249, 2291, 2265, 2270,
        2240, 2291, 2240, 2245, 2271, 2264, 2332, 358, 316, 304,
        316, 22947, 21132, 24975, 20883, -28827, -25038, 943, 930, 945,
        932, 934, 900, 945, 940, 950, 947, 24894, 20770, -28716,
        -24957, 29804, 22459, -32492, -28605, 979, 966, 987, 961,
        964, 1399, 1402, 1385, 1404, 1406, 1372, 1385, 1396,
        1390, 1387, 28599, -25570, -27506, -25524, 3321, 3314, 3323,
        3316, 3316, 3327, 3318, 3284, 3323, 3319, 3327, 1073,
        1082, 1075, 1084, 1084, 1079, 1086, 1031, 1056, 1086, 1057,
        30124, 22139, -32556, -28285, 1155, 1174, 1163, 1169, 1172,
        2331, 794, 849, 858, 834, 859, 857, 858, 852,
        849, 549, 614, 613, 617, 619, 614, 590, 619,
        638, 619, 1622, 1555, 1546, 548, 635, 626, 446,
        509, 510, 502, 510, 2711, 2781, 2760, 2783, 2811,
        2777, 2779, 2768, 2781, 2329, 2389, 2393, 2392, 2384,
        2399, 2385, 2371, 2372, 2391, 2370, 2399, 2393, 2392,
        486, 427, 424, 426, 418, 444, 441, 2163,
        2084, 2153, 2162, 2088, 2110, 2095, 2162, 2109,
        2092, 2103, 2499, 2459, 2441, 2446, 2458, 2437,
        2441, 2459, 2470, 2463, 2447, 2435, 2440, 2441,
        2491, 2530, 2557, 2544, 2545, 2555, 2514, 2557,
        2552, 2545,
    };
    /**
     * LiveGroupPath entries appended by scanGroups, one per matching group file it finds; this
     * class only adds to it.
     */
    public static final ArrayList groupPaths = new ArrayList();
    /**
     * AddressItem entries that buildRemoteGroups groups by name; this class only reads it.
     */
    public static final ArrayList dialogHelper = new ArrayList();
    /**
     * Set by getInstance before the rest of setup runs, so a getInstance call made during that
     * setup gets this object back instead of building a second one.
     */
    public static BaseDialog instance;
    /**
     * Set by initSources to the storage volumes other than channelList, or null when the volume
     * list could not be read.
     */
    public static String[] otherVolumes = null;
    public static String titleView = null;
    /**
     * Text of an asset read at the end of getInstance; it stays empty until then.
     */
    public static String workerTask = "";
    public static String PageLoader = null;
    public static String channelList = null;
    public static String groupList = null;
    /**
     * Nested JSON object taken from the settings file by loadSettings; stays null if the file has
     * no such key or fails to parse.
     */
    public static JSONObject infoAdapter = null;
    public LoadDoneListener listener;
    public static String cachePath = null;
    /**
     * channelList, a one-character piece and cachePath joined together; every static path set in
     * initPaths is built under it.
     */
    public String channelDir;
    public static String channelUrl = null;
    public static String container = null;
    public static String rightPanel = null;
    public static String bottomPanel = null;
    public static String topPanel = null;
    public static String PlayerConfig = null;
    public static String handler = null;
    public static String playerController = null;
    public static String filesDir = null;
    /** Folder the XMLTV import writes its per-day EPG files into (XmltvParser). */
    public static String epgCacheDir = null;
    /** Base address the per-channel EPG file names are appended to (EpgLookup). */
    public static String baseUrl = null;
    /** Tags read by LiveStreamHelper's accessors. */
    public static String defaultTag = null;
    public static String tagValue = null;

    /**
     * Appends one group object to tree. It holds the group name, the channel array, an empty
     * string and a fixed decoded value. buildLocalTree and buildRemoteGroups both build their
     * groups through it.
     */
    public static void addGroup(JsonArray tree, String groupName, JsonArray groups) {
        JsonObject obj = new JsonObject();
        obj.addProperty(CompatUtils.decodeShorts(encodedTable, 0, 9, 2634), groupName);
        obj.add(ShortArrayStringDecoder9.decodeChars(encodedTable, 9, 13, 2798), groups);
        obj.addProperty(ObjectAccessors.decodeChars(encodedTable, 22, 12, 688), "");
        obj.addProperty(CastHelper.decodeShorts(encodedTable, 34, 20, 575), LiveViewUtils.decodeChars(encodedTable, 54, 3, 2510));
        tree.add(obj);
    }

    /**
     * Turns a file into a channel object whose name is the file name cut at the last one-character
     * separator and whose url array holds a decoded prefix plus the full path. With the separator
     * at index 4 the name keeps its first four characters. A separator at index 0, or none at all
     * (-1), leaves the full name.
     */
    public static JsonObject fileToJson(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf(LiveHelpersKt.decodeShortArray(encodedTable, 57, 1, 1428));
        String displayName = dot > 0 ? name.substring(0, dot) : name;
        JsonObject item = new JsonObject();
        JsonArray urls = new JsonArray();
        urls.add(ShortArrayStringDecoder9.decodeChars(encodedTable, 58, 7, 3214) + f.getPath());
        item.addProperty(LiveViewUtils.decodeChars(encodedTable, 65, 11, 2729), displayName);
        item.add(LiveViewUtils.decodeChars(encodedTable, 76, 11, 1124), urls);
        return item;
    }

    /**
     * Gets a system service by a decoded name and casts it to StorageManager. It then looks up a
     * public no-argument method by a decoded name, invokes it and casts the result to a String
     * array. It returns null when the method is missing, not accessible or throws.
     */
    public static String[] getStorageVolumes() {
        try {
            StorageManager sm = (StorageManager) App.instance.getSystemService(CompatUtils.decodeShorts(encodedTable, 87, 7, 1704));
            // Hidden StorageManager method, invoked via reflection
            Method getAllVolumes = StorageManager.class.getMethod(LiveViewUtils.decodeChars(encodedTable, 94, 14, 2747));
            return (String[]) getAllVolumes.invoke(sm);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    /**
     * Runs setup only on the first call; every later call returns the stored instance without
     * touching any path.
     */
    public static BaseDialog getInstance() {
        if (instance == null) {
            App ctx = App.instance;
            BaseDialog dialog = new BaseDialog();
            instance = dialog;
            String found = null;
            String[] volumes = getStorageVolumes();
            if (volumes != null) {
                int i = 0;
                // Picks the first volume, in list order, whose text contains any of three decoded
                // markers. The first two markers are checked before the third within each volume.
                // If no volume matches or the list is null, channelList stays null and initPaths
                // concatenates it as it is.
                while (true) {
                    if (i >= volumes.length) {
                        break;
                    }
                    String vol = volumes[i];
                    if (!vol.contains(ShortArrayStringDecoder9.decodeChars(encodedTable, 108, 8, 2785)) && !vol.contains(LiveViewUtils.decodeChars(encodedTable, 116, 4, 1032))) {
                        if (vol.contains(LiveViewUtils.decodeChars(encodedTable, 120, 3, 613))) {
                            found = vol;
                            break;
                        }
                        i++;
                    } else {
                        found = vol;
                        break;
                    }
                }
            }
            channelList = found;
            // Order matters here: initPaths needs channelList and cachePath, and loadSettings
            // needs the PlayerConfig path that initPaths sets.
            filesDir = ctx.getFilesDir().getPath();
            cachePath = PathHelper.resolvePath(App.instance);
            dialog.initPaths();
            loadSettings();
            workerTask = IoUtils.readAsset(ctx, LiveViewUtils.decodeChars(encodedTable, 123, 17, 2214));
            instance = dialog;
        }
        return instance;
    }

    /**
     * Fills infoAdapter from a settings file under PlayerConfig. If the file is missing, an asset
     * is first copied into place and its own text is parsed. If infoAdapter is still null
     * afterwards, the file on disk is read and parsed as a second attempt. That covers a file that
     * already existed, and an asset that lacked the key or failed to parse.
     */
    public static void loadSettings() {
        File langFile = new File(PathBuilder.buildPath(new StringBuilder(), PlayerConfig, LiveViewUtils.decodeChars(encodedTable, 140, 19, 827)));
        if (!langFile.exists()) {
            App ctx = App.instance;
            String dest = PlayerConfig + LiveViewUtils.decodeChars(encodedTable, 140, 19, 827);
            // The copy lands at PlayerConfig plus the file name, which is the same place later
            // reads of the file look.
            IoUtils.copyAsset(ctx, ObjectAccessors.decodeChars(encodedTable, 172, 18, 1671), dest);
            String content = IoUtils.readAsset(ObjectAccessors.decodeChars(encodedTable, 172, 18, 1671));
            if (!content.isEmpty()) {
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.has(LiveViewUtils.decodeChars(encodedTable, 159, 13, 1873))) {
                        infoAdapter = obj.getJSONObject(LiveViewUtils.decodeChars(encodedTable, 159, 13, 1873));
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; infoAdapter keeps its earlier value and the
                    // second attempt below still runs.
                    e.printStackTrace();
                }
            }
        }
        // This branch is the only read when the file already existed, because the block above runs
        // only for a missing file.
        if (infoAdapter == null) {
            String content = FileUtils.readText(PlayerConfig + LiveViewUtils.decodeChars(encodedTable, 140, 19, 827));
            try {
                JSONObject obj = new JSONObject(content);
                if (obj.has(LiveViewUtils.decodeChars(encodedTable, 159, 13, 1873))) {
                    infoAdapter = obj.getJSONObject(LiveViewUtils.decodeChars(encodedTable, 159, 13, 1873));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when the path ends with any of eight decoded suffixes; buildLocalTree uses it to leave
     * such files out. The match is case-sensitive because String.endsWith compares exactly.
     */
    public static boolean isArchive(String path) {
        return path.endsWith(HawkKeyStrings.decodeShorts(encodedTable, 190, 8, 1741))
                || path.endsWith(LiveViewUtils.decodeChars(encodedTable, 198, 4, 1454))
                || path.endsWith(ShortArrayStringDecoder9.decodeChars(encodedTable, 202, 5, 1662))
                || path.endsWith(HawkKeyStrings.decodeShorts(encodedTable, 207, 4, 2873))
                || path.endsWith(ObjectAccessors.decodeChars(encodedTable, 211, 4, 3090))
                || path.endsWith(HawkKeyStrings.decodeShorts(encodedTable, 215, 4, 645))
                || path.endsWith(LiveHelpersKt.decodeShortArray(encodedTable, 219, 5, 636))
                || path.endsWith(ObjectAccessors.decodeChars(encodedTable, 224, 5, 1870));
    }

    /**
     * Groups are keyed in a TreeMap ordered by SortComparator(2), so output follows that order
     * rather than listing order. A later file whose group name compares equal replaces the earlier
     * one's channels. groupPaths only grows here; it is never cleared.
     */
    public static void scanGroups(String[] groupDirs, int source) {
        TreeMap<String, JsonArray> grouped = new TreeMap<>(new SortComparator(2));
        for (int i = 0; i < groupDirs.length; i++) {
            String groupDir = groupDirs[i];
            // Each scan root is groupDir plus a one-character piece, cachePath and a fixed folder
            // name. Roots that are missing or not directories, and listings that are null or
            // empty, are skipped without error.
            File scanRoot = new File(PathBuilder.buildPath(
                    PathBuilder.toPath(groupDir, LiveViewUtils.decodeChars(encodedTable, 229, 1, 1613)),
                    cachePath,
                    ShortArrayStringDecoder8.decodeShorts(encodedTable, 230, 10, 3073)));
            if (scanRoot.exists() && scanRoot.isDirectory()) {
                File[] files = scanRoot.listFiles();
                if (files == null || files.length == 0) {
                    continue;
                }
                for (File file : files) {
                    String fileName = file.getName();
                    LiveGroupPath entry = new LiveGroupPath();
                    // The entry goes into groupPaths before the content is read, so a file with
                    // empty content is still listed but adds no channels.
                    entry.setGroupNamePath(file.toString());
                    // Only names ending in one of two decoded suffixes become group entries; other
                    // files get an entry object here but it is never stored.
                    if (fileName.endsWith(LiveHelpersKt.decodeShortArray(encodedTable, 240, 4, 1566))
                            || fileName.endsWith(LiveViewUtils.decodeChars(encodedTable, 244, 4, 2853))) {
                        Matcher regexMatcher = Pattern.compile(CastHelper.decodeShorts(encodedTable, 248, 5, 2100)).matcher(fileName);
                        String groupName;
                        // When the pattern matches, the group name is the file name up to its last
                        // separator. The channel-list name is the text between the first marker
                        // character and that separator. For example, with the marker at index 3
                        // and the separator at index 10, hashPos is 4, the list name is characters
                        // 4 to 9 and the group name is characters 0 to 9. Without the marker,
                        // indexOf gives -1, hashPos becomes 0 and the full file name is kept as
                        // the list name.
                        if (regexMatcher.find()) {
                            groupName = regexMatcher.group();
                            int hashPos = fileName.indexOf(LiveViewUtils.decodeChars(encodedTable, 254, 1, 690)) + 1;
                            int dotPos = fileName.lastIndexOf(LiveHelpersKt.decodeShortArray(encodedTable, 253, 1, 1666));
                            groupName = dotPos > 0 ? fileName.substring(0, dotPos) : groupName;
                            fileName = (hashPos > 0 && dotPos > 0) ? fileName.substring(hashPos, dotPos) : fileName;
                        } else {
                            // Without a pattern match, the name cut at its last separator serves
                            // as both the group name and the list name.
                            int dotPos = fileName.lastIndexOf(LiveHelpersKt.decodeShortArray(encodedTable, 253, 1, 1666));
                            fileName = dotPos > 0 ? fileName.substring(0, dotPos) : fileName;
                            groupName = fileName;
                        }
                        entry.setGroupName(groupName);
                        groupPaths.add(entry);
                        String fileContent = FileUtils.readText(file.toString());
                        if (!TextUtils.isEmpty(fileContent)) {
                            LinkedHashMap<String, JsonArray> parsed = new LinkedHashMap<>();
                            // Channels are parsed into a fresh insertion-ordered map and then
                            // turned into one array per group. Empty content puts nothing, so an
                            // earlier file under an equal group name keeps its channels.
                            ChannelListHost.fillMap(parsed, fileContent, fileName, true);
                            grouped.put(groupName, ChannelListHost.toArray(parsed));
                        }
                    }
                }
            }
        }
        // Concatenates the group arrays in comparator order. The result is submitted even when
        // empty, so a scan that finds nothing still submits an empty list under its tag.
        JsonArray channelEntries = new JsonArray();
        Iterator<JsonArray> parsedIter = grouped.values().iterator();
        while (parsedIter.hasNext()) {
            channelEntries.addAll(parsedIter.next());
        }
        ChannelUtils.getInstance().submit(channelEntries, source);
    }

    /**
     * Collects channels from every selected address in the stored list, which defaults to an empty
     * list. Each address is read from a cache file named groupList, a separator, the item id and a
     * suffix. Files that are missing, directories or empty are skipped. Parsed channels are
     * appended in list order and submitted with tag 0, even if nothing was found.
     */
    public static void loadSelectedLive() {
        AppSettings.getInstance();
        ArrayList liveAddrList = Hawk.get(StringCrypt.decodeShorts(encodedTable, 255, 13, 2220), new ArrayList());
        JsonArray liveArray = new JsonArray();
        Iterator addrIter = liveAddrList.iterator();
        while (addrIter.hasNext()) {
            com.github.tvbox.osc.bean.AddressItem item = (com.github.tvbox.osc.bean.AddressItem) addrIter.next();
            if (item.isSelected()) {
                String idStr = item.getItemId();
                String cacheFilePath = groupList + HawkKeyStrings.decodeShorts(encodedTable, 268, 1, 2355) + idStr + LiveViewUtils.decodeChars(encodedTable, 269, 4, 328);
                File cacheFile = new File(cacheFilePath);
                if (cacheFile.exists() && !cacheFile.isDirectory()) {
                    String fileContent = FileUtils.readText(cacheFilePath);
                    if (!TextUtils.isEmpty(fileContent)) {
                        LinkedHashMap<String, JsonArray> parsed = new LinkedHashMap<>();
                        ChannelListHost.fillMap(parsed, fileContent, item.getLiveUrlName(), false);
                        liveArray.addAll(ChannelListHost.toArray(parsed));
                    }
                }
            }
        }
        ChannelUtils.getInstance().submit(liveArray, 0);
    }

    public static void initSources() {
        // The chosen volume is scanned first with tag 1, so its submission always comes before the
        // other volumes' submission.
        String[] primary = {channelList};
        scanGroups(primary, 1);

        String[] secondary = null;
        String[] volumeList = null;
        try {
            volumeList = getStorageVolumes();
            if (volumeList != null && volumeList.length > 0) {
                // Two passes: the first counts the volumes that are neither null nor equal to
                // channelList, and the second fills an array of exactly that size. For example,
                // [a, b, null, c] with channelList b gives [a, c].
                int keepCount = 0;
                for (String vol : volumeList) {
                    if (vol != null && !vol.equals(channelList)) {
                        keepCount++;
                    }
                }
                secondary = new String[keepCount];
                int idx = 0;
                for (String vol : volumeList) {
                    if (vol != null && !vol.equals(channelList)) {
                        secondary[idx] = vol;
                        idx++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // otherVolumes is set even when the list is empty, but tag 2 is submitted only when at
        // least one other volume exists.
        otherVolumes = secondary;
        if (secondary != null && secondary.length > 0) {
            scanGroups(secondary, 2);
        }
    }

    /**
     * Submits tag 3 in every path: an empty array when the stored flag is off (default
     * AppSettings.localEnabled) or when PageLoader cannot be listed, and otherwise one tree object
     * with its groups.
     */
    public static void buildLocalTree() {
        JsonArray localArray = new JsonArray();
        Boolean localEnabled = AppSettings.getInstance().localEnabled;
        if (!Hawk.get(HawkKeyStrings.decodeShorts(encodedTable, 273, 6, 1699), localEnabled).booleanValue()) {
            ChannelUtils.getInstance().submit(localArray, 3);
            return;
        }
        File pageDir = new File(PageLoader);
        if (pageDir.exists() && pageDir.isDirectory()) {
            File[] pageItems = pageDir.listFiles();
            if (pageItems != null) {
                JsonObject localTree = new JsonObject();
                localTree.addProperty(ShortArrayStringDecoder8.decodeShorts(encodedTable, 279, 10, 963), ShortArrayStringDecoder9.decodeChars(encodedTable, 289, 4, 1554));
                JsonArray localGroups = new JsonArray();
                JsonArray localChannels = new JsonArray();
                for (File pageItem : pageItems) {
                    // Each direct subfolder becomes a group of its own direct non-archive files,
                    // even when it has none. Deeper folders are not visited, and group order
                    // follows listFiles, which has no set order.
                    if (pageItem.isDirectory()) {
                        JsonArray catChannels = new JsonArray();
                        File[] catItems = pageItem.listFiles();
                        if (catItems != null) {
                            for (File catItem : catItems) {
                                if (catItem.isFile() && !isArchive(catItem.getPath())) {
                                    catChannels.add(fileToJson(catItem));
                                }
                            }
                        }
                        addGroup(localGroups, pageItem.getName(), catChannels);
                    } else if (pageItem.isFile() && !isArchive(pageItem.getPath())) {
                        localChannels.add(fileToJson(pageItem));
                    }
                }
                // Loose top-level files are gathered into one extra group added after the folder
                // groups, and only when there is at least one such file.
                if (localChannels.size() > 0) {
                    addGroup(localGroups, LiveViewUtils.decodeChars(encodedTable, 293, 4, 2258), localChannels);
                }
                localTree.add(ShortArrayStringDecoder8.decodeShorts(encodedTable, 297, 5, 948), localGroups);
                localArray.add(localTree);
            }
        }
        ChannelUtils.getInstance().submit(localArray, 3);
    }

    /**
     * Unlike the other builders, this returns without submitting anything when dialogHelper is
     * empty.
     */
    public static void buildRemoteGroups() {
        if (dialogHelper.isEmpty()) {
            return;
        }
        // Entries sharing a name become one channel holding all their urls in list order. Names A,
        // B, A give two channels: A with two urls and B with one. Channel order follows HashMap
        // iteration, not list order.
        Map<String, JsonArray> urlGroups = new HashMap<>();
        Iterator addrIter = dialogHelper.iterator();
        while (addrIter.hasNext()) {
            com.github.tvbox.osc.bean.AddressItem entry = (com.github.tvbox.osc.bean.AddressItem) addrIter.next();
            String keyName = entry.getLiveUrlName();
            if (!urlGroups.containsKey(keyName)) {
                urlGroups.put(keyName, new JsonArray());
            }
            urlGroups.get(keyName).add(entry.getLiveUrl());
        }
        JsonArray remoteArray = new JsonArray();
        JsonObject remoteTree = new JsonObject();
        remoteTree.addProperty(HawkKeyStrings.decodeShorts(encodedTable, 302, 10, 1307), ObjectAccessors.decodeChars(encodedTable, 312, 4, 3103));
        JsonArray remoteGroups = new JsonArray();
        JsonArray remoteChannels = new JsonArray();
        Iterator urlIter = urlGroups.keySet().iterator();
        while (urlIter.hasNext()) {
            String channelName = (String) urlIter.next();
            JsonArray urls = urlGroups.get(channelName);
            JsonObject channel = new JsonObject();
            channel.addProperty(StringCrypt.decodeShorts(encodedTable, 316, 11, 3226), channelName);
            channel.add(ShortArrayStringDecoder8.decodeShorts(encodedTable, 327, 11, 1106), urls);
            remoteChannels.add(channel);
        }
        // Every channel goes into a single group under a fixed name. The tree is still submitted
        // with tag 4 when there are no channels, which can happen only if dialogHelper was emptied
        // between the check above and here.
        if (remoteChannels.size() > 0) {
            addGroup(remoteGroups, LiveViewUtils.decodeChars(encodedTable, 338, 4, 2322), remoteChannels);
        }
        remoteTree.add(CastHelper.decodeShorts(encodedTable, 342, 5, 1252), remoteGroups);
        remoteArray.add(remoteTree);
        ChannelUtils.getInstance().submit(remoteArray, 4);
    }

    /**
     * Derives channelDir and then each static folder path under it. It overwrites the shared
     * statics, so calling it again after channelList or cachePath changes repoints every reader of
     * those paths.
     */
    public final void initPaths() {
        channelDir = channelList + HawkKeyStrings.decodeShorts(encodedTable, 347, 1, 2356) + cachePath;
        groupList = PathBuilder.buildPath(new StringBuilder(), channelDir, LiveViewUtils.decodeChars(encodedTable, 348, 9, 821));
        channelUrl = PathBuilder.buildPath(new StringBuilder(), channelDir, ShortArrayStringDecoder8.decodeShorts(encodedTable, 357, 10, 522));
        container = PathBuilder.buildPath(new StringBuilder(), channelDir, ShortArrayStringDecoder8.decodeShorts(encodedTable, 367, 3, 1657));
        rightPanel = PathBuilder.buildPath(new StringBuilder(), channelDir, LiveViewUtils.decodeChars(encodedTable, 370, 3, 523));
        bottomPanel = PathBuilder.buildPath(new StringBuilder(), channelDir, ShortArrayStringDecoder8.decodeShorts(encodedTable, 373, 5, 401));
        topPanel = PathBuilder.buildPath(new StringBuilder(), channelDir, CompatUtils.decodeShorts(encodedTable, 378, 9, 2744));
        PlayerConfig = PathBuilder.buildPath(new StringBuilder(), channelDir, LiveViewUtils.decodeChars(encodedTable, 387, 14, 2358));
        handler = PathBuilder.buildPath(new StringBuilder(), channelDir, StringCrypt.decodeShorts(encodedTable, 401, 7, 457));
        playerController = PathBuilder.buildPath(new StringBuilder(), channelDir, CastHelper.decodeShorts(encodedTable, 408, 11, 2140));
        titleView = PathBuilder.buildPath(new StringBuilder(), channelDir, HawkKeyStrings.decodeShorts(encodedTable, 419, 14, 2540));
        PageLoader = PathBuilder.buildPath(new StringBuilder(), channelDir, CastHelper.decodeShorts(encodedTable, 433, 10, 2452));
        // The XMLTV import's per-day folders go under channelUrl (the folder XmltvParser reads beside
        // them); the JSON EPG config and its channels' files are read there too (LiveConfigLoader).
        baseUrl = epgCacheDir = channelUrl;
    }

    /**
     * Stores the listener, replacing any earlier one.
     */
    public void setLoadDoneOntListener(LoadDoneListener listener) {
        this.listener = listener;
    }
}
