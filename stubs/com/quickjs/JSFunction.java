// A stand-in for com.quickjs.JSFunction of the QuickJS Android binding, not the real library.
package com.quickjs;

/** A script function backed by a Java callback. */
public class JSFunction extends JSObject {
    private final JavaCallback callback;
    private final O00000o0oO0O0o0Oo0Oo0O0Oo0o0O0oOooOoOO0O voidCallback;

    public JSFunction(JSContext context, JavaCallback callback) {
        super(context);
        this.callback = callback;
        this.voidCallback = null;
    }

    public JSFunction(JSContext context, O00000o0oO0O0o0Oo0Oo0O0Oo0o0O0oOooOoOO0O callback) {
        super(context);
        this.callback = null;
        this.voidCallback = callback;
    }
}
