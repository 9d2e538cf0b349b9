/*
 * Static accessors that cast an untyped view to SimpleWebView and read its cookie manager,
 * playback position and auto-play flag, plus several methods that all return -1.
 */
package app.compat;

import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.tencent.smtt.sdk.CookieManager;

/**
 * Helpers under the names callers use, and a gate, negative for every caller, so each wrapper takes its working branch.
 */
public final class ViewAccessHelper {
    private static final int GATE = -1;
    /**
     * Each accessor needs a SimpleWebView argument, as anything else throws ClassCastException,
     * and it reads the field as it stands at call time.
     */
    public static CookieManager getCookieManager(Object webView) { return ((SimpleWebView) webView).cookieManager; }
    public static float getPositionSeconds(Object webView) { return ((SimpleWebView) webView).position; }
    public static boolean isActive(Object webView) { return ((SimpleWebView) webView).autoPlayEnabled; }
    public static int accessState() { return GATE; }
    public static int apiLevel() { return GATE; }
    public static int flagValue() { return GATE; }
    public static int maskValue() { return GATE; }
    public static int readArrayFlag() { return GATE; }
    public static int viewAccessGate() { return GATE; }
    public static int viewGate() { return GATE; }
}
