// Part of the com.quickjs stand-in (not the real QuickJS binding): the Mozilla Rhino engine it hands on to,
// and the conversions of values between Java and the script.
package com.quickjs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;
import org.mozilla.javascript.json.JsonParser;

final class Engine {
    /** Interpreted ES6 contexts, entered on whatever thread calls in. */
    static final ContextFactory FACTORY = new ContextFactory() {
        @Override
        protected void onContextCreated(Context cx) {
            super.onContextCreated(cx);
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setOptimizationLevel(-1);
        }
    };

    private Engine() {
    }

    static <T> T call(ContextAction<T> action) {
        return FACTORY.call(action);
    }

    /** A Java value as the script sees it. */
    static Object toJs(JSContext context, Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Integer || value instanceof Double) {
            return value;
        }
        if (value instanceof JSObject) {
            return ((JSObject) value).js;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return parse(context, value.toString());
        }
        return call(cx -> Context.javaToJS(value, context.js));
    }

    /** A script value as Java sees it: text, number, boolean, null or a wrapper object. */
    static Object toJava(JSContext context, Object value) {
        if (value == null || value instanceof Undefined || value == Scriptable.NOT_FOUND) {
            return null;
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                    return (int) d;
                }
                if (Math.abs(d) < 9.007199254740992E15) {
                    return (long) d;
                }
            }
            return value;
        }
        if (value instanceof Wrapper) {
            return ((Wrapper) value).unwrap();
        }
        if (value instanceof NativeArray) {
            return new JSArray(context, (Scriptable) value);
        }
        if (value instanceof Function) {
            return new JSFunction(context, (Scriptable) value);
        }
        if (value instanceof Scriptable) {
            return new JSObject(context, (Scriptable) value);
        }
        return value;
    }

    static Object parse(JSContext context, String json) {
        return call(cx -> {
            try {
                return new JsonParser(cx, context.js).parseValue(json);
            } catch (JsonParser.ParseException e) {
                throw new IllegalArgumentException(e);
            }
        });
    }

    /** The script's JSON.stringify of the value as a JSON object (functions and undefined are left out). */
    static JSONObject toJSONObject(JSContext context, Scriptable value) {
        Object text = call(cx -> NativeJSON.stringify(cx, context.js, value, null, null));
        try {
            return new JSONObject(text instanceof CharSequence ? text.toString() : "{}");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
