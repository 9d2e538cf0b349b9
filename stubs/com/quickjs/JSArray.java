// A stand-in for com.quickjs.JSArray of the QuickJS Android binding, not the real library:
// a plain Java list, no script engine behind it.
package com.quickjs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/** A script array; the getters convert the element like the binding does. */
public class JSArray extends JSObject {
    protected final List<Object> items = new ArrayList<>();

    public JSArray(JSContext context, Object... values) {
        super(context);
        items.addAll(Arrays.asList(values));
    }

    JSArray(JSContext context, JSONArray json) {
        super(context);
        for (int i = 0; i < json.length(); i++) {
            items.add(fromJson(context, json.opt(i)));
        }
    }

    public int length() {
        return items.size();
    }

    public String getString(int index) {
        Object value = items.get(index);
        return value == null ? null : value.toString();
    }

    /** The element if it is an object, else null. */
    public JSObject getObject(int index) {
        Object value = items.get(index);
        return value instanceof JSObject ? (JSObject) value : null;
    }

    public boolean getBoolean(int index) {
        Object value = items.get(index);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value instanceof String && !((String) value).isEmpty();
    }

    public int getInteger(int index) {
        Object value = items.get(index);
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    public double getDouble(int index) {
        Object value = items.get(index);
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
    }

    /** The binding's getInteger(int). */
    public int O000000ooOO0oOoOo00OoooOOo0OO00o0000o0oO(int index) {
        return getInteger(index);
    }

    /** The binding's length(). */
    public int O000000oooOoo00ooo0O0000000o00O0Oooo0OOO() {
        return length();
    }

    /** The binding's getBoolean(int). */
    public boolean O000000ooO00OO0OoOO0OO0o00000oo000oo0oO0(int index) {
        return getBoolean(index);
    }

    JSONArray toJSONArray() {
        JSONArray json = new JSONArray();
        for (Object item : items) {
            json.put(toJson(item));
        }
        return json;
    }
}
