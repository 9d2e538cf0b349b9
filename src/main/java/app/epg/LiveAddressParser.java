/*
 * Turns a live-source address into either a list of AddressItem entries or a channel list.
 * parseLiveAddress gets a body from a Python script, a LiveSourceHelper script or resolveUrl, and
 * falls back to a cached file when that fails. It then looks for one of three JSON array keys, and
 * the key found picks parseFromArray, parseNested or parseItems. These fill the static
 * addressList, which is kept in addressCache under the address; parseFromArray and parseNested
 * resolve each entry's url again and descend until parseItems adds items. cacheAddress keeps a
 * time-and-address mark in Hawk and re-resolves only when that mark changes or an update flag is
 * set.
 */
package app.epg;

import app.live.progress.HawkKeyStrings;
import app.live.menu.StringCrypt;
import app.live.progress.ObjectAccessors;

import app.live.progress.WebViewLoader;
import app.live.menu.CastHelper;

import app.compat.LiveViewUtils;

import app.config.ApiConfig;
import app.io.FileUtils;
import app.util.Texts;
import app.task.ListUpdateTask;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.google.gson.JsonArray;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LiveAddressParser {

	/**
	 * Holds the list most recently chosen by parseLiveAddress, either the cached one or a freshly
	 * built one; each parse replaces the reference rather than clearing the list.
	 */
	public static ArrayList addressList;
	/**
	 * Every key and message in this class is decoded from a slice of this table, given by an
	 * offset and a length, with the slices laid end to end from offset 0 upward.
	 */
	private static final short[] encodedTable;
	/**
	 * Keyed by the item's address and never cleared here, so a non-empty list is reused for the
	 * life of the process; an empty list stored here counts as absent and is rebuilt.
	 */
	public static final HashMap addressCache = new HashMap();
	public static WebViewLoader webViewLoader;


	/**
	 * loadFromNetwork decides only whether a found address list is posted to the activity;
	 * channels receives groups only when the body is not an address list.
	 */
	public static void parseLiveAddress(final AddressItem item, final boolean loadFromNetwork, final LivePlayActivity playActivity, final JsonArray channels)
	{
		// The three keys are tested in the order sourcesKey, nestedKey, itemsKey. Only the first one
		// present is used.
		String itemsKey = LiveViewUtils.decodeChars(encodedTable,0,5,1038);
		String nestedKey = CastHelper.decodeShorts(encodedTable,5,4,1397);
		String sourcesKey = ShortArrayStringDecoder8.decodeShorts(encodedTable,9,10,1320);

		// A null address skips both script branches; resolveUrl then fails on it and returns null,
		// so the cached file is tried.
		String url = item.getLiveUrl();
		ArrayList list;String body;
		// An address naming a script (DispatchTask mode 8's marks): what the script gives is the body.
		if (url != null && url.contains(StringCrypt.decodeShorts(encodedTable,243,7,1478))) {
			// A raising script shows the Python error toast; the cached copy stands in, as for a failed fetch.
			try {
				// The address is passed as both arguments to runPython.
				body = PythonBridge.instance.runPython(url, url);
			} catch (Exception e) {
				body = null;
				AppLog.showToast(AppLog.typeError, ShortArrayStringDecoder8.decodeShorts(encodedTable,267,12,655) + e.getMessage());
			}
		} else if (url != null && url.contains(ShortArrayStringDecoder8.decodeShorts(encodedTable,235,8,3030))) {
			LiveSourceHelper script = new LiveSourceHelper(playActivity);
			// The address is set as sourceKey before fetchUrl runs, so the helper already carries
			// it during the fetch.
			script.sourceKey = url;
			// The script's name, taken from the address as DispatchTask mode 8 takes it: its errors name it.
			// An address that ends at the mark has no name: null, as for a name without its end.
			String[] parts = url.split(ShortArrayStringDecoder8.decodeShorts(encodedTable,250,16,1305));
			String named = parts.length > 1 ? parts[1] : "";
			int end = named.indexOf(StringCrypt.decodeShorts(encodedTable,266,1,2459));
			LiveSourceHelper.scriptName = end != -1 ? named.substring(0, end) : null;
			body = script.fetchUrl(url);
		} else {
		body = resolveUrl(url);
		}



		JSONObject json;

		// The same suffix names the file read as a fallback here and the file written for a plain
		// channel list further down.
		String cacheSuffix = LiveHelpersKt.decodeShortArray(encodedTable,19,4,2753);
		// An empty or rejected resolve falls back to a file cached under BaseDialog.groupList for
		// this item id.
		if (TextUtils.isEmpty(body) || body.trim().startsWith(LiveViewUtils.decodeChars(encodedTable,23,5,2086))) {
			String message = item.getLiveUrlName() + LiveHelpersKt.decodeShortArray(encodedTable,28,7,1555);
			AppLog.print(AppLog.printType, message);
			String path = BaseDialog.groupList+HawkKeyStrings.decodeShorts(encodedTable,35,1,2648)+item.getItemId()+cacheSuffix;
			File file = new File(path);
			// Only an existing regular file is read; a directory at that path leaves body empty,
			// and the method returns.
			if(file.exists() && !file.isDirectory()){
				body = FileUtils.readText(path);
			}
		}
		// With neither a network nor a cached body there is nothing to parse, and channels is
		// left untouched.
		if (TextUtils.isEmpty(body)) {
			return ;
		}

		// Stays false when the body is not JSON, because new JSONObject throws and the catch only
		// logs. For example, a plain-text channel body takes the channel-list path.
		boolean isParse = false;
		try {
			json = new JSONObject(body);
			if (json.has(sourcesKey)) {
				isParse = true;
				// A second call with the same address finds the cached non-empty list and skips
				// every nested fetch that parseFromArray would make.
				list = (ArrayList) addressCache.get(url);
				addressList = list;
				if (list == null || list.isEmpty()) {
					addressList = new ArrayList<>();
					parseFromArray(json.getJSONArray(sourcesKey), addressList);
					addressCache.put(url, addressList);
				}
			} else if (json.has(nestedKey)) {
				isParse = true;
				list = (ArrayList) addressCache.get(url);
				addressList = list;
				if (list == null || list.isEmpty()) {
					addressList = new ArrayList<>();
					parseNested(json.getJSONArray(nestedKey), addressList);
					addressCache.put(url, addressList);
				}
			} else if (json.has(itemsKey)) {
				isParse = true;
				list = (ArrayList) addressCache.get(url);
				addressList = list;
				if (list == null || list.isEmpty()) {
					addressList = new ArrayList<>();
					parseItems(json.getJSONArray(itemsKey), addressList);
					addressCache.put(url, addressList);
				}
			}
		} catch (Exception e) {
			// Parse failures are only logged; whatever the branch had already put into addressList
			// stays there.
			String message = new StringBuilder(CompatUtils.decodeShorts(encodedTable,36,6,490)).append(e.getMessage()).toString();
			Log.e(LiveHelpersKt.decodeShortArray(encodedTable,42,16,1332), message);
		}


		if (isParse) {
			// Without loadFromNetwork, only the static addressList is updated and no list update is
			// posted.
			if (loadFromNetwork) {
				list = addressList;
				// The update is posted to the activity's handler with mode 4, so it runs on that
				// handler's thread rather than in this call.
				playActivity.handler.post(new ListUpdateTask(4,playActivity, list));
			}
		} else {

			// A body without any of the three keys is treated as a plain channel list. It is
			// handed off with a path built from the item id and cacheSuffix before being parsed.
			String itemId = item.getItemId();
			String folder = BaseDialog.groupList;
			String fileName = Texts.append(itemId,cacheSuffix);
			// The raw body is written under BaseDialog.groupList, the folder that the fallback
			// read above also looks in.
			com.bumptech.glide.IoUtils.writeText(body,
					new StringBuilder().append(folder).append(File.separator).append(fileName).toString());


			// A LinkedHashMap keeps the groups in the order parseChannels inserts them before they
			// are converted and appended to channels.
			LinkedHashMap groups = new LinkedHashMap<>();
			ChannelListHost.parseChannels(groups,body, item.getLiveUrlName(), false);
			channels.addAll(ChannelListHost.toList(groups));
		}

	}

	/**
	 * Entries whose url or name is missing or empty are skipped. A non-object element throws and
	 * ends the loop, keeping earlier items. For [{url,name}, {url}, "x", {url,name}], only the
	 * first is added.
	 */
	public static void parseItems(JSONArray jsonArray, ArrayList arrayList) {

		String urlKey = CastHelper.decodeShorts(encodedTable,58,3,1347);
		String nameKey = ShortArrayStringDecoder8.decodeShorts(encodedTable,61,4,1154);
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// optString with a null fallback returns null for a missing key, so the emptiness
				// test below covers both missing and empty values.
				String url = jsonObject.optString(urlKey, null);
				String name = jsonObject.optString(nameKey , null);
				if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
					AddressItem item = new AddressItem();
					item.setLiveUrl(url);
					item.setLiveUrlName(name);
					// New items always start unselected.
					item.setSelected(false);
					arrayList.add(item);
				}
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * Each entry's url is resolved and fetched, and its body is searched for the nested key before
	 * the items key. A bad body only skips that entry, but a non-object entry stops the loop.
	 */
	public static void parseFromArray(JSONArray jsonArray, ArrayList arrayList) {

		String urlKey = LiveViewUtils.decodeChars(encodedTable,65,9,665);
		String itemsKey = LiveViewUtils.decodeChars(encodedTable,74,5,2122);
		String nestedKey = CastHelper.decodeShorts(encodedTable,79,4,2808);

		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String url = jsonArray.getJSONObject(i).optString(urlKey, null);
				if (!TextUtils.isEmpty(url)) {
					String body;
					body = resolveUrl(url);
					// Bodies that are empty or begin with the rejected prefix are skipped without
					// being parsed.
					if (!(TextUtils.isEmpty(body) || body.trim().startsWith(LiveViewUtils.decodeChars(encodedTable,83,5,2199))) ) {
						try {
							JSONObject json = new JSONObject(body);
							if (json.has(nestedKey)) {
								parseNested(json.getJSONArray(nestedKey), arrayList);
							} else if (json.has(itemsKey)) {
								parseItems(json.getJSONArray(itemsKey), arrayList);
							}
						} catch (Exception e) {

						}
					}
				}
			}
		} catch (JSONException e) {

		}
	}
	/**
	 * Descends one level only: each fetched body is searched for the items key alone, so a nested
	 * key inside it is ignored.
	 */
	public static void parseNested(JSONArray jsonArray, ArrayList arrayList) {
		String urlKey = LiveViewUtils.decodeChars(encodedTable,88,3,2046);
		String itemsKey = ObjectAccessors.decodeChars(encodedTable,91,5,1089);
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String body;
				String url = jsonArray.getJSONObject(i).optString(urlKey, null);
				if (!TextUtils.isEmpty(url)) {

					body = resolveUrl(url);
					if (!(TextUtils.isEmpty(body) || body.trim().startsWith(CompatUtils.decodeShorts(encodedTable,96,5,2625))) ) {
						try {
							JSONObject json = new JSONObject(body);
							if (json.has(itemsKey)) {
								parseItems(json.getJSONArray(itemsKey), arrayList);
							}
						} catch (Exception e) {

						}
					}
				}
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * Wraps the address in URL-safe, non-wrapped Base64 (URL_SAFE | NO_WRAP),
	 * appends it to a URL built from the endpoint, then reads a query parameter back from that
	 * same string. Nothing is fetched here. Any exception, including a null argument, is logged
	 * and gives null.
	 */
	public static String resolveUrl(String urlToResolve) {

		String urlPrefix = LiveHelpersKt.decodeShortArray(encodedTable,101,17,1352);
		String endPoint = ApiConfig.endpoint;
		String urlPath = LiveViewUtils.decodeChars(encodedTable,118,28,1070);
		String paramName = LiveViewUtils.decodeChars(encodedTable,146,3,499);
		String start = ShortArrayStringDecoder8.decodeShorts(encodedTable,149,6,1277);
		String mark = ObjectAccessors.decodeChars(encodedTable,155,15,1225);
		String errorMessage = ShortArrayStringDecoder8.decodeShorts(encodedTable,170,8,2508);
		String result = null;
		try {
			// Base64 with URL_SAFE swaps the characters + and / for - and _; for example, "abc"
			// becomes "YWJj".
			String encoded = Base64.encodeToString(urlToResolve.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
			StringBuilder sb = new StringBuilder();
			sb.append(urlPrefix);
			sb.append(endPoint);
			sb.append(urlPath);
			sb.append(encoded);
			String targetUrl = new String(Base64.decode(Uri.parse(sb.toString()).getQueryParameter(paramName), Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
			// An empty decoded address returns null before any fetch.
			if (targetUrl.isEmpty()) {
				return null;
			}
			String decodeBody = com.bumptech.glide.IoUtils.getOrEmpty(targetUrl);
			// The first result is retried with a second fetch when it is empty, contains mark, or
			// starts with start once trimmed.
			if (decodeBody == null || android.text.TextUtils.isEmpty(decodeBody) || decodeBody.contains(mark) || decodeBody.trim().startsWith(start)) {
				decodeBody = com.bumptech.glide.IoUtils.get(targetUrl, null);
			}
			result = decodeBody;
			// The same three tests are applied again, so a non-null result is always a non-empty
			// body that does not contain mark and does not begin with start.
			if (android.text.TextUtils.isEmpty(result) || result.contains(mark) || result.trim().startsWith(start)) {
				result = null;
			}
		} catch (Exception e) {
			// An exception before the assignment above leaves result null, so callers see the same
			// null as for a rejected body.
			AppLog.print(AppLog.printType, errorMessage + e.getMessage());
		}
		return result;
	}

	public static void cacheAddress(String url) {
		String timePattern = CompatUtils.decodeShorts(encodedTable,178,10,649);
		// The mark changes whenever the formatted time or the address changes, so how often this
		// re-resolves depends on the pattern's granularity; Locale.CHINESE fixes the formatting.
		String time = new SimpleDateFormat(timePattern, Locale.CHINESE).format(new Date());
		String separator = CastHelper.decodeShorts(encodedTable,188,1,1757);
		String mark = Texts.join(time,separator,url);

		AppSettings.getInstance();
		String markKey = ShortArrayStringDecoder9.decodeChars(encodedTable,189,11,2083);
		String storedMark = Hawk.get(markKey, "");

		AppSettings.getInstance();
		String updateKey = StringCrypt.decodeShorts(encodedTable,200,22,2138);
		boolean needUpdate = Hawk.get(updateKey, false).booleanValue();
		boolean markChanged = !mark.equals(storedMark);
		// With no pending update and the same mark as stored, the method returns without any
		// fetch.
		if (!needUpdate && !markChanged) {
			return;
		}
		String decoded = resolveUrl(url);
		AppSettings.getInstance();
		// The flag is cleared even when the resolve below fails. The mark is not stored in that
		// case, so the next call sees a changed mark and tries again.
		Hawk.put(updateKey, false);
		if (TextUtils.isEmpty(decoded)) {
			String message = ObjectAccessors.decodeChars(encodedTable,222,13,1879);
			AppLog.print(AppLog.printType, message);
			return;
		}
		AppSettings.getInstance();
		// The mark is stored only after a successful resolve, so it records the last
		// time-and-address pair that produced a body.
		Hawk.put(markKey, mark);
	}

	static {

		// The static initializer fills the table once when the class loads, before any method
		// reads its slices.
		short[] table = new short[]{
				1122,
				1127,
				1144,
				1131,
				1149,
				1280,
				1287,
				1305,
				1286,
				1371,
				1372,
				1351,
				1370,
				1357,
				1376,
				1351,
				1373,
				1371,
				1357,
				2799,
				2741,
				2745,
				2741,
				2074,
				2073,
				2142,
				2123,
				2122,
				1587,
				-31324,
				21957,
				25443,
				25981,
				18473,
				31849,
				2679,
				399,
				408,
				408,
				389,
				408,
				-272,
				1344,
				1346,
				1366,
				1371,
				1356,
				1300,
				1374,
				1351,
				1371,
				1370,
				1300,
				1361,
				1350,
				1350,
				1371,
				1350,
				1334,
				1329,
				1327,
				1260,
				1251,
				1263,
				1255,
				746,
				758,
				748,
				747,
				762,
				764,
				716,
				747,
				757,
				2086,
				2083,
				2108,
				2095,
				2105,
				2701,
				2698,
				2708,
				2699,
				2219,
				2216,
				2287,
				2298,
				2299,
				1931,
				1932,
				1938,
				1069,
				1064,
				1079,
				1060,
				1074,
				2685,
				2686,
				2617,
				2604,
				2605,
				1312,
				1340,
				1340,
				1336,
				1394,
				1383,
				1383,
				1401,
				1402,
				1407,
				1382,
				1400,
				1382,
				1400,
				1382,
				1401,
				1394,
				1025,
				1118,
				1116,
				1089,
				1110,
				1111,
				1041,
				1098,
				1089,
				1043,
				1090,
				1095,
				1112,
				1099,
				1032,
				1114,
				1111,
				1118,
				1099,
				1043,
				1114,
				1110,
				1114,
				1032,
				1099,
				1110,
				1114,
				1043,
				406,
				395,
				391,
				1217,
				1173,
				1161,
				1168,
				1169,
				1219,
				1269,
				1256,
				1165,
				1158,
				1162,
				1181,
				1168,
				1177,
				1164,
				1257,
				1185,
				1213,
				1188,
				1189,
				1271,
				30365,
				30480,
				27836,
				27298,
				-32197,
				25998,
				22582,
				-25387,
				752,
				752,
				752,
				752,
				676,
				708,
				708,
				676,
				749,
				749,
				1760,
				2139,
				2126,
				2127,
				2172,
				2118,
				2131,
				2116,
				2172,
				2120,
				2118,
				2138,
				2100,
				2111,
				2111,
				2110,
				2053,
				2110,
				2101,
				2093,
				2100,
				2102,
				2101,
				2107,
				2110,
				2053,
				2082,
				2103,
				2102,
				2094,
				2092,
				2111,
				2090,
				2109,
				1839,
				1850,
				1851,
				1911,
				1810,
				1799,
				1808,
				25127,
				25657,
				-31520,
				21633,
				18797,
				32045,
				3065, 3005, 2979, 3055, 3065, 3004, 2981, 3065, 1453, 1459, 1535, 1513, 1462, 1471, 1513,
				1334, 1394, 1388, 1312, 1334, 1395, 1386, 1334, 1381, 1394, 1388, 1312, 1334, 1385, 1376, 1334, 2485,
				735, 726, -31851, 26019, 26376, 19577, -29345, -30013, 21365, -26730, 693, 687
		};
		encodedTable = table;



	}

}
