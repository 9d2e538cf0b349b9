package app.live.menu;

import android.util.Log;

import app.live.progress.HawkKeyStrings;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * Names under which callers reach the app's string decoder (StringCrypt.decodeShorts).
 */
public final class CommonUtilsKt {
    public static StringBuilder appendTo(StringBuilder builder, String text) { return HawkKeyStrings.appendSb(builder, text); }
    public static String getLogTag() { return LivePlayActivity.TAG; }
    public static String getStackTraceText(Throwable throwable) { return Log.getStackTraceString(throwable); }
    public static void setLayerType(Object view, int layerType, Object paint) { StringCrypt.setLayerType(view, layerType, paint); }
    public static String decode(short[] data, int start, int length, int key) { return StringCrypt.decodeShorts(data, start, length, key); }
    public static String decodeShortArray(short[] data, int start, int length, int key) { return StringCrypt.decodeShorts(data, start, length, key); }
    public static String decodeString(short[] data, int start, int length, int key) { return StringCrypt.decodeShorts(data, start, length, key); }
}
