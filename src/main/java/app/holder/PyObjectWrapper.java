/*
 * A fixed pair of an untyped Python object and a mode number, so callers can pass it around
 * without naming the Python type.
 */
package app.holder;

/**
 * Holds a Python object (a com.chaquo.python.PyObject) for code that does not name that type;
 * mode tells which object it is (9: the loaded spider module of PythonBridge).
 */
public final class PyObjectWrapper {
    public final Object pyObject;
    public final int mode;

    public PyObjectWrapper(Object pyObject, int mode) {
        this.pyObject = pyObject;
        this.mode = mode;
    }
}
