/*
 * Builds static lookup maps for live sources and shows an error toast instead of throwing on bad
 * input. indexFiles maps the lowercase base name of each file in a directory to its absolute path.
 * loadSources reads a JSON text file at a path made from url plus a decoded suffix, then walks the
 * array under a decoded key. Each id of each entry is mapped to a resolved source path in
 * liveSources and to the entry object in sourceObjects. All three maps are public, static and
 * shared; indexFiles clears fileIndex and loadSources clears liveSources, but neither method
 * clears sourceObjects.
 */
package app.epg;

import app.live.progress.HawkKeyStrings;
import app.live.menu.StringCrypt;
import app.io.FileUtils;

import app.live.progress.ObjectAccessors;

import app.live.menu.CastHelper;

import app.compat.LiveViewUtils;

import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 直播源加载工具类 将json解析到索引表中
 *
 */
public final class LiveConfigLoader {
    //加密字典表
    private static final short[] encodedTable = {3180,28336,24236,2553,2540,2555,2499,2552,2557,2536,2553,2482,2550,2543,2547,2546,24992,22163,-25467,-32141,1910,1909,1917,1909,3096,3154,3143,3152,3176,3155,3158,3139,3158,3097,3165,3140,3160,3161,557,568,559,571,2985,2997,2997,2993,1588,2297,2215,2233,2224,2520,2519,2523,2515,1704};
    public static final HashMap<String, String> liveSources;
    public static final HashMap<String, String> fileIndex;
    public static final HashMap<String, JsonObject> sourceObjects;

    static {
        liveSources = new HashMap<>();
        fileIndex = new HashMap<>();
        sourceObjects = new HashMap<>();
    }

    /**
     * Rebuilds fileIndex from the direct children of the directory; a null listing (not a
     * directory, or unreadable) or an empty one leaves the map empty.
     */
    public static void indexFiles(File file) {
        fileIndex.clear();
        File[] listFiles = file.listFiles();
        if (listFiles != null && listFiles.length != 0) {
            for (File child : listFiles) {
                String baseName = child.getName();
                // Only a marker at index 1 or later cuts the name; at index 0 or when absent (-1)
                // the full name stays, so a name with its last marker at index 4 is keyed by its
                // first four characters, lowercased.
                int dotIdx = baseName.lastIndexOf(LiveViewUtils.decodeChars(encodedTable, 0, 1, 3138));
                if (dotIdx > 0) {
                    baseName = baseName.substring(0, dotIdx);
                }

                // Keys are lowercased, so names that differ only in case collide and the first
                // child in listFiles order keeps the entry.
                if (!fileIndex.containsKey(baseName.toLowerCase())) {
                    fileIndex.put(baseName.toLowerCase(), child.getAbsolutePath());
                }
            }
        }
    }

    public static void loadSources(File file, String url) {
        final String tipsLoadLiveError = LiveHelpersKt.decodeShortArray(encodedTable, 1, 19, 2460);
        final String fileKey = LiveViewUtils.decodeChars(encodedTable, 20, 4, 1818);
        final String idsKey = StringCrypt.decodeShorts(encodedTable, 51, 4, 2486);
        try {
            final String path = url + CastHelper.decodeShorts(encodedTable, 24, 14, 3127);
            final File pathFile = new File(path);
            // Returns silently, keeping every map as it was, when the built path does not exist.
            if (!pathFile.exists() && !pathFile.isDirectory()) {
                return;
            }

            final String sourceStr = FileUtils.readText(path);
            // An empty text also returns before liveSources is cleared, so the previous load stays
            // in place.
            if (sourceStr.isEmpty()) {
                return;
            }
            // Clearing before parsing means a syntax error or an early stop leaves liveSources
            // empty or partly filled, while sourceObjects keeps entries from earlier loads, and
            // those win over new ones for the same id.
            liveSources.clear();
            JsonObject obj = new Gson().fromJson(sourceStr, (Type) JsonObject.class);
            // A missing or non-array list stops the load like a non-object entry below.
            JsonElement list = obj.get(CompatUtils.decodeShorts(encodedTable, 38, 4, 584));
            if (list == null || !list.isJsonArray()) {
                AppLog.showToast(AppLog.typeError, tipsLoadLiveError);
                return;
            }
            for (JsonElement element : list.getAsJsonArray()) {

                if (element.isJsonObject() && element.getAsJsonObject().has(idsKey)) {
                    JsonObject source = element.getAsJsonObject();
                    String fileValue = "";
                    // A missing or JSON-null file field gives an empty sourcePath for every id of
                    // this entry.
                    if (source.has(fileKey) && !source.get(fileKey).isJsonNull()) {
                        fileValue = source.get(fileKey).getAsString();
                    }
                    String sourcePath = "";
                    if (!"".equals(fileValue)) {
                        // A trimmed value without the decoded prefix becomes directory + decoded
                        // separator + trimmed value + decoded suffix; a value that has the prefix
                        // is kept exactly as given, untrimmed.
                        if (!fileValue.trim().startsWith(ShortArrayStringDecoder8.decodeShorts(encodedTable, 42, 4, 3009))) {
                            sourcePath = file + ObjectAccessors.decodeChars(encodedTable, 46, 1, 1563) + fileValue.trim() + HawkKeyStrings.decodeShorts(encodedTable, 47, 4, 2263);
                        } else {
                            sourcePath = fileValue;
                        }
                    }
                    // The trimmed ids text is split with the decoded separator used as a regular
                    // expression; each id is lowercased, and across entries the first one naming
                    // an id keeps it in both maps.
                    for (String id : source.get(idsKey).getAsString().trim().split(HawkKeyStrings.decodeShorts(encodedTable, 55, 1, 1668))) {
                        if (!liveSources.containsKey(id.toLowerCase())) {
                            liveSources.put(id.toLowerCase(), sourcePath);
                        }
                        if (!sourceObjects.containsKey(id.toLowerCase())) {
                            sourceObjects.put(id.toLowerCase(), source);
                        }
                    }
                } else {
                    // A non-object element, or one without ids, stops the load and leaves
                    // liveSources partly filled.
                    AppLog.showToast(AppLog.typeError, tipsLoadLiveError);
                    return;
                }
            }
        } catch (JsonSyntaxException e) {
            // Parse failures add the parser's message to the same error tip.
            AppLog.showToast(AppLog.typeError, tipsLoadLiveError + e.getMessage());
        }
    }
}
