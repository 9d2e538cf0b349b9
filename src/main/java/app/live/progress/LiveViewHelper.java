package app.live.progress;

import android.view.KeyEvent;

import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;

/**
 * Names under which callers reach the app's string decoder (HawkKeyStrings.decodeShorts) and a gate, negative for every caller, so each wrapper takes its working branch.
 */
public final class LiveViewHelper {
    private static final int GATE = -1;
    public static String buildString(StringBuilder builder) { return LiveHelpersKt.stringOf(builder); }
    public static int getAction(KeyEvent event) { return HawkKeyStrings.getKeyAction(event); }
    public static void logError(String tag, String message) { HawkKeyStrings.logError(tag, message); }
    public static String decode(short[] data, int start, int length, int key) { return HawkKeyStrings.decodeShorts(data, start, length, key); }
    public static String decodeKey(short[] data, int start, int length, int key) { return HawkKeyStrings.decodeShorts(data, start, length, key); }
    public static String decodeShortArray(short[] data, int start, int length, int key) { return HawkKeyStrings.decodeShorts(data, start, length, key); }
    public static String decodeString(short[] data, int start, int length, int key) { return HawkKeyStrings.decodeShorts(data, start, length, key); }
    public static int apiLevel() { return GATE; }
    public static int flagValue() { return GATE; }
    public static int helperGate() { return GATE; }
    public static int index() { return GATE; }
    public static int maskValue() { return GATE; }
    public static int viewHelperGate() { return GATE; }
    public static int viewHelperState() { return GATE; }
}
