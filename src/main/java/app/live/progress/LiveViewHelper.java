/*
 * Static pass-throughs: buildString, getAction and logError forward to LiveHelpersKt.stringOf and
 * HawkKeyStrings, and the six gate methods all return the one constant GATE, -1, whatever the
 * caller asks. The class keeps no state, so changing GATE changes every gate result at once.
 */
package app.live.progress;

import android.view.KeyEvent;

import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;

/**
 * Helpers under the names callers use, and a gate, negative for every caller, so each wrapper takes its working branch.
 */
public final class LiveViewHelper {
    private static final int GATE = -1;
    public static String buildString(StringBuilder builder) { return LiveHelpersKt.stringOf(builder); }
    public static int getAction(KeyEvent event) { return HawkKeyStrings.getKeyAction(event); }
    public static void logError(String tag, String message) { HawkKeyStrings.logError(tag, message); }
    public static int apiLevel() { return GATE; }
    public static int flagValue() { return GATE; }
    public static int helperGate() { return GATE; }
    public static int index() { return GATE; }
    public static int maskValue() { return GATE; }
    public static int viewHelperGate() { return GATE; }
    public static int viewHelperState() { return GATE; }
}
