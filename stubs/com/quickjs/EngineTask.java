// A stand-in for a QuickJS Android binding task type (work run on the engine thread), not the real library.
package com.quickjs;

/** A unit of work whose result is handed back to the waiting thread. */
public interface EngineTask {
    Object run();
}
