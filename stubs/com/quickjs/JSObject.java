// A stand-in for com.quickjs.JSObject of the QuickJS Android binding, not the real library: it wraps an
// object of the Mozilla Rhino engine (see Engine).
package com.quickjs;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/** A script object owned by a context. */
public class JSObject {
    protected final JSContext context;
    final Scriptable js;

    /** A new empty object. */
    public JSObject(JSContext context) {
        this(context, (Scriptable) Engine.call(cx -> cx.newObject(context.js)));
    }

    /** An object with the entries of a JSON object; a null object gives an empty one. */
    public JSObject(JSContext context, JSONObject json) {
        this(context, json == null ? (Scriptable) Engine.call(cx -> cx.newObject(context.js))
                : (Scriptable) Engine.parse(context, json.toString()));
    }

    JSObject(JSContext context, Scriptable js) {
        this.context = context;
        this.js = js;
    }

    public JSContext getContext() {
        return context;
    }

    public JSObject set(String key, Object value) {
        Object jsValue = Engine.toJs(getContext(), value);
        Engine.call(cx -> {
            ScriptableObject.putProperty(js, key, jsValue);
            return null;
        });
        return this;
    }

    /** The property as Java sees it (null when missing or undefined). */
    public Object get(String key) {
        return Engine.toJava(getContext(), Engine.call(cx -> ScriptableObject.getProperty(js, key)));
    }

    /** The object as JSON (functions and undefined are left out). */
    public JSONObject toJSONObject() {
        return Engine.toJSONObject(getContext(), js);
    }
}
