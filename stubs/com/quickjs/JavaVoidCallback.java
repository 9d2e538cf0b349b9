// A stand-in for a QuickJS Android binding callback type (void callback on the arguments), not the real library.
package com.quickjs;

/** A Java function the script can call for its effect only; it returns nothing. */
public interface JavaVoidCallback {
    void invoke(JSArray args);
}
