/*
 * Resolves a channel key to a pair of strings, an address and a second field, read from JSON
 * entries held in one of two maps. lookup lower-cases the key, tries
 * LiveConfigLoader.sourceObjects first and fallbackMap second, and passes whichever map holds the
 * key to parseEntry. parseEntry reads one field from the entry and either uses it as-is or wraps
 * it, or the key itself, between BaseDialog.baseUrl plus a segment and an extension. Every field
 * name and fragment is decoded from encodedTable at a fixed offset, length and key.
 */
package app.epg;

import app.compat.LiveViewUtils;
import app.live.menu.CastHelper;


import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.google.gson.JsonObject;

import java.util.HashMap;

// Static lookup of source entries by lower-cased key.
public abstract class EpgLookup {

    /**
     * Consulted by lookup only when the primary map lacks the key, so its keys must be stored
     * lower-case to be found.
     */
    public static final HashMap fallbackMap = new HashMap();
    public static JsonObject epgJson;

    /**
     * Each slice feeds one decode call: offsets 0–3, 4–7, 8, 9–12 and 13–17; changing a value or
     * offset changes that string.
     */
    private static final short[] encodedTable = {
            3158, 3157, 3165, 3157, 2714, 2756, 2778, 2771, 2047, 1979,
            1959, 1959, 1955, 648, 669, 650, 644, 649,
    };

    // Parses a JSON entry and resolves the epg url template.
    public static String[] parseEntry(String key, HashMap map) {
        String fieldName = ShortArrayStringDecoder9.decodeChars(encodedTable, 0, 4, 3130);
        JsonObject json;
        String urlField;
        boolean isMissing;
        try {
            // A missing key returns null, while a value that is not a JsonObject throws
            // ClassCastException and yields the empty pair instead.
            json = (JsonObject) map.get(key);
            if (json == null) return null;

            if (json.has(fieldName) && !json.get(fieldName).isJsonNull()) {
                urlField = json.get(fieldName).getAsString();
            } else {
                urlField = "";
            }
            // An absent field and a JSON-null field both become "", so both take the missing
            // branch below.
            isMissing = "".equals(urlField);
        } catch (Exception e) {
            return new String[]{"", ""};
        }

        String extension = LiveViewUtils.decodeChars(encodedTable, 4, 4, 2740);
        String segment = CastHelper.decodeShorts(encodedTable, 8, 1, 2000);
        try {
            String resolved;
            // Three cases: missing field gives base+segment+key+extension; a field lacking the
            // decoded prefix gives base+segment+field+extension; a prefixed field is used
            // unchanged.
            if (isMissing) {
                resolved = BaseDialog.baseUrl + segment + key + extension;
            } else if (!urlField.startsWith(LiveHelpersKt.decodeShortArray(encodedTable, 9, 4, 2003))) {
                resolved = BaseDialog.baseUrl + segment + urlField + extension;
            } else {
                resolved = urlField;
            }

            // If this second field is absent, get returns null and the call throws, so the caught
            // exception returns {"", ""} and the resolved address is dropped.
            return new String[]{resolved, json.get(LiveViewUtils.decodeChars(encodedTable, 13, 5, 749)).getAsString()};
        } catch (Exception e) {
            return new String[]{"", ""};
        }
    }

    // Looks up EPG url and note for given key from both primary and fallback maps.
    public static String[] lookup(String key) {
        String lowerKey = key.toLowerCase();
        try {
            HashMap primaryMap = LiveConfigLoader.sourceObjects;
            // When both maps hold the key, the primary map wins.
            if (primaryMap.containsKey(lowerKey)) {
                return parseEntry(lowerKey, primaryMap);
            }
            if (fallbackMap.containsKey(lowerKey)) {
                return parseEntry(lowerKey, fallbackMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null means the key was found in neither map or the lookup threw; a found but unreadable
        // entry gives {"", ""} instead.
        return null;
    }
}
