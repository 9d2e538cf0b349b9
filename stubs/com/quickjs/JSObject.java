// A stand-in for com.quickjs.JSObject of the QuickJS Android binding, not the real library:
// a plain Java map of properties, no script engine behind it.
package com.quickjs;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A script object: named properties in insertion order, owned by a context. */
public class JSObject {
    protected final JSContext context;
    protected final LinkedHashMap<String, Object> properties = new LinkedHashMap<>();

    public JSObject(JSContext context) {
        this.context = context;
    }

    /** Copies the entries of a JSON object; a null object gives an empty one. */
    public JSObject(JSContext context, JSONObject json) {
        this(context);
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                properties.put(key, fromJson(context, json.opt(key)));
            }
        }
    }

    public JSContext getContext() {
        return context;
    }

    public JSObject set(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    /** The binding's set(String, JSValue). */
    public JSObject O000000o0ooOOOOoO0OO0000OOOoo0oo0OOOOoo0(String key, JSObject value) {
        return set(key, value);
    }

    /** The binding's set(key, value) with the value given first. */
    public JSObject O000000oO0OOo0O00OoooOOoOO0o0o0000O0OOoO(Object value, String key) {
        return set(key, value);
    }

    /** The binding's toJSONObject(). */
    public JSONObject O000000oOo0oOOOOoO0ooooo0oOOoO00Oo0Oo000() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                if (entry.getValue() instanceof JSFunction) {
                    continue;
                }
                json.put(entry.getKey(), toJson(entry.getValue()));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }

    static Object fromJson(JSContext context, Object value) {
        if (value instanceof JSONObject) {
            return new JSObject(context, (JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JSArray(context, (JSONArray) value);
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    static Object toJson(Object value) {
        if (value instanceof JSArray) {
            return ((JSArray) value).toJSONArray();
        }
        if (value instanceof JSObject) {
            return ((JSObject) value).O000000oOo0oOOOOoO0ooooo0oOOoO00Oo0Oo000();
        }
        return value == null ? JSONObject.NULL : value;
    }
}
