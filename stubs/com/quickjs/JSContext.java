// A stand-in for com.quickjs.JSContext of the QuickJS Android binding, not the real library.
package com.quickjs;

import java.io.Closeable;

/** A script context; it is also the global object. This stand-in has no engine behind it. */
public class JSContext extends JSObject implements Closeable {
    protected final QuickJS quickJS;

    public JSContext(QuickJS quickJS) {
        super(null);
        this.quickJS = quickJS;
    }

    @Override
    public JSContext getContext() {
        return this;
    }

    @Override
    public void close() {
        properties.clear();
    }
}
