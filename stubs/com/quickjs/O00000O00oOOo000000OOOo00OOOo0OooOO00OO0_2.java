// A stand-in for a QuickJS Android binding task type (work run on the engine thread), not the real library.
package com.quickjs;

/** A unit of work whose result is handed back to the waiting thread. */
public interface O00000O00oOOo000000OOOo00OOOo0OooOO00OO0_2 {
    Object run();
}
