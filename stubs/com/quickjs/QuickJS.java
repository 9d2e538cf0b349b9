// A stand-in for com.quickjs.QuickJS of the QuickJS Android binding, not the real library: the runtime
// whose contexts hand on to the Mozilla Rhino engine (see Engine).
package com.quickjs;

import java.io.Closeable;

/** An engine runtime. */
public class QuickJS implements Closeable {
    private boolean closed;

    /** Creates a runtime. */
    public static QuickJS createRuntime() {
        return new QuickJS();
    }

    @Override
    public void close() {
        // Only sets a flag; the binding frees its native runtime here.
        closed = true;
    }
}
