/*
 * Static one-line forwarders to HawkKeyStrings, LivePlayActivity, the platform Log and
 * StringCrypt, so callers reach them through one class. Each returns exactly what its target
 * returns.
 */
package app.live.menu;

import android.util.Log;

import app.live.progress.HawkKeyStrings;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * Helpers under the names callers use.
 */
public final class CommonUtilsKt {
    public static StringBuilder appendTo(StringBuilder builder, String text) { return HawkKeyStrings.appendSb(builder, text); }
    public static String getLogTag() { return LivePlayActivity.TAG; }
    public static String getStackTraceText(Throwable throwable) { return Log.getStackTraceString(throwable); }
    public static void setLayerType(Object view, int layerType, Object paint) { StringCrypt.setLayerType(view, layerType, paint); }
}
