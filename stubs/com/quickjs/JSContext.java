// A stand-in for com.quickjs.JSContext of the QuickJS Android binding, not the real library: a global scope
// of the Mozilla Rhino engine (see Engine).
package com.quickjs;

import java.io.Closeable;

import org.mozilla.javascript.Scriptable;

/** A script context; it is also the global object. */
public class JSContext extends JSObject implements Closeable {
    protected final QuickJS quickJS;
    private boolean closed;

    public JSContext(QuickJS quickJS) {
        super(null, (Scriptable) Engine.call(cx -> cx.initStandardObjects()));
        this.quickJS = quickJS;
    }

    @Override
    public JSContext getContext() {
        return this;
    }

    /**
     * Runs the source as a script named fileName and returns its completion value as Java sees it: text,
     * a number, a boolean, null, or a JSObject, JSArray or JSFunction. A script error is thrown as a
     * RuntimeException carrying the engine's message.
     */
    public Object executeScript(ValueType type, String source, String fileName) {
        if (closed) {
            throw new IllegalStateException("context closed");
        }
        return Engine.toJava(this, Engine.call(cx -> cx.evaluateString(js, source, fileName, 1, null)));
    }

    @Override
    public void close() {
        // Only makes later executeScript calls throw; the binding frees the native context here.
        closed = true;
    }
}
