/*
 * Prepares requests for a script engine and applies source settings to a LivePlayActivity.
 * buildQueryUrl joins a request URL and its query parameters into call text appended after a base
 * text. fetchUrl gets the script for sourceKey from a file or the network, optionally through the
 * static scriptCache. It wraps the request with buildQueryUrl and evaluates the result through
 * JsBridge. resolveUrl, when a stored Hawk flag is set, evaluates either a given script or a
 * plugin script fetched from a path under CanvasDrawer.pluginDir. applyConfig copies optional
 * header and extra values from a JSON config into the activity.
 */
package app.epg;

import app.live.progress.HawkKeyStrings;
import app.live.menu.StringCrypt;
import app.live.progress.ObjectAccessors;

import app.live.menu.CastHelper;

import app.compat.LiveViewUtils;
import app.io.FileUtils;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.IoUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播源接口调用帮助类 JS引擎调度和页面地址加载
 *
 */
public final class LiveSourceHelper {
    public static String liveSourceRoot;
    public static String liveSourceTag;
    public static String scriptName;
    //加密字典表
    private static final short[] encodedTable = {3181,3135,3128,3110,3181,3178,3184,3178,3181,1999,1737,1742,1748,1742,1737,1935,1197,1226,1222,1230,1225,1167,1244,2552,2476,2494,1826,1837,1832,1825,1918,1899,1899,1899,-31351,28766,-31146,-32384,-31423,28822,-31074,-32440,28087,21917,24242,729,669,643,719,729,668,645,729,650,669,643,719,729,646,655,729,1514,2225,2293,2283,2215,2225,2292,2285,2225,1973,2033,2024,777,26064,24708,20682,-30433,656,649,26493,19468,1150,1138,1146,1149,-31549,25333,24670,19247,-30199,-29291,21539,-28480,1507,1491,-30253,28645,30682,21393,2118,2143,-30442,28448,28043,18170,-30756,-32704,23030,-25323,2102,2092,2690,2703,2699,2702,2703,2712,2713,1460,1459,1455,1448};
    /**
     * Static, so scripts cached under a sourceKey are shared by every helper instance and reused
     * on later calls.
     */
    public static final HashMap<String, String> scriptCache = new HashMap<>();
    public String sourceKey;
    public boolean useCache = false;
    public final LivePlayActivity activity;

    public LiveSourceHelper(LivePlayActivity activity) {
        this.activity = activity;
    }

    // 1. 构建带参数的URL
    public static String buildQueryUrl(String baseUrl, String requestUrl) {
        // The first entry wraps the whole requestUrl in decoded text, and each parameter adds an
        // entry with its name and its value as Uri returns it (already decoded); a URL with two
        // parameters gives three entries and two separators.
        Uri request = Uri.parse(requestUrl);
        List<String> parts = new ArrayList<>();
        parts.add(LiveViewUtils.decodeChars(encodedTable, 0, 9, 3146) + requestUrl + CompatUtils.decodeShorts(encodedTable, 9, 1, 2024));
        // getQueryParameterNames lists each name once and getQueryParameter returns the first
        // value, so a repeated parameter contributes only its first value.
        for (String param : request.getQueryParameterNames()) {
            String value = request.getQueryParameter(param);
            parts.add(CompatUtils.decodeShorts(encodedTable, 9, 1, 2024) + param + LiveViewUtils.decodeChars(encodedTable, 10, 5, 1774) +
                    value + CompatUtils.decodeShorts(encodedTable, 9, 1, 2024));
        }
        // The list always holds the requestUrl entry, so the joined text is never empty. The
        // separator goes only between entries, never after the last one.
        StringBuilder result = new StringBuilder();
        Iterator<String> it = parts.iterator();
        if (it.hasNext()) {
            while (true) {
                result.append(it.next());
                if (!it.hasNext()) break;
                result.append(LiveHelpersKt.decodeShortArray(encodedTable, 15, 1, 1955));
            }
        }
        // The base comes first (the script text when called from fetchUrl), followed by decoded
        // opening text, the joined entries and decoded closing text.
        return baseUrl + LiveViewUtils.decodeChars(encodedTable, 16, 7, 1191) + result.toString() + LiveHelpersKt.decodeShortArray(encodedTable, 23, 3, 2437);
    }

    /**
     * Needs sourceKey to be set, since the script is located by it; the script is wrapped with
     * resourceUrl and evaluated under scriptName. Any exception, including a failed read or
     * evaluation, gives null plus an error toast carrying the message, so callers must handle
     * null.
     */
    public final String fetchUrl(String resourceUrl) {
        String result;
        try {
            // 判断是否启用缓存
            Boolean enabled = AdapterHolder.instance().cacheEnabled;
            String script;
            // A stored Hawk flag decides caching, with the adapter's cacheEnabled as the default
            // when nothing is stored. When caching is off, the script is reread on each call and
            // the cache is neither read nor filled. When it is on, the first text read for a key
            // is reused even if its source changes later.
            if (!Hawk.get(LiveViewUtils.decodeChars(encodedTable, 96, 4, 2249), enabled)) {
                script = scriptText(this.sourceKey);
            } else if (scriptCache.containsKey(this.sourceKey)) {
                script = scriptCache.get(this.sourceKey);
            } else {
                script = scriptText(this.sourceKey);
                scriptCache.put(this.sourceKey, script);
            }
            String requestUrl = buildQueryUrl(script, resourceUrl);
            // 调用JS引擎获取返回数据
            result = JsBridge.instance.evaluate(requestUrl, scriptName, false);
        } catch (Exception e) {
            result = null;
            AppLog.showToast(AppLog.typeError, LiveHelpersKt.decodeShortArray(encodedTable, 100, 12, 2060) + e.getMessage());
        }
        return result;
    }

    /** The script's text: a local one (a file address) is read from its file, any other fetched. */
    private static String scriptText(String key) {
        Uri uri = Uri.parse(key);
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? FileUtils.readText(uri.getPath())
                : IoUtils.get(key);
    }

    // 2. 通过JS插件解析url
    public static String resolveUrl(String inputUrl, String requestedUrl) {
        // Returns a string on every path: the evaluation result, decoded text when the flag is
        // unset or false, other decoded text when a required plugin file is missing, or a decoded
        // prefix plus the exception message on failure.
        String urlProxyUrl = LiveHelpersKt.decodeShortArray(encodedTable, 26, 8, 1860);

        try {
            AdapterHolder.instance();
            if (Hawk.get(LiveViewUtils.decodeChars(encodedTable, 34, 4, 2645), Boolean.FALSE)) {
                if (requestedUrl != null) {
                    // 直接调用插件
                    String encodeUrl = buildQueryUrl(requestedUrl, inputUrl);
                    // A non-null requestedUrl serves as the script base itself and is evaluated
                    // under a fixed decoded name.
                    return JsBridge.instance.evaluate(encodeUrl, CastHelper.decodeShorts(encodedTable, 82, 4, 1043), true);
                } else {
                    // callName is the second piece of inputUrl split with the decoded pattern as a
                    // regular expression; an input yielding fewer than two pieces throws, and the
                    // catch turns that into the error text.
                    String callName = inputUrl.split(StringCrypt.decodeShorts(encodedTable, 45, 16, 758))[1];
                    String pluginName = null;
                    // Without the marker, pluginName stays null, and concatenation then writes the
                    // text "null" into the plugin path and script name.
                    int idx = callName.indexOf(LiveHelpersKt.decodeShortArray(encodedTable, 61, 1, 1476));
                    if (idx != -1) {
                        pluginName = callName.substring(0, idx);
                    }
                    // The plugin file is checked on disk only when inputUrl contains the decoded
                    // text; otherwise the fetch below runs without that check.
                    boolean isRemote = inputUrl.contains(StringCrypt.decodeShorts(encodedTable, 62, 8, 2206));
                    String jsFileExt = CompatUtils.decodeShorts(encodedTable, 70, 3, 1947);
                    String fileSeparator = StringCrypt.decodeShorts(encodedTable, 73, 1, 806);

                    // 插件JS文件位于插件目录下
                    if (isRemote) {
                        File f = new File(CanvasDrawer.pluginDir + fileSeparator + pluginName + jsFileExt);
                        if (!f.exists() || !f.isFile()) {
                            // 没有插件JS文件 退出
                            return HawkKeyStrings.decodeShorts(encodedTable, 74, 8, 762);
                        }
                    }

                    // The plugin script is not read from disk here: IoUtils.get fetches it from
                    // the decoded prefix joined with the plugin file path, and the text is then
                    // wrapped with inputUrl.
                    String encodeUrl = buildQueryUrl(IoUtils.get(urlProxyUrl + CanvasDrawer.pluginDir + fileSeparator + pluginName + jsFileExt), inputUrl);
                    // 调用JS引擎进行解析
                    return JsBridge.instance.evaluate(encodeUrl, pluginName, true);
                }
            }
        } catch (Exception e) {
            return ShortArrayStringDecoder8.decodeShorts(encodedTable, 86, 10, 1497) + e.getMessage();
        }
        return CompatUtils.decodeShorts(encodedTable, 38, 7, 2717);
    }

    //解析源数据
    public final void applyConfig(JSONObject json) throws JSONException {
        // The header field holds a string with a JSON object inside, and each of its members is
        // copied into a new map; invalid JSON throws JSONException to the caller before the
        // activity is changed.
        HashMap<String, String> headers = null;
        if (json.has(CastHelper.decodeShorts(encodedTable, 112, 7, 2794))) {
            String header = json.getString(CastHelper.decodeShorts(encodedTable, 112, 7, 2794));
            JSONObject obj = new JSONObject(header);
            Iterator<String> keys = obj.keys();
            headers = new HashMap<>();
            while (keys.hasNext()) {
                String k = keys.next();
                headers.put(k, obj.getString(k));
            }
        }
        if (json.has(ObjectAccessors.decodeChars(encodedTable, 119, 4, 1500))) {
            // extraString changes only when its key is present; otherwise it keeps its earlier
            // value.
            this.activity.extraString = json.getString(ObjectAccessors.decodeChars(encodedTable, 119, 4, 1500));
        }
        // extraMap is replaced on every successful call and becomes null when the config has no
        // header field.
        this.activity.extraMap = headers;
    }
}
