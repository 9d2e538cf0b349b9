// A stand-in for com.chaquo.python.Python of Chaquopy, not the real library: there is no Python
// runtime behind it.
package com.chaquo.python;

/** The Python runtime; start it once with a platform, then reach it through getInstance. */
public class Python {
    private static Python instance;

    /** What the runtime runs on. */
    public abstract static class Platform {
    }

    public static synchronized boolean isStarted() {
        return instance != null;
    }

    public static synchronized void start(Platform platform) {
        if (instance != null) {
            throw new IllegalStateException("Python already started");
        }
        instance = new Python();
    }

    public static synchronized Python getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Python is not started");
        }
        return instance;
    }

    /** Imports a module; this stand-in has no interpreter to load it. */
    public PyObject getModule(String name) {
        throw new UnsupportedOperationException("issue 9");
    }
}
