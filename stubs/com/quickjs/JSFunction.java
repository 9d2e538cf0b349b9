// A stand-in for com.quickjs.JSFunction of the QuickJS Android binding, not the real library: a function
// of the Mozilla Rhino engine (see Engine), backed by a Java callback or written in the script.
package com.quickjs;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/** A script function. */
public class JSFunction extends JSObject {
    public JSFunction(JSContext context, JavaCallback callback) {
        super(context, bridge(context, callback::invoke));
    }

    public JSFunction(JSContext context, JavaVoidCallback callback) {
        super(context, bridge(context, (receiver, args) -> {
            callback.invoke(args);
            return null;
        }));
    }

    JSFunction(JSContext context, Scriptable js) {
        super(context, js);
    }

    /** Calls the function with the receiver as this; returns the result as Java sees it. */
    public Object call(JSObject receiver, JSArray args) {
        return Engine.toJava(context, Engine.call(cx -> {
            Object[] values = new Object[args == null ? 0 : args.length()];
            for (int i = 0; i < values.length; i++) {
                Object value = ScriptableObject.getProperty(args.js, i);
                values[i] = value == Scriptable.NOT_FOUND ? Undefined.instance : value;
            }
            Scriptable thisObj = receiver == null ? context.js : receiver.js;
            return ((Function) js).call(cx, context.js, thisObj, values);
        }));
    }

    private static Scriptable bridge(JSContext context, JavaCallback callback) {
        return Engine.call(cx -> {
            BaseFunction function = new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    JSArray arguments = new JSArray(context, cx.newArray(context.js, args.clone()));
                    JSObject receiver = thisObj == null ? context : new JSObject(context, thisObj);
                    try {
                        return Engine.toJs(context, callback.invoke(receiver, arguments));
                    } catch (RhinoException e) {
                        throw e;
                    } catch (Exception e) {
                        // A Java failure reaches the script as a catchable Error with its message.
                        throw ScriptRuntime.constructError("Error", String.valueOf(e.getMessage()));
                    }
                }
            };
            ScriptRuntime.setFunctionProtoAndParent(function, cx, context.js);
            return function;
        });
    }
}
