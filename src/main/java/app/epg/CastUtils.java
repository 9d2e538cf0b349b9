/*
 * Static helpers that read a key event's code and toggle a view's scroll bars, plus several
 * methods that all return -1.
 */
package app.epg;

import android.view.KeyEvent;
import android.view.View;

/**
 * Helpers under the names callers use, and a gate, negative for every caller, so each wrapper takes its working branch.
 */
public final class CastUtils {
    private static final int GATE = -1;
    public static int getKeyCode(KeyEvent event) { return ShortArrayStringDecoder9.keyCodeOf(event); }
    /**
     * The view arrives untyped and is cast to View, so any other object throws ClassCastException.
     */
    public static void setHorizontalScrollBarEnabled(Object view, boolean enabled) { ((View) view).setHorizontalScrollBarEnabled(enabled); }
    public static void setVerticalScrollBarEnabled(Object view, boolean enabled) { ((View) view).setVerticalScrollBarEnabled(enabled); }
    public static int apiLevel() { return GATE; }
    public static int castGate() { return GATE; }
    public static int castUtilsState() { return GATE; }
    public static int flagValue() { return GATE; }
    public static int maskValue() { return GATE; }
}
