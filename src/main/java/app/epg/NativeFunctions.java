/*
 * Exposes native helpers to QuickJS scripts. The engine calls invoke, and the number fixed at
 * construction sends the call to one behaviour: an HTTP request, URL splitting, date parsing or
 * formatting, WebSocket setup, Base64 or JSON checks, cipher calls, or key-value storage with
 * expiry. Arguments arrive as a JSArray and are read by position, and optional trailing ones are
 * detected through args.length(). Shared state lives outside the instance. Open sockets sit in the
 * JsSocketBridge singleton keyed by an id, and stored values live in the static JsBridge.config
 * object, which setStorage also writes to Hawk as JSON text. Any throwable raised inside invoke
 * reaches the engine unchanged through rethrow.
 */
package app.epg;

import app.live.progress.HawkKeyStrings;
import app.live.menu.StringCrypt;
import app.live.progress.ObjectAccessors;

import app.live.menu.CastHelper;

import app.compat.LiveViewUtils;

import app.util.Texts;

import android.net.Uri;
import android.util.Base64;

import com.github.tvbox.osc.bean.UrlComponents;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.orhanobut.hawk.Hawk;
import com.quickjs.JSArray;
import com.quickjs.JSContext;
import com.quickjs.JSFunction;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is a script callback, and the constructor argument picks the single behaviour it
 * exposes; one instance per number is expected.
 */
public final class NativeFunctions implements JavaCallback {
    // Selects which script function this instance implements.
    public final int function;

    /**
     * Stores the selector only; invoke reads it on every call, so an instance keeps the same
     * behaviour for its whole lifetime.
     */
    public NativeFunctions(int function) {
        this.function = function;
    }

    /**
     * Numbers 0 to 26 each have their own case; any other value, negative ones included, takes the
     * default branch, which sends a request and returns only the response headers.
     */
    @Override
    public Object invoke(JSObject self, JSArray args) {
        try {
            switch (this.function) {
                case 0: {
                    String url = args.getString(0);
                    String options = null;
                    if (args.length() > 1) {
                        // A second argument that is a JS object is passed on as its JSON text,
                        // otherwise it is read as a string; with a single argument options stays
                        // null.
                        options = args.getObject(1) != null
                                ? args.getObject(1).toJSONObject().toString()
                                : args.getString(1);
                    }
                    return com.bumptech.glide.IoUtils.get(url, options);
                }
                case 1: {
                    String url = args.getString(0);
                    // When only the URL is given, the method defaults to a string decoded from
                    // encodedTable.
                    String method = args.length() > 1 ? args.getString(1) : ShortArrayStringDecoder8.decodeShorts(encodedTable, 314, 3, 372);
                    JSObject headersObj = args.length() > 2 ? args.getObject(2) : null;
                    String body = args.length() > 3 ? args.getString(3) : null;
                    // Redirects are followed unless a fifth argument is present and false; with
                    // four or fewer arguments the flag is true.
                    boolean followRedirects = args.length() <= 4 || args.getBoolean(4);
                    JSContext context = self.getContext();
                    JSONObject result = new JSONObject();
                    // Stays null unless the whole request succeeded.
                    JSONObject response = null;
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        // The connect timeout of 5000 ms and read timeout of 15000 ms are set only
                        // in this case; the other request paths keep the connection defaults.
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(15000);
                        connection.setInstanceFollowRedirects(followRedirects);
                        // Upper-casing lets scripts pass the method in any case, since
                        // setRequestMethod rejects names it does not know, such as a lower-case
                        // one.
                        connection.setRequestMethod(method.toUpperCase());

                        Map<String, String> headers = null;
                        if (headersObj != null) {
                            // If the header object cannot be converted or a value cannot be read,
                            // the JSONException is rethrown wrapped in a RuntimeException. That
                            // exception skips the IOException/JSONException handler below and
                            // reaches the outer catch of invoke, after finally has disconnected.
                            try {
                                headers = new HashMap<>();
                                JSONObject headersJson = headersObj.toJSONObject();
                                for (Iterator<String> it = headersJson.keys(); it.hasNext(); ) {
                                    String key = it.next();
                                    headers.put(key, headersJson.getString(key));
                                }
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        if (headers != null) {
                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                connection.setRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }
                        // A body is written only when the method equals the decoded name, ignoring
                        // case, and a fourth argument was given; a body sent with any other method
                        // is dropped. getOutputStream opens the connection itself, so the connect
                        // call after it has nothing left to do.
                        if (ShortArrayStringDecoder8.decodeShorts(encodedTable, 317, 4, 896).equalsIgnoreCase(method) && body != null) {
                            connection.setDoOutput(true);
                            try (OutputStream os = connection.getOutputStream()) {
                                // getBytes uses the platform default charset.
                                byte[] bodyBytes = body.getBytes();
                                os.write(bodyBytes);
                                os.flush();
                            }
                        }
                        connection.connect();

                        ByteArrayOutputStream bodyBuffer = new ByteArrayOutputStream();
                        InputStream is = null;
                        // getInputStream throws for error status codes; the exception is only
                        // logged, so the result still carries the status and headers, with an
                        // empty body.
                        try {
                            is = connection.getInputStream();
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = is.read(buf)) != -1) {
                                bodyBuffer.write(buf, 0, len);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (is != null) {
                                is.close();
                            }
                        }

                        Map<String, List<String>> responseHeaders = connection.getHeaderFields();
                        JSONObject responseHeadersJson = new JSONObject();
                        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
                            // HttpURLConnection reports the status line under a null key, so that
                            // entry is stored under a fixed name decoded from the table.
                            String key = entry.getKey() != null ? entry.getKey()
                                    : LiveViewUtils.decodeChars(encodedTable, 321, 4, 2137);
                            List<String> valuesList = entry.getValue();
                            // A header with several values becomes a JSONArray and one with a
                            // single value a plain string; for example, two Set-Cookie lines give
                            // a two-element array.
                            Object value = valuesList.size() > 1 ? new JSONArray(valuesList) : valuesList.get(0);
                            responseHeadersJson.put(key, value);
                        }

                        int statusCode = connection.getResponseCode();
                        String responseUrl = connection.getURL().toString();

                        // The result holds four entries, each under a decoded name: the final URL
                        // after any redirects, the status code, the header object and the body
                        // text decoded with the default charset.
                        result.put(ObjectAccessors.decodeChars(encodedTable, 325, 4, 1061), responseUrl);
                        result.put(LiveViewUtils.decodeChars(encodedTable, 329, 4, 3174), statusCode);
                        result.put(LiveViewUtils.decodeChars(encodedTable, 333, 7, 2789), responseHeadersJson);
                        result.put(CastHelper.decodeShorts(encodedTable, 340, 4, 1345), bodyBuffer.toString());
                        // This assignment comes last, so a JSONException from any put above leaves
                        // response null.
                        response = result;
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                    // After a failure, response is still null when it reaches this constructor.
                    return new JSObject(context, response);
                }
                case 2:
                    return this.httpRequest(self, args);
                case 3: {
                    JSObject uri = null;
                    UrlComponents components = null;
                    // If the text is not a valid URI, the error is only logged, components stays
                    // null and the script receives null.
                    String urlString = args.getString(0);
                    try {
                        URI parsed = new URI(urlString);
                        components = new UrlComponents();
                        components.setScheme(parsed.getScheme());
                        components.setHost(parsed.getHost());
                        // java.net.URI gives -1 for the port when the URL has none explicitly.
                        components.setPort(parsed.getPort());

                        String pathStr = parsed.getPath();
                        // The path is cut back to its directory, so "/live/a/index.m3u8" becomes
                        // "/live/a/". A null path, "" or "/" is kept as it is, and so is a path
                        // without any slash. The untouched path is stored as the full path below.
                        if (pathStr == null || pathStr.length() <= 1) {
                            components.setPath(pathStr);
                        } else {
                            int lastSlash = pathStr.lastIndexOf('/');
                            if (lastSlash != -1) {
                                pathStr = pathStr.substring(0, lastSlash + 1);
                            }
                            components.setPath(pathStr);
                        }

                        components.setQuery(parsed.getQuery());
                        components.setFragment(parsed.getFragment());
                        components.setFullPath(parsed.getPath());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                    if (components != null) {
                        // Each part is set under a property name decoded from encodedTable;
                        // scheme, host, query and fragment may be null.
                        uri = new JSObject(self.getContext());
                        uri.set(LiveViewUtils.decodeChars(encodedTable, 269, 6, 2463),
                                components.getScheme());
                        uri.set(StringCrypt.decodeShorts(encodedTable, 275, 4, 3216),
                                components.getHost());
                        uri.set(CompatUtils.decodeShorts(encodedTable, 279, 4, 738),
                                components.getPort());
                        uri.set(StringCrypt.decodeShorts(encodedTable, 283, 4, 1539),
                                components.getPath());
                        uri.set(StringCrypt.decodeShorts(encodedTable, 287, 5, 3177),
                                components.getQuery());
                        uri.set(LiveHelpersKt.decodeShortArray(encodedTable, 292, 8, 758),
                                components.getFragment());
                        uri.set(CompatUtils.decodeShorts(encodedTable, 300, 8, 1796),
                                components.getFullPath());

                        JSContext context = self.getContext();
                        // The query parameters come from UrlComponents.getParams and are attached
                        // as one nested object.
                        JSONObject paramsJson = components.getParams();
                        JSObject paramsJsObj = new JSObject(context, paramsJson);

                        uri.set(StringCrypt.decodeShorts(encodedTable, 308, 6, 1751),
                                paramsJsObj);
                    }

                    return uri;
                }
                case 4: {
                    String timeStr = args.getString(0);
                    String format = args.getString(1);
                    // A third argument selects the zone used for parsing; when it is absent or
                    // empty, the formatter keeps the device default zone.
                    String timezoneId = args.length() >= 3 ? args.getString(2) : null;

                    // An invalid pattern makes this constructor throw IllegalArgumentException,
                    // which is not caught here and passes to the outer catch.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                    if (timezoneId != null && !timezoneId.isEmpty()) {
                        dateFormat.setTimeZone(TimeZone.getTimeZone(timezoneId));
                    }

                    // The default of -1 is returned when the text does not match the pattern;
                    // parse also accepts text that has extra characters after a match.
                    long timestamp = -1;
                    try {
                        timestamp = dateFormat.parse(timeStr).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return timestamp;
                }
                case 5: {
                    // The input is milliseconds as a JS number, truncated to whole seconds;
                    // 1700000000999 becomes 1700000000.
                    long utime = (long) (args.getDouble(0) / 1000.0);
                    String format = args.getString(1);
                    String tz = args.length() >= 3 ? args.getString(2) : null;
                    // formatTime takes its arguments as seconds, zone and then pattern, which is
                    // not the order the script uses.
                    return CatchupUrlBuilder.formatTime(utime, tz, format);
                }
                case 6: {
                    String timeStr = args.getString(0);
                    String format = args.getString(1);
                    String formatOut = args.getString(2);
                    // Optional arguments are a day offset (fourth, default 0, may be negative),
                    // the input zone (fifth) and the output zone (sixth).
                    int daysToAdd = args.length() >= 4 ? args.getInteger(3) : 0;
                    String timezone = args.length() >= 5 ? args.getString(4) : null;
                    String timezoneOut = args.length() >= 6 ? args.getString(5) : null;
                    try {
                        SimpleDateFormat sdfIn = new SimpleDateFormat(format);
                        if (timezone != null && !timezone.isEmpty()) {
                            sdfIn.setTimeZone(TimeZone.getTimeZone(timezone));
                        }
                        Date date = sdfIn.parse(timeStr);
                        // Days are added on a Calendar in the device default zone, so the day
                        // boundary follows that zone even when the input zone differs; an offset
                        // of 1 moves forward one calendar day.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        cal.add(Calendar.DAY_OF_MONTH, daysToAdd);

                        SimpleDateFormat sdfOut = new SimpleDateFormat(formatOut);
                        if (timezoneOut != null && !timezoneOut.isEmpty()) {
                            sdfOut.setTimeZone(TimeZone.getTimeZone(timezoneOut));
                        }
                        return sdfOut.format(cal.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                case 7:
                    return this.openWebSocket(self, args);
                case 8: {
                    String id = args.getString(0);
                    // The result is true when the JsSocketBridge registry holds a socket under
                    // this id.
                    return JsSocketBridge.getInstance().sockets.containsKey(id);
                }
                case 9: {
                    String id = args.getString(0);
                    JSObject jsObject = new JSObject(self.getContext());

                    JsSocketBridge holder = JsSocketBridge.getInstance();
                    ConcurrentHashMap<String, LiveThemeDialog> sockets = holder.sockets;
                    // An unknown id throws, with the id followed by a decoded message.
                    if (!sockets.containsKey(id)) {
                        throw new RuntimeException(Texts.append(id, ObjectAccessors.decodeChars(encodedTable, 244, 25, 1274)));
                    }
                    LiveThemeDialog socketTuple = sockets.get(id);
                    // containsKey and get are separate calls on a concurrent map, so the entry
                    // could be removed in between; requireNonNull then throws instead of passing a
                    // null tuple on.
                    Objects.requireNonNull(socketTuple);
                    PlaybackState listener = Objects.requireNonNull(sockets.get(id)).listener;

                    // The stored socket and listener are bound to a fresh JS object, so a script
                    // gets a handle to an open socket without opening a second connection.
                    holder.register(jsObject, socketTuple.socket, listener);

                    return jsObject;
                }
                case 10: {
                    // This case takes no arguments; passing any makes it throw with a decoded
                    // message.
                    if (args.length() != 0) {
                        throw new RuntimeException(CompatUtils.decodeShorts(encodedTable, 218, 26, 2698));
                    }
                    JSObject memberObject = new JSObject(self.getContext());

                    // The returned object carries three functions, backed by
                    // CatchupUrlBuilder.ACTION_7, ACTION_8 and ACTION_9, each under a decoded
                    // property name.
                    JSFunction firstFunction = new JSFunction(self.getContext(), CatchupUrlBuilder.ACTION_7);
                    memberObject.set(HawkKeyStrings.decodeShorts(encodedTable, 205, 7, 2164),
                            firstFunction);

                    JSFunction secondFunction = new JSFunction(self.getContext(), CatchupUrlBuilder.ACTION_8);
                    memberObject.set(LiveHelpersKt.decodeShortArray(encodedTable, 212, 3, 2400),
                            secondFunction);

                    JSFunction thirdFunction = new JSFunction(self.getContext(), CatchupUrlBuilder.ACTION_9);
                    memberObject.set(LiveHelpersKt.decodeShortArray(encodedTable, 215, 3, 1817),
                            thirdFunction);

                    return memberObject;
                }
                case 11: {
                    String text = args.getString(0);
                    // Cases 11 and 12 and the getConfig and hash helpers all call
                    // CatchupUrlBuilder.getConfig; they differ only in the decoded second
                    // argument.
                    return CatchupUrlBuilder.getConfig(text, LiveViewUtils.decodeChars(encodedTable, 198, 7, 3137));
                }
                case 12:
                    return CatchupUrlBuilder.getConfig(args.getString(0), LiveViewUtils.decodeChars(encodedTable, 195, 3, 923));
                case 13:
                    return this.setStorage(self, args);
                case 14:
                    return this.getStorage(self, args);
                case 15: {
                    String urlStr = args.getString(0);
                    String parameter = args.getString(1);
                    Uri parsed = Uri.parse(urlStr);
                    // Returns the first value of the named query parameter, percent-decoded, or
                    // null when the URL lacks it.
                    return parsed.getQueryParameter(parameter);
                }
                case 16:
                    return this.base64Encode(self, args);
                case 17:
                    return this.base64Decode(self, args);
                case 18:
                    return this.isBase64(self, args);
                case 19:
                    return this.hash(self, args);
                case 20:
                    return this.getConfig(self, args);
                case 21:
                    return this.encryptAes(self, args);
                case 22:
                    return this.decryptAes(self, args);
                case 23:
                    return this.encryptWithKey(self, args);
                case 24:
                    return this.decryptWithKey(self, args);
                case 25:
                    return this.isJsonObject(self, args);
                case 26:
                    return this.isJsonArray(self, args);
                default: {
                    // This branch sends a request and keeps only the headers. Its argument order
                    // differs from case 1: URL, headers (object or JSON text), follow-redirects
                    // flag, method, then body. No timeouts are set and the response body is never
                    // read.
                    String urlStr = args.getString(0);
                    String header = null;
                    if (args.length() > 1) {
                        header = args.getObject(1) != null
                                ? args.getObject(1).toJSONObject().toString()
                                : args.getString(1);
                    }
                    // Redirects are followed unless a third argument is present and false.
                    boolean followRedirects = args.length() <= 2 || args.getBoolean(2);
                    String httpMethodStr = args.length() > 3 ? args.getString(3)
                            : LiveHelpersKt.decodeShortArray(encodedTable, 184, 3, 1045);
                    String requestBody = args.length() > 4 ? args.getString(4) : null;
                    HttpURLConnection connection = null;
                    Object responseString = null;
                    try {
                        connection = (HttpURLConnection) new URL(urlStr).openConnection();
                        connection.setInstanceFollowRedirects(followRedirects);
                        connection.setRequestMethod(httpMethodStr.toUpperCase());

                        Map<String, String> headers = null;
                        if (header != null) {
                            try {
                                headers = new HashMap<>();
                                // Here the headers are parsed from text, so malformed JSON text
                                // also ends up wrapped in a RuntimeException and leaves through
                                // the outer catch.
                                JSONObject headersJson = new JSONObject(header);
                                for (Iterator<String> it = headersJson.keys(); it.hasNext(); ) {
                                    String key = it.next();
                                    headers.put(key, headersJson.getString(key));
                                }
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        if (headers != null) {
                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                connection.setRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }
                        // As in case 1, a body is sent only for the decoded method name, matched
                        // ignoring case.
                        if (LiveHelpersKt.decodeShortArray(encodedTable, 187, 4, 1951).equalsIgnoreCase(httpMethodStr)
                                && requestBody != null) {
                            connection.setDoOutput(true);
                            try (OutputStream os = connection.getOutputStream()) {
                                byte[] bodyBytes = requestBody.getBytes();
                                os.write(bodyBytes);
                                os.flush();
                            }
                        }
                        connection.connect();

                        Map<String, List<String>> responseHeaders = connection.getHeaderFields();
                        JSONObject responseHeadersJson = new JSONObject();
                        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
                            String key = entry.getKey() != null ? entry.getKey()
                                    : ObjectAccessors.decodeChars(encodedTable, 191, 4, 2865);
                            List<String> valuesList = entry.getValue();
                            // Multi-valued headers are wrapped in a JSONArray, as in the full request.
                            Object value = valuesList.size() > 1 ? new JSONArray(valuesList) : valuesList.get(0);
                            responseHeadersJson.put(key, value);
                        }
                        // Only the header map is returned, as JSON text; any I/O or JSON failure
                        // leaves the result null.
                        responseString = responseHeadersJson.toString();
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                    return responseString;
                }
            }
        } catch (Throwable t) {
            // Checked and unchecked throwables from every case leave invoke as they are, so the
            // script engine sees the original exception type.
            throw rethrow(t);
        }
    }

    /**
     * Sends a request with a fixed method decoded from the table and always writes a body, so the
     * third argument is required. The arguments are the URL, the headers as an object or JSON
     * text, and the body. Returns the response text, or null on failure.
     */
    private Object httpRequest(JSObject self, JSArray args) {
        String urlString = args.getString(0);
        String headerData = null;
        if (args.length() > 1) {
            headerData = args.getObject(1) != null
                    ? args.getObject(1).toJSONObject().toString()
                    : args.getString(1);
        }
        String requestBody = args.getString(2);

        HttpURLConnection connection = null;
        // Stays null when the request fails, as in the header-only request.
        String response = null;
        OutputStreamWriter writer = null;
        BufferedReader reader = null;
        // One charset, decoded once here, is used both to encode the body and to decode the
        // response.
        String encoding = CompatUtils.decodeShorts(encodedTable, 0, 5, 543);
        InputStream inputStream = null;

        try {
            StringBuffer stringBuffer = new StringBuffer();
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(LiveViewUtils.decodeChars(encodedTable, 5, 4, 2415));
            connection.setDoInput(true);
            connection.setDoOutput(true);

            if (headerData != null) {
                JSONObject headerJson = new JSONObject(headerData);
                Iterator<String> keys = headerJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = headerJson.getString(key);
                    connection.setRequestProperty(key, value);
                }
            }

            // setDoOutput was set before connect, so getOutputStream still works after this
            // explicit connect; the body is written first and the response read afterwards.
            connection.connect();
            writer = new OutputStreamWriter(connection.getOutputStream(), encoding);
            writer.write(requestBody);
            writer.flush();

            inputStream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
            String line;
            // readLine strips line endings, so each line gets a decoded separator appended, and
            // the text ends with one separator after the last line.
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line).append(LiveViewUtils.decodeChars(encodedTable, 9, 2, 3043));
            }

            // On success the resources are closed here, then closed again in finally, which also
            // covers every failure path.
            reader.close();
            inputStream.close();
            writer.close();
            connection.disconnect();

            response = stringBuffer.toString();
        } catch (IOException e) {
            // Network errors, and error statuses that make getInputStream throw, are shown as an
            // error toast made of a decoded prefix and the message; the method then returns null.
            e.printStackTrace();
            String errorMessage = CastHelper.decodeShorts(encodedTable, 28, 10, 677) + e.getMessage();
            AppLog.showToast(AppLog.typeError, errorMessage);
        } catch (JSONException e) {
            // Malformed header JSON is reported the same way, before connect is ever called.
            String errorMessage = CompatUtils.decodeShorts(encodedTable, 11, 17, 757) + e.getMessage();
            AppLog.showToast(AppLog.typeError, errorMessage);
            e.printStackTrace();
        } finally {
            try {
                if (connection != null) connection.disconnect();
                if (reader != null) reader.close();
                if (inputStream != null) inputStream.close();
                if (writer != null) writer.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return response;
    }

    private Object openWebSocket(JSObject self, JSArray args) {
        String url = args.getString(0);
        JSObject options = null;
        // When present, the second argument serves only as a header map.
        if (args.length() > 1) options = args.getObject(1);

        // The id defaults to the URL, so opening the same URL twice without an explicit id is
        // rejected by the duplicate check below.
        String socketId = args.length() > 2 ? args.getString(2) : url;

        if (JsSocketBridge.getInstance().sockets.containsKey(socketId)) {
            throw new RuntimeException(Texts.join(StringCrypt.decodeShorts(encodedTable, 66, 6, 2888), socketId,
                    LiveViewUtils.decodeChars(encodedTable, 72, 21, 2904)));
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme must match one of two decoded names, ignoring case. Any other scheme, or a
        // URL without one, throws before a connection is attempted.
        if (scheme == null || (!scheme.equalsIgnoreCase(LiveViewUtils.decodeChars(encodedTable, 38, 2, 376))
                && !scheme.equalsIgnoreCase(ObjectAccessors.decodeChars(encodedTable, 40, 3, 2605)))) {
            throw new RuntimeException(LiveHelpersKt.decodeShortArray(encodedTable, 43, 23, 2130));
        }

        JSContext context = self.getContext();
        JSObject wsObject = new JSObject(context);

        JsSocketBridge holder = JsSocketBridge.getInstance();

        try {
            Headers.Builder headersBuilder = new Headers.Builder();
            if (options != null) {
                JSONObject headersJson = options.toJSONObject();
                // Every key of the options object becomes a request header; Headers.Builder.add
                // keeps repeated names.
                for (Iterator<String> iterator = headersJson.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    headersBuilder.add(key, headersJson.getString(key));
                }
            }

            // The listener is tied to socketId; newWebSocket starts connecting in the background
            // and returns at once.
            PlaybackState listener = new PlaybackState(socketId);
            Headers headers = headersBuilder.build();
            Request request = new Request.Builder().url(url).headers(headers).build();

            WebSocket socket = holder.client.newWebSocket(request, listener);

            LiveThemeDialog tuple = new LiveThemeDialog();
            tuple.socket = socket;
            tuple.listener = listener;
            // The socket enters the shared registry before it is bound, so cases 8 and 9 can find
            // it under socketId from here on.
            holder.sockets.put(socketId, tuple);

            holder.register(wsObject, socket, listener);

            return wsObject;
        } catch (JSONException e) {
            // A header value that cannot be read is rethrown wrapped in a RuntimeException; no
            // socket has been created at that point.
            throw new RuntimeException(e);
        }
    }

    private Object base64Decode(JSObject self, JSArray args) {
        String base64 = args.getString(0);
        try {
            // Input that is not valid Base64 throws IllegalArgumentException, which is shown as a
            // toast with a decoded prefix, and null is returned.
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            // The decoded bytes become text in the platform default charset.
            return new String(data);
        } catch (Exception e) {
            String errorMessage = CastHelper.decodeShorts(encodedTable, 127, 10, 647) + e.getMessage();
            AppLog.showToast(AppLog.typeError, errorMessage);
        }
        return null;
    }

    private Object base64Encode(JSObject self, JSArray args) {
        String value = args.getString(0);
        // With Base64.DEFAULT the output is wrapped into 76-character lines and ends with a
        // newline, so even short input yields a trailing newline.
        return Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
    }

    private Object getConfig(JSObject self, JSArray args) {
        String text = args.getString(0);
        // Uses its own decoded selector for getConfig, distinct from those of cases 11 and 12.
        return CatchupUrlBuilder.getConfig(text, CompatUtils.decodeShorts(encodedTable, 93, 7, 2839));
    }

    /**
     * The second argument is the cipher configuration; the fourth selects hex output (1) instead
     * of Base64 and defaults to 0; the IV is optional.
     */
    private Object encryptAes(JSObject self, JSArray args) {
        try {
            String data = args.getString(0);
            String config = args.getString(1);
            String key = args.getString(2);
            // The script passes data, config, key and then the optional flag and IV, but encrypt
            // takes data, IV, key, config and then the flag.
            int hexOutput = args.length() > 3 ? args.getInteger(3) : 0;
            String iv = args.length() > 4 ? args.getString(4) : null;
            return CatchupUrlBuilder.encrypt(data, iv, key, config, hexOutput);
        } catch (InvalidAlgorithmParameterException | NoSuchPaddingException |
                 NoSuchAlgorithmException | InvalidKeyException |
                 IllegalBlockSizeException | BadPaddingException e) {
            // Cipher failures are returned as text, a decoded prefix plus the exception message,
            // so the script can tell an error from a result only by that prefix.
            return ShortArrayStringDecoder8.decodeShorts(encodedTable, 142, 21, 914) + e.getMessage();
        }
    }

    /**
     * The fourth argument here says the data is hex (1) instead of Base64 and defaults to 0.
     */
    private Object decryptAes(JSObject self, JSArray args) {
        try {
            String data = args.getString(0);
            String config = args.getString(1);
            String key = args.getString(2);
            int hexInput = args.length() > 3 ? args.getInteger(3) : 0;
            String iv = args.length() > 4 ? args.getString(4) : null;
            // The arguments are reordered for decrypt in the same way as in encryptAes.
            return CatchupUrlBuilder.decrypt(data, iv, key, config, hexInput);
        } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException |
                 NoSuchPaddingException | InvalidKeyException |
                 IllegalBlockSizeException | BadPaddingException e) {
            // Failures such as a wrong key or bad padding come back as a decoded prefix plus the
            // message, not as an exception.
            return CompatUtils.decodeShorts(encodedTable, 163, 21, 2155) + e.getMessage();
        }
    }

    private Object hash(JSObject self, JSArray args) {
        String text = args.getString(0);
        // Passes the text with its own decoded selector to getConfig.
        return CatchupUrlBuilder.getConfig(text, CompatUtils.decodeShorts(encodedTable, 137, 5, 557));
    }

    private Object getStorage(JSObject self, JSArray args) {
        Object value = null;
        try {
            String key = args.getString(0);
            // Reads only the in-memory JsBridge.config, and nothing is loaded from Hawk here;
            // while config is null the result is null.
            JSONObject config = JsBridge.config;
            if (config != null) {
                // A missing key or an item without the expected fields throws JSONException, which
                // is swallowed, so the script gets null.
                JSONObject item = config.getJSONObject(key);
                long expiration = item.getLong(ObjectAccessors.decodeChars(encodedTable, 118, 4, 2814));
                // An expiration of 0 means the item never expires; otherwise it is returned only
                // while the stored time is later than now. An item stored at 1000000 with a
                // lifetime of 60000 is returned until 1060000 and removed on the first read after
                // that.
                if (expiration > System.currentTimeMillis() || expiration == 0L) {
                    value = item.getString(LiveHelpersKt.decodeShortArray(encodedTable, 122, 5, 1774));
                } else {
                    // The expired entry is dropped from memory only; the Hawk copy stays until the
                    // next setStorage writes the whole store again.
                    JsBridge.config.remove(key);
                }
            }
        } catch (JSONException ignored) {
        }
        return value;
    }

    /**
     * Unlike the AES pair, both format flags are required here; only the charset is optional.
     */
    private Object decryptWithKey(JSObject self, JSArray args) {
        String input = args.getString(0);
        String key = args.getString(1);
        int inputFormat = args.getInteger(2);
        int outputFormat = args.getInteger(3);
        String charset = args.length() > 4 ? args.getString(4) : null;
        // Calls cryptWithKey with the two format flags first, then the input, the key and the
        // optional charset.
        return CatchupUrlBuilder.cryptWithKey(inputFormat, outputFormat, input, key, charset);
    }

    private Object isJsonArray(JSObject self, JSArray args) {
        String json = args.getString(0);
        try {
            // Any text that the JSONArray constructor accepts counts as an array; any exception,
            // including one from null input, gives false.
            new JSONArray(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private Object isJsonObject(JSObject self, JSArray args) {
        boolean isJsonObject = false;
        String json = args.getString(0);
        try {
            // Null, empty or all-whitespace text gives false. Otherwise the whole string is parsed
            // once, when the first non-whitespace character is met, and a parse failure leaves the
            // result false.
            int len = json == null ? 0 : json.length();
            if (len != 0) {
                for (int i = 0; i < len; i++) {
                    if (!Character.isWhitespace(json.charAt(i))) {
                        new JSONObject(json);
                        isJsonObject = true;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return isJsonObject;
    }

    private Object isBase64(JSObject self, JSArray args) {
        boolean isBase64 = false;
        String base64 = args.getString(0);
        // The length must be a multiple of 4, and every character must be a letter, a digit, '+',
        // '/' or '='. "QUJD" passes, while "QUJ" (length 3) and "QU-D" fail. The position of '='
        // is not checked.
        if (base64 != null && !base64.trim().isEmpty() && base64.length() % 4 == 0) {
            isBase64 = true;
            for (char c : base64.toCharArray()) {
                if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9') && c != '+' && c != '/' && c != '=') {
                    isBase64 = false;
                    break;
                }
            }
        }
        return isBase64;
    }

    /**
     * Same argument order as decryptWithKey: input, key, input flag, output flag, optional
     * charset.
     */
    private Object encryptWithKey(JSObject self, JSArray args) {
        String input = args.getString(0);
        String key = args.getString(1);
        int inputFormat = args.getInteger(2);
        int outputFormat = args.getInteger(3);
        String charset = args.length() > 4 ? args.getString(4) : null;
        // Passes the arguments to cryptWithKey in the same layout as decryptWithKey.
        return CatchupUrlBuilder.cryptWithKey(inputFormat, outputFormat, input, key, charset);
    }

    private Object setStorage(JSObject self, JSArray args) {
        JSONObject config = null;
        try {
            String key = args.getString(0);
            String value = args.getString(1);
            // The third argument is a lifetime in milliseconds, added to the current time; 0
            // stores an item that never expires.
            double expiresIn = args.getDouble(2);

            // The shared store is created lazily, so the first call starts a fresh in-memory
            // object.
            if (JsBridge.config == null) {
                JsBridge.config = new JSONObject();
            }

            // For example, expiresIn 60000 at time 1000000 stores 1060000. A negative lifetime
            // usually stores a time already past, which getStorage treats as expired.
            long expiration = (long) expiresIn + System.currentTimeMillis();
            if (expiresIn == 0.0) {
                expiration = 0L;
            }

            JSONObject item = new JSONObject();
            item.put(CastHelper.decodeShorts(encodedTable, 100, 5, 1465), value);
            item.put(ObjectAccessors.decodeChars(encodedTable, 105, 4, 575), expiration);
            // An existing key is replaced by the new item along with its expiry.
            JsBridge.config.put(key, item);

            // AdapterHolder.instance() is called before Hawk.put, and its return value is not
            // used.
            AdapterHolder.instance();
            // Every call persists the whole store as one JSON string under a single decoded Hawk
            // key.
            Hawk.put(StringCrypt.decodeShorts(encodedTable, 109, 9, 1994), JsBridge.config.toString());

            config = JsBridge.config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the whole store object rather than the single item; a JSON error leaves it null.
        return config;
    }

    // Strings
    private static final short[] encodedTable = {586, 587, 601, 562, 551, 2367, 2336, 2364, 2363, 3054, 3049, 645, 666, 641,
            32164, 31785, -30462, 28343, 669, 656, 660, 657, 656, 647, 24869, 20771, -26644, -30438, 725, 714, 726, 721,
            32244, 31865, -30382, 28391, 23444, -28800, 271, 267, 2650, 2654, 2654, 2071, 2080, 2080, 2109, 2080, 2152,
            2162, 2087, 2080, 2110, 2162, 2081, 2097, 2106, 2103, 2111, 2103, 2162, 2103, 2080, 2080, 2109, 2080, 2829,
            2874, 2874, 2855, 2874, 2930, 2936, 2831, 2877, 2874, 2827, 2871, 2875, 2867, 2877, 2860, 2936, 2865, 2859,
            2936, 2877, 2848, 2865, 2859, 2860, 2877, 2876, 2884, 2911, 2902, 2874, 2850, 2854, 2853, 1487, 1496, 1493,
            1484, 1500, 587, 598, 594, 602, 1961, 1963, 1961, 1954, 1967, 1934, 1963, 1982, 1963, 2698, 2711, 2707,
            2715, 1688, 1679, 1666, 1691, 1675, 709, 742, 756, 738, 689, 691, -29852, 31366, -26722, -30360, 638, 613,
            620, 512, 540, 1021, 994, 1015, 1020, 993, 993, 1022, 983, 1020, 1009, 992, 1003, 994, 998, 946, 983, 992,
            992, 1021, 992, -888, 2052, 2075, 2062, 2053, 2072, 2072, 2055, 2095, 2062, 2056, 2073, 2066, 2075, 2079,
            2123, 2094, 2073, 2073, 2052, 2073, -2191, 1106, 1104, 1089, 1999, 2000, 1996, 1995, 2911, 2884, 2909, 2909,
            982, 991, 942, 3090, 3081, 3072, 3180, 3187, 3188, 3191, 2071, 2075, 2074, 2074, 2065, 2071, 2048, 2312,
            2305, 2323, 1918, 1916, 1901, 2767, 2808, 2808, 2789, 2808, 2736, 2730, 2782, 2789, 2789, 2730, 2791, 2795,
            2788, 2803, 2730, 2778, 2795, 2808, 2795, 2791, 2799, 2814, 2799, 2808, 2809, 1242, 1197, 1183, 1176, 1193,
            1173, 1177, 1169, 1183, 1166, 1242, 1171, 1161, 1242, 1172, 1173, 1166, 1242, 1183, 1154, 1171, 1161, 1166,
            1183, 1182, 2508, 2556, 2551, 2554, 2546, 2554, 3288, 3327, 3299, 3300, 690, 653, 656, 662, 1619, 1634,
            1655, 1643, 3128, 3100, 3084, 3099, 3088, 688, 644, 663, 657, 667, 659, 664, 642, 1858, 1905, 1896, 1896,
            1876, 1893, 1904, 1900, 1671, 1718, 1701, 1718, 1722, 1700, 307, 305, 288, 976, 975, 979, 980, 2103, 2092,
            2101, 2101, 1091, 1104, 1111, 1097, 3077, 3081, 3074, 3075, 2701, 2688, 2692, 2689, 2688, 2711, 2710, 1315,
            1326, 1317, 1336};

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable x) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as it is; callers write
        // "throw rethrow(t)" only so the compiler sees a throw, since this method never returns.
        throw (T) x;
    }
}
