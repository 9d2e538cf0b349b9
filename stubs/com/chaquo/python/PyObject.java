// A stand-in for com.chaquo.python.PyObject of Chaquopy, not the real library: there is no Python
// runtime behind it.
package com.chaquo.python;

/** A Python object. */
public class PyObject {
    /** Calls the named attribute with the arguments; this stand-in has no interpreter. */
    public PyObject callAttr(String name, Object... args) {
        throw new UnsupportedOperationException("issue 9");
    }
}
