/*
 * Blocking helpers around one lazily built OkHttp client, plus asset and file I/O. get and
 * getOrEmpty send GETs on the calling thread, readAsset and copyAsset read whole assets through
 * readAll, and writeText writes UTF-8 text. get throws unchecked exceptions on failure, whereas
 * getOrEmpty, the asset readers and the writers swallow errors and return "" or nothing. The
 * network methods must run off the UI thread, and readAsset without a context needs App.instance
 * to be set.
 */
package com.bumptech.glide;

import android.content.Context;

import app.live.controller.DnsCache;

import com.github.tvbox.osc.base.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own network and file helpers (not part of Glide despite the package): plain HTTP GET
 * through OkHttp, reading and copying bundled assets, and writing text files.
 */
public final class IoUtils {
    private static OkHttpClient client;

    private IoUtils() {
    }

    private static synchronized OkHttpClient client() {
        // Built on first use under the class lock and then reused, so every call shares one
        // connection pool and DNS resolver.
        if (client == null) {
            // Lookups go through the app's DNS: its per-domain overrides, then DNS-over-HTTPS or the system's.
            client = new OkHttpClient.Builder().dns(DnsCache.instance).build();
        }
        return client;
    }

    /** GET without extra headers; returns the body text. */
    public static String get(String url) {
        return get(url, null);
    }

    /**
     * GET with the headers given as JSON object text (null for none); returns the body text. A
     * network failure or malformed header text is thrown unchecked.
     */
    public static String get(String url, String headersJson) {
        Request.Builder builder = new Request.Builder().url(url);
        // Null or empty header text means no extra headers; otherwise each key of the JSON object
        // becomes one header, replacing any earlier value of that name.
        if (headersJson != null && !headersJson.isEmpty()) {
            try {
                JSONObject headers = new JSONObject(headersJson);
                for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    builder.header(name, headers.getString(name));
                }
            } catch (JSONException e) {
                // Malformed JSON, or a header value getString cannot read, reaches the caller as
                // IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }
        }
        // The status is not checked here, so the body of an error response comes back like a
        // success; try-with-resources closes the response in every case.
        try (Response response = client().newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            // A response with no body yields "".
            return body == null ? "" : body.string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The first way of fetching a resolved address: a plain GET whose failures do not throw. The
     * body of a successful response; "" for an error status or when the request fails, so the
     * caller can go on to its second way.
     */
    public static String getOrEmpty(String url) {
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // Unlike get, an error status gives "" here; body.string() reads the whole body into
            // memory.
            return !response.isSuccessful() || body == null ? "" : body.string();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Reads a bundled asset as UTF-8 text; "" when it cannot be read. */
    public static String readAsset(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            // The whole asset is loaded before decoding, so UTF-8 sequences split across read
            // chunks still decode correctly.
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Reads a bundled asset of the app as text; "" when it cannot be read. */
    public static String readAsset(String assetName) {
        // App.instance is set in App.onCreate; before that, a null context reaches getAssets and
        // the NullPointerException is not caught.
        return readAsset(App.instance, assetName);
    }

    /** Copies a bundled asset to a file, making its folders; a failure is only logged. */
    public static void copyAsset(Context context, String assetName, String destPath) {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; if the folder cannot be made, opening the output
            // stream fails, and that failure is only logged.
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            out.write(readAll(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes text to a file as UTF-8, making its folders; a failure is only logged. */
    public static void writeText(String content, String path) {
        // Content comes first in the public overloads, while the private helper takes the file
        // first.
        writeText(new File(path), content);
    }

    /** Writes text to the named file in a folder, making the folder; a failure is only logged. */
    public static void writeText(String content, String dir, String fileName) {
        writeText(new File(dir, fileName), content);
    }

    private static void writeText(File file, String content) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The text goes out as UTF-8 bytes in one write; a null content throws
            // NullPointerException, which is not caught.
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Reads chunks of up to 8192 bytes until read returns -1; for example, a 20000-byte asset
        // may arrive as 8192, 8192 and 3616 bytes before the end-of-stream read.
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
