package app.epg;

import com.quickjs.JSContext;
import com.quickjs.O00000OoOOoOoOOoo0oOoOoOOO0OooOoO0oOo0o0_2;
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

    /** Runs the script and returns its result converted to the expected type. */
    public Object evaluateDispatch(O00000OoOOoOoOOoo0oOoOoOOO0OooOoO0oOo0o0_2 type, String script, String fileName) {
        throw new UnsupportedOperationException("issue 9");
    }
}
