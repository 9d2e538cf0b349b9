/*
 * Wraps field reads, casts and Android, JSON and regex calls behind gate checks so callers can
 * pass plain Objects. Each gated wrapper asks one gate method, usually in another class. It
 * performs the cast and call only when that gate meets the wrapper's own comparison. Otherwise it
 * returns null, 0, 0.0f or false, or does nothing. Several wrappers test guardValue, which is
 * computed here from a shared offset, and seven no-argument methods simply return it, while
 * decodeChars and hashCodeOf run with no check at all.
 */
package app.compat;

import com.github.tvbox.osc.bean.LiveChannelItem;
import app.live.progress.ObjectAccessors;
import app.live.progress.LiveViewHelper;

import app.live.cache.ListAdapter;
import app.live.cache.ChannelBase;

import app.live.menu.LiveChannelPanel;
import app.live.menu.CastHelper;

import app.epg.LiveConfigLoader;
import app.epg.PointHolder;
import app.epg.AdapterHolder;
import app.epg.JsSocketBridge;
import app.epg.AppLog;
import app.epg.CastUtils;
import app.epg.LiveStreamHelper;
import app.epg.ByteStringUtil;
import app.epg.CanvasDrawer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members. The comparison differs per method (> 0, >= 0, < 0, <= 0), so a change
 * to one gate's return value can switch some wrappers on and others off.
 */
public class LiveViewUtils {
    /**
     * When the gate passes, an argument of the wrong type throws ClassCastException, while a
     * failed gate skips the cast entirely; the same holds for every casting wrapper below.
     * optJSONObject yields null for an out-of-range index or a non-object element.
     */
    public static JSONObject optObject(Object array, int index) { return (ObjectAccessors.accessorGate() > 0) ? ((org.json.JSONArray) array).optJSONObject(index) : null; }
    /**
     * Unlike the opt form above, getJSONObject throws JSONException when the key is missing or its
     * value is not an object.
     */
    public static JSONObject getObject(Object o, Object key) throws JSONException { return (guardValue() >= 0) ? ((JSONObject) o).getJSONObject((String) key) : null; }
    public static String jsonString(Object o) { return (ObjectAccessors.accessorGate() > 0) ? ((JSONObject) o).toString() : null; }
    public static Point screenSize() { return (LiveViewHelper.helperGate() <= 0) ? PointHolder.point : null; }
    public static String canvasTitle() { return (guardValue() >= 0) ? CanvasDrawer.titleText : null; }
    public static ListAdapter channelAdapterOf(Object o) { return (CompatUtils.compatGate() > 0) ? ((LiveChannelPanel) o).channelAdapter : null; }
    public static HashMap fileIndexMap() { return (CompatUtils.compatGate() >= 0) ? LiveConfigLoader.fileIndex : null; }
    public static Float boxFloat(float v) { return (ByteStringUtil.byteStringGate() >= 0) ? Float.valueOf(v) : null; }
    /**
     * The int array holds ARGB colours read from offset with row stride, for a width by height
     * bitmap.
     */
    public static Bitmap createBitmap(Object colors, int offset, int stride, int width, int height, Object config) { return (ViewAccessHelper.viewGate() < 0) ? Bitmap.createBitmap((int[]) colors, offset, stride, width, height, (Bitmap.Config) config) : null; }
    /**
     * A null argument fails on unboxing with NullPointerException when the gate passes. A failed
     * gate returns 0, which callers cannot tell apart from a real zero.
     */
    public static int intValueOf(Object o) { return (ObjectAccessors.accessorGate() > 0) ? ((Integer) o).intValue() : 0; }
    public static void setColorFilter(Object drawable, int color, Object mode) {
        if (CastHelper.castHelperGate() >= 0) {
            ((Drawable) drawable).setColorFilter(color, (PorterDuff.Mode) mode);
        }
    }
    // XORs len shorts starting at s with xk and returns them as characters.
    public static String decodeChars(short[] a, int s, int len, int xk) {
        // Needs 0 <= len and s + len <= a.length: a negative len throws NegativeArraySizeException
        // and an overlong range throws ArrayIndexOutOfBoundsException. For example a[s] = 0x61
        // with xk = 0x20 yields char 0x41; the cast keeps only the low 16 bits of each XOR result.
        char[] buf = new char[len];
        int i = 0;
        while (i < len) {
            buf[i] = (char)(a[s + i] ^ xk);
            i++;
        }
        return new String(buf);
    }
    /**
     * apiLevel through viewUtilsState all return guardValue unchanged, so they always agree with
     * each other and with the checks in getObject and canvasTitle.
     */
    public static int apiLevel() { return guardValue(); }
    public static int flagValue() { return guardValue(); }
    public static int liveViewGate() { return guardValue(); }
    public static int maskValue() { return guardValue(); }
    public static int readDecoderBFlag() { return guardValue(); }
    public static int viewUtilsGate() { return guardValue(); }
    public static int viewUtilsState() { return guardValue(); }
    public static int loadingProgress(Object o) { return (LiveViewHelper.helperGate() < 0) ? ((MusicLoadingView) o).loadingProgress : 0; }
    public static float loadingAlpha(Object o) { return (ObjectAccessors.accessorGate() >= 0) ? ((MusicLoadingView) o).alpha : 0.0f; }
    public static void drawLoadingFrame(Object view, Object canvas, int frame) {
        // Draws only when liveGate is negative, the reverse of the non-negative sense that most
        // gates here use.
        if (LiveHelpersKt.liveGate() < 0) {
            ((MusicLoadingView) view).draw((Canvas) canvas, frame);
        }
    }
    public static LinearLayout controlsLayoutOf(Object o) { return (CastHelper.castHelperGate() > 0) ? ((LivePlayActivity) o).controlsLayout : null; }
    /**
     * Empties the caller's own map in place, so every holder of that map sees it cleared.
     */
    public static void clearMap(Object o) { if (CastUtils.castGate() <= 0) ((HashMap) o).clear(); }
    public static TextClock clockViewOf(Object o) { return (CastUtils.castGate() <= 0) ? ((LivePlayActivity) o).clockView : null; }
    public static void setLoading(Object o, boolean value) { if (LiveViewHelper.helperGate() <= 0) ((LivePlayActivity) o).setLoading(value); }
    public static LiveChannelItem currentChannelOf(Object o) { return (CastUtils.castGate() <= 0) ? ((LivePlayActivity) o).currentChannel : null; }
    public static boolean requestFocus(Object o) { return (CompatUtils.compatGate() >= 0) ? ((View) o).requestFocus() : false; }
    public static void bindTitle(Object activity, Object titleView) { if (CastHelper.castHelperGate() > 0) ((LivePlayActivity) activity).bindTitle((TextView) titleView); }
    /**
     * makeMeasureSpec packs mode and size into a single int; a failed gate returns 0 instead.
     */
    public static int measureSpec(int size, int mode) { return (ObjectAccessors.accessorGate() > 0) ? View.MeasureSpec.makeMeasureSpec(size, mode) : 0; }
    public static String pendingText(Object o) { return (ViewAccessHelper.viewGate() <= 0) ? ((AdapterHolder) o).pendingText : null; }
    /**
     * String.replace substitutes every literal occurrence of target; it does not treat target as a
     * regex.
     */
    public static String replaceText(Object text, Object target, Object replacement) { return (ViewAccessHelper.viewGate() <= 0) ? ((String) text).replace((CharSequence) target, (CharSequence) replacement) : null; }
    public static int holderValueOf(Object o) { return (LiveViewHelper.helperGate() <= 0) ? ((AdapterHolder) o).count : 0; }
    public static int viewTop(Object o) { return (CastHelper.castHelperGate() > 0) ? ((View) o).getTop() : 0; }
    public static boolean isExecutorShutdown(Object o) { return (ByteStringUtil.byteStringGate() >= 0) ? ((ExecutorService) o).isShutdown() : false; }
    public static ConcurrentHashMap sourcesOf(Object o) { return (LiveHelpersKt.liveGate() < 0) ? ((JsSocketBridge) o).sockets : null; }
    /**
     * find advances the matcher's position, so repeated calls walk through successive matches and
     * each call changes what later group queries return.
     */
    public static boolean matcherFind(Object o) { return (CastHelper.castHelperGate() > 0) ? ((Matcher) o).find() : false; }
    public static int viewWidth(Object o) { return (ViewAccessHelper.viewGate() < 0) ? ((View) o).getWidth() : 0; }
    /**
     * Has no gate, so a null argument always throws NullPointerException.
     */
    public static int hashCodeOf(Object o) { return o.hashCode(); }
    /**
     * notifyItemChanged asks the adapter to rebind only the row at position, not the whole list.
     */
    public static void notifyItem(Object adapter, int position) { if (LiveViewHelper.helperGate() <= 0) ((RecyclerView.Adapter) adapter).notifyItemChanged(position); }
    public static View findViewAt(Object layoutManager, int position) { return (LiveViewHelper.helperGate() < 0) ? ((LinearLayoutManager) layoutManager).findViewByPosition(position) : null; }
    public static boolean isActive() { return (LiveStreamHelper.streamGate() >= 0) ? ChannelBase.active : false; }
    public static int dimensionPixelSize(Object res, int id) { return (CastUtils.castGate() <= 0) ? ((Resources) res).getDimensionPixelSize(id) : 0; }
    public static int loadingAreaHeight(Object o) { return (CastHelper.castHelperGate() >= 0) ? ((CustomRecyclerView) o).loadingAreaHeight : 0; }
    /**
     * The constant has its sign bit set, so the result is negative unless unusedOffset also has
     * its sign bit set. Only then do getObject and canvasTitle pass their values through. The
     * offset is read fresh on each call, so a change to it takes effect at once.
     */
    public static int guardValue() { return 0xffffffd9 ^ ObjectAccessors.unusedOffset; }
    public static ImageView toastStyleValue() { return (LiveViewHelper.helperGate() < 0) ? AppLog.toastStyle : null; }
    /**
     * Public, static and not final, so any class can reassign it and every later reader sees the
     * new value.
     */
    public static int defaultCode = 402;

}
