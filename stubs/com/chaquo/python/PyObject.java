// A stand-in for com.chaquo.python.PyObject of Chaquopy, not the real library: it hands on to the
// machine's python3 run as a process (see Python).
package com.chaquo.python;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Python object: a module and the calls that made it from there. Each call runs python3 once,
 * which imports the module and repeats the calls; the result keeps its str().
 */
public class PyObject {
    private final String module;
    private final List<Object[]> calls;
    private final String text;

    PyObject(String module, List<Object[]> calls, String text) {
        this.module = module;
        this.calls = calls;
        this.text = text;
    }

    /** Calls the named attribute with the arguments (text, numbers, booleans or null). */
    public PyObject callAttr(String name, Object... args) {
        // The chain is passed as JSON and re-run from the module in a new python3 process on every
        // call, so unlike Chaquopy no Python state survives between calls.
        List<Object[]> next = new ArrayList<>(calls);
        next.add(new Object[]{name, args});
        JSONArray recipe = new JSONArray();
        for (Object[] call : next) {
            JSONArray values = new JSONArray();
            for (Object arg : (Object[]) call[1]) {
                Object value = JSONObject.wrap(arg);
                values.put(value == null ? JSONObject.NULL : value);
            }
            recipe.put(new JSONArray(Arrays.asList(call[0], values)));
        }
        return new PyObject(module, next, Python.run(module, recipe.toString()));
    }

    @Override
    public String toString() {
        return text;
    }
}
