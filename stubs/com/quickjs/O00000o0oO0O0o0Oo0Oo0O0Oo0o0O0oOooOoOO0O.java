// A stand-in for a QuickJS Android binding callback type (void callback on the arguments), not the real library.
package com.quickjs;

/** A Java function the script can call for its effect only; it returns nothing. */
public interface O00000o0oO0O0o0Oo0Oo0O0Oo0o0O0oOooOoOO0O {
    void O000000O000O00O0oOOo0o0oooO0oO0oOO00OooO(JSArray args);
}
