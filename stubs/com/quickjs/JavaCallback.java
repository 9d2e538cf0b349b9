// A stand-in for com.quickjs.JavaCallback of the QuickJS Android binding, not the real library.
package com.quickjs;

/** A Java function the script can call; it returns a value to the script. */
public interface JavaCallback {
    Object invoke(JSObject receiver, JSArray args);
}
