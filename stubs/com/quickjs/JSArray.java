// A stand-in for com.quickjs.JSArray of the QuickJS Android binding, not the real library: it wraps an
// array of the Mozilla Rhino engine (see Engine).
package com.quickjs;

import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/** A script array; the getters convert the element like the binding does. */
public class JSArray extends JSObject {
    public JSArray(JSContext context, Object... values) {
        super(context, (Scriptable) Engine.call(cx -> {
            Object[] items = new Object[values.length];
            for (int i = 0; i < values.length; i++) {
                items[i] = Engine.toJs(context, values[i]);
            }
            return cx.newArray(context.js, items);
        }));
    }

    JSArray(JSContext context, Scriptable js) {
        super(context, js);
    }

    private Object element(int index) {
        Object value = Engine.call(cx -> ScriptableObject.getProperty(js, index));
        return value == Scriptable.NOT_FOUND ? null : value;
    }

    public int length() {
        return Engine.call(cx -> ScriptRuntime.toInt32(ScriptableObject.getProperty(js, "length")));
    }

    /** The element as text; null or undefined gives null. */
    public String getString(int index) {
        Object value = Engine.toJava(context, element(index));
        if (value == null || value instanceof String) {
            return (String) value;
        }
        return Engine.call(cx -> ScriptRuntime.toString(element(index)));
    }

    /** The element if it is an object, else null. */
    public JSObject getObject(int index) {
        Object value = Engine.toJava(context, element(index));
        return value instanceof JSObject ? (JSObject) value : null;
    }

    public boolean getBoolean(int index) {
        return ScriptRuntime.toBoolean(element(index));
    }

    public int getInteger(int index) {
        return ScriptRuntime.toInt32(element(index));
    }

    public double getDouble(int index) {
        return ScriptRuntime.toNumber(element(index));
    }

    /** The array as JSON text. */
    @Override
    public String toString() {
        Object text = Engine.call(cx -> NativeJSON.stringify(cx, context.js, js, null, null));
        return String.valueOf(text);
    }
}
