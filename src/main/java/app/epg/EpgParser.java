/*
 * Turns a JSON programme response into Epginfo entries for one date, then pads the list so it runs
 * from a fixed opening time to a fixed closing time. parseEpgJson screens the raw text for a
 * decoded key, records a per-channel address in nameMap, and adds entries whose three fields are
 * all present before calling fillGaps. fillGaps sorts the caller's list with EpgComparators(3) and
 * adds filler entries at the front and back. getInstance lazily creates a shared singleton.
 */
package app.epg;

import app.live.menu.StringCrypt;
import app.compat.LiveViewUtils;
import app.live.progress.ObjectAccessors;

import app.live.menu.CastHelper;


import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import app.epg.EpgComparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EpgParser {

    private static final short[] encodedTable = {
            3218, 3218, 3224, 3218, 3218, 30010, 22253, -29946, 32618, 2252,
            2253, 2244, 2251, 2247, 861, 855, 859, 858, 2777, 2754,
            2779, 2779, 928, 949, 930, 922, 929, 932, 945, 932,
            966, 987, 966, 990, 983, 2461, 2458, 2447, 2460, 2458,
            2980, 2991, 2981,
    };

    public static final HashMap epgMap = new HashMap();
    public static final HashMap nameMap = new HashMap();
    public static EpgParser instance;

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * racing threads from each creating one.
     */
    public static EpgParser getInstance() {
        if (instance == null) {
            synchronized (EpgParser.class) {
                if (instance == null) {
                    instance = new EpgParser();
                }
            }
        }
        return instance;
    }

    /**
     * The list must hold Epginfo items; an empty list is left unchanged and receives no filler.
     */
    public static void fillGaps(ArrayList list, Date date) {
        if (list.isEmpty()) return;
        Collections.sort(list, new EpgComparators(3));
        Epginfo first = (Epginfo) list.get(0);
        // first and last are taken after sorting and before any insertion, so last still refers to
        // the real final programme when it is edited below.
        Epginfo last = (Epginfo) list.get(list.size() - 1);

        String defaultTime = ShortArrayStringDecoder9.decodeChars(encodedTable, 0, 5, 3234);
        String defaultTitle = CastHelper.decodeShorts(encodedTable, 5, 4, 2436);
        // If the earliest start is not the opening time, a filler running from the opening time to
        // that start goes in at index 0.
        if (!first.start.equals(defaultTime)) {
            list.add(0, new Epginfo(date, defaultTitle, defaultTime, first.start));
        }
        // An end equal to the opening time, or a start later than the end, both set the end to the
        // closing value decoded from offsets 9–13.
        if (last.end.equals(defaultTime)) {
            last.end = CastHelper.decodeShorts(encodedTable, 9, 5, 2302);
        }
        if (last.startTimeMillis > last.endTimeMillis) {
            last.end = CastHelper.decodeShorts(encodedTable, 9, 5, 2302);
        }
        // If the end still differs from the closing value, a trailing filler covers the span from
        // that end to the closing value.
        if (!last.end.equals(CastHelper.decodeShorts(encodedTable, 9, 5, 2302))) {
            list.add(new Epginfo(date, defaultTitle, last.end, CastHelper.decodeShorts(encodedTable, 9, 5, 2302)));
        }
    }

    /**
     * Returns "" when the programme key is absent, otherwise the address field or null; entries go
     * into the caller's list.
     */
    public static String parseEpgJson(ArrayList list, String response, Date date, String channelName) {
        String epgUrlField = ObjectAccessors.decodeChars(encodedTable, 14, 4, 820);
        String missing = StringCrypt.decodeShorts(encodedTable, 18, 4, 2743);
        String programKey = ShortArrayStringDecoder8.decodeShorts(encodedTable, 22, 8, 965);
        // A plain substring check rejects responses without the key before any JSON parsing.
        if (!response.contains(programKey)) {
            return "";
        }
        String epgUrl = null;
        try {
            JSONObject jsonObj = new JSONObject(response.trim());
            if (jsonObj.has(epgUrlField)) {
                epgUrl = jsonObj.getString(epgUrlField);
                // Keyed by lower-cased channel name; a later response for the same channel
                // overwrites the earlier value.
                nameMap.put(channelName.toLowerCase(), epgUrl);
            }
            if (!jsonObj.has(programKey)) {
                return "";
            }
            JSONArray epgArray = jsonObj.getJSONArray(programKey);
            for (int i = 0; i < epgArray.length(); i++) {
                JSONObject entry = epgArray.getJSONObject(i);
                // The missing sentinel is the default for each field, so an entry lacking any of
                // the three is skipped; duplicates are kept.
                String title = entry.optString(ShortArrayStringDecoder9.decodeChars(encodedTable, 30, 5, 946), missing);
                String rawStart = entry.optString(LiveViewUtils.decodeChars(encodedTable, 35, 5, 2542), missing);
                String rawEnd = entry.optString(LiveHelpersKt.decodeShortArray(encodedTable, 40, 3, 3009), missing);
                if (!missing.equals(title) && !missing.equals(rawStart) && !missing.equals(rawEnd)) {
                    list.add(new Epginfo(date, title, rawStart, rawEnd));
                }
            }
            // Reached only when the whole array parses, so after a JSONException the list holds
            // the entries read so far, unsorted and unpadded.
            fillGaps(list, date);
        } catch (JSONException e) {
            // Malformed response: keep whatever was read so far.
        }
        // epgUrl may already be set and stored in nameMap even when reading the array then failed.
        return epgUrl;
    }
}
