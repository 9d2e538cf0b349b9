/*
 * Holds a parsed URL's parts, each set one by one by whoever parses the URL. getParams is the only
 * logic: it turns the stored raw query into a JSON object using Android's Uri parser.
 */
package com.github.tvbox.osc.bean;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/** The parts of a parsed URL, as handed to scripts. */
public class UrlComponents {
    private String scheme;
    private String host;
    private int port;
    private String path;
    private String query;
    private String fragment;
    private String fullPath;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    /** The query as name/value pairs; a repeated name keeps its first value. */
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        // A null or empty query gives an empty object, never null.
        if (query == null || query.isEmpty()) {
            return params;
        }
        // The query is passed in as already encoded, so values read back are percent-decoded: a
        // query of a=1%202 yields the value "1 2".
        Uri uri = new Uri.Builder().encodedQuery(query).build();
        try {
            for (String name : uri.getQueryParameterNames()) {
                // getQueryParameterNames lists each name once, so each name is put exactly once.
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException e) {
            // A JSONException only stops the loop; the pairs added before it are still returned.
            e.printStackTrace();
        }
        return params;
    }
}
