// A stand-in for com.chaquo.python.Python of Chaquopy, not the real library: it hands on to the machine's
// python3 (Debian's), run as a process, over the app's Python folder (python/ among the app's resources).
package com.chaquo.python;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The Python runtime; start it once with a platform, then reach it through getInstance. */
public class Python {
    private static Python instance;

    /**
     * Imports the module named by argv[2] from the folder argv[1] (a name the folder lacks is served by
     * its one module), then applies the calls read as JSON from stdin and prints the str() of the result.
     */
    private static final String DRIVER = String.join("\n",
            "import importlib, importlib.util, json, os, sys",
            "folder, name = sys.argv[1], sys.argv[2]",
            "sys.path.insert(0, folder)",
            "if not os.path.exists(os.path.join(folder, name + '.py')):",
            "    files = sorted(f for f in os.listdir(folder) if f.endswith('.py'))",
            "    spec = importlib.util.spec_from_file_location(name, os.path.join(folder, files[0]))",
            "    obj = importlib.util.module_from_spec(spec)",
            "    spec.loader.exec_module(obj)",
            "else:",
            "    obj = importlib.import_module(name)",
            "for attr, args in json.loads(sys.stdin.read()):",
            "    obj = getattr(obj, attr)(*args)",
            "sys.stdout.write(str(obj))");

    /** What the runtime runs on. */
    public abstract static class Platform {
    }

    public static synchronized boolean isStarted() {
        return instance != null;
    }

    /**
     * The platform argument is ignored in this stub, while Chaquopy's start uses its Platform to
     * set up the runtime.
     */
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

    /** Imports a module of the app's Python folder. */
    public PyObject getModule(String name) {
        run(name, "[]");
        // This returns an object whose toString gives the bare module name, whereas in Chaquopy it
        // gives Python's str() of the module, such as <module ...>.
        return new PyObject(name, new java.util.ArrayList<>(), name);
    }

    static String run(String module, String calls) {
        try {
            URL folder = Python.class.getClassLoader().getResource("python");
            if (folder == null) {
                throw new IllegalStateException("the app has no python folder");
            }
            Process process = new ProcessBuilder("python3", "-c", DRIVER,
                    new File(folder.toURI()).getPath(), module).start();
            try (OutputStream in = process.getOutputStream()) {
                in.write(calls.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            Thread errReader = new Thread(() -> copy(process.getErrorStream(), err));
            errReader.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(process.getInputStream(), out);
            int code = process.waitFor();
            errReader.join();
            if (code != 0) {
                // Like Chaquopy's PyException, the Python error reaches the caller unchecked.
                throw new RuntimeException(err.toString(StandardCharsets.UTF_8.name()).trim());
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException | URISyntaxException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    private static void copy(InputStream from, ByteArrayOutputStream to) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = from.read(buffer)) != -1) {
                to.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
