/*
 * A QuickJS context tied to one JsBridge. Before each script run it installs its own console.log,
 * which sends the script's log output to the current LogCollector.
 */
package app.epg;

import com.quickjs.JSContext;
import com.quickjs.JSFunction;
import com.quickjs.JSObject;
import com.quickjs.ValueType;
import com.quickjs.QuickJS;

/**
 * The script context of one JsBridge.evaluate run.
 */
public final class LivePlayUpdater extends JSContext {
    public final JsBridge bridge;
    public LogCollector logListener;

    public LivePlayUpdater(JsBridge bridge, QuickJS quickJS) {
        super(quickJS);
        this.bridge = bridge;
    }

    /** Sets where the script's log lines go. */
    public void setLogListener(LogCollector listener) {
        this.logListener = listener;
    }

    /**
     * Runs the script and returns its result converted to the expected type; the script's console.log
     * lines (arguments joined by spaces) go to the log listener.
     */
    public Object evaluateDispatch(ValueType type, String script, String fileName) {
        set("console", new JSObject(this).set("log", new JSFunction(this, (receiver, args) -> {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < args.length(); i++) {
                line.append(i == 0 ? "" : " ").append(args.getString(i));
            }
            if (logListener != null) {
                logListener.logs.add(line.toString());
            }
            return null;
        })));
        // This runs only after console is in place, so even the script's first statements can log.
        return executeScript(type, script, fileName);
    }
}
