/*
 * Static helpers that each perform one operation on an argument typed as Object: they cast it to a
 * concrete Android, JSON, collection or app type, then read a field or call one method. Most put
 * that operation behind a sign test on some class's maskValue(); when the test fails they return a
 * fixed fallback (null, 0 or false) or do nothing, and the argument is never touched. This class's
 * own maskValue() mixes a constant with LiveViewUtils.defaultCode, and seven of its accessors
 * return that same number. Two routines rebuild strings by XOR, one from a short array and one
 * from a hex string.
 */
package app.live.menu;

import app.live.progress.ObjectAccessors;
import app.live.progress.LiveViewHelper;
import app.live.progress.LiveChannel;
import app.live.cache.ItemAdapter;

import app.compat.ViewAccessHelper;
import app.compat.LiveViewUtils;

import app.epg.CastUtils;
import app.epg.LiveStreamHelper;
import app.epg.ByteStringUtil;
import app.epg.CanvasDrawer;
import app.epg.EpgLookup;
import app.epg.EpgParser;
import app.epg.LiveSourceHelper;
import app.epg.PointHolder;
import app.epg.AdapterHolder;
import app.epg.EpgHolder;

import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.CrashActivity;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.github.tvbox.osc.ui.tv.live.BootReceiver;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class CastHelper {
    public static int offsetSeed = 0xfffffda3;

    // Rebuilds a string by XOR-ing a slice of shorts with the key.
    public static String decodeShorts(short[] data, int offset, int length, int key) {
        // The loop reads data[offset] through data[offset + length - 1], so a slice past the end
        // of data throws ArrayIndexOutOfBoundsException. A length of 0 returns an empty string.
        // Each short is sign-extended to int before the XOR, and the cast to char keeps the low 16
        // bits.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }
    /**
     * These seven accessors all return maskValue(), so they always agree, and each call reflects
     * LiveViewUtils.defaultCode as it is at that moment.
     */
    public static int apiLevel() { return maskValue(); }
    public static int castGate() { return maskValue(); }
    public static int castHelperGate() { return maskValue(); }
    public static int castState() { return maskValue(); }
    public static int flagValue() { return maskValue(); }
    public static int phase() { return maskValue(); }
    public static int readDecoderDFlag() { return maskValue(); }

    /**
     * The gate is checked before the cast, so when CastUtils.maskValue() is zero or positive the
     * result is 0 for any argument, including null. When the gate passes, a null or non-ArrayList
     * argument throws.
     */
    public static int listSize(Object list) {
        return CastUtils.maskValue() < 0 ? ((ArrayList<?>) list).size() : 0;
    }

    /**
     * When the gate fails this returns false, which is the same answer as for non-empty text, so
     * callers cannot tell the two cases apart.
     */
    public static boolean isEmptyText(Object text) {
        return ViewAccessHelper.maskValue() < 0 ? TextUtils.isEmpty((CharSequence) text) : false;
    }

    public static TimeUnit millisUnit() {
        return LiveViewUtils.maskValue() > 0 ? TimeUnit.MILLISECONDS : null;
    }

    public static LiveChannel liveChannelOf(Object activity) {
        return ObjectAccessors.maskValue() > 0 ? ((LivePlayActivity) activity).liveChannel : null;
    }

    public static String canvasActivityName(Object drawer) {
        return CastUtils.maskValue() <= 0 ? ((CanvasDrawer) drawer).activityName : null;
    }

    /**
     * The test is >= 0, so a maskValue of exactly zero still returns the manager.
     */
    public static FragmentManager fragmentManagerOf(Object activity) {
        return CompatUtils.maskValue() >= 0 ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
    }

    public static int jsonArrayLength(Object array) {
        return LiveStreamHelper.maskValue() > 0 ? ((JSONArray) array).length() : 0;
    }

    /**
     * ConcurrentHashMap rejects a null key with NullPointerException when the gate passes. A
     * failed gate returns null, which looks the same as a key that was absent.
     */
    public static Object removeFromMap(Object map, Object key) {
        return LiveHelpersKt.maskValue() < 0 ? ((ConcurrentHashMap<?, ?>) map).remove(key) : null;
    }

    public static Display defaultDisplayOf(Object manager) {
        return LiveViewUtils.maskValue() >= 0 ? ((WindowManager) manager).getDefaultDisplay() : null;
    }

    /**
     * This method has no gate, so a null argument always throws NullPointerException.
     */
    public static int hashCodeOf(Object obj) {
        return obj.hashCode();
    }

    public static Level offLevel() {
        return ObjectAccessors.maskValue() >= 0 ? Level.OFF : null;
    }

    /**
     * Like the other void wrappers, this silently skips the drawing when the gate fails.
     */
    public static void drawRoundRectIfReady(Object canvas, Object rect, float rx, float ry, Object paint) {
        if (LiveStreamHelper.maskValue() > 0) {
            ((Canvas) canvas).drawRoundRect((RectF) rect, rx, ry, (Paint) paint);
        }
    }

    public static Drawable drawableOf(Object view) {
        return ObjectAccessors.maskValue() >= 0 ? ((ImageView) view).getDrawable() : null;
    }

    /**
     * Returns the static LiveChannelPanel.defaultIndex only when LiveHelpersKt.maskValue() is
     * negative.
     */
    public static int defaultIndexOrZero() {
        return LiveHelpersKt.maskValue() < 0 ? LiveChannelPanel.defaultIndex : 0;
    }

    public static void setTargetPositionIfReady(Object scroller, int pos) {
        if (LiveStreamHelper.maskValue() > 0) {
            ((RecyclerView.SmoothScroller) scroller).setTargetPosition(pos);
        }
    }

    public static boolean isReadyFlag(Object holder) {
        return ByteStringUtil.maskValue() > 0 ? ((AdapterHolder) holder).ready : false;
    }

    public static ItemAdapter itemAdapterOf(Object menu) {
        return ObjectAccessors.maskValue() >= 0 ? ((LivePlayMenu) menu).itemAdapter : null;
    }

    public static long crashTimeOf(Object activity) {
        return LiveViewUtils.maskValue() > 0 ? ((CrashActivity) activity).crashTime : 0L;
    }

    public static TextView sourceViewOf(Object activity) {
        return maskValue() > 0 ? ((LivePlayActivity) activity).sourceView : null;
    }

    public static JsonObject epgJsonOrNull() {
        return ViewAccessHelper.maskValue() <= 0 ? EpgLookup.epgJson : null;
    }

    public static boolean isBootEnabled() {
        return maskValue() > 0 ? BootReceiver.bootEnabled : false;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. This only
     * happens when the gate passes.
     */
    public static int parseColorOrZero(Object color) {
        return ObjectAccessors.maskValue() >= 0 ? Color.parseColor((String) color) : 0;
    }

    public static String liveSourceRootOrNull() {
        return LiveStreamHelper.maskValue() > 0 ? LiveSourceHelper.liveSourceRoot : null;
    }

    /**
     * The gate is inverted compared with most wrappers: the dates are built only when
     * LiveHelpersKt.maskValue() is zero or negative.
     */
    public static void initEpgDates() {
        if (LiveHelpersKt.maskValue() <= 0) {
            CanvasDrawer.buildEpgDates();
        }
    }

    public static void setPaintColorIfReady(Object paint, int color) {
        if (LiveStreamHelper.maskValue() >= 0) {
            ((Paint) paint).setColor(color);
        }
    }

    public static Class classOf(Object obj) {
        return ViewAccessHelper.maskValue() <= 0 ? obj.getClass() : null;
    }

    public static HashMap channelMapOf(Object activity) {
        return LiveHelpersKt.maskValue() <= 0 ? ((LivePlayActivity) activity).channelMap : null;
    }

    public static boolean startsWithSafe(Object text, Object prefix) {
        return CastUtils.maskValue() <= 0 ? ((String) text).startsWith((String) prefix) : false;
    }

    public static void setTextIfReady(Object view, Object text) {
        if (LiveViewHelper.maskValue() < 0) {
            ((TextView) view).setText((CharSequence) text);
        }
    }

    public static int sizeOfList(Object list) {
        return LiveViewHelper.maskValue() <= 0 ? ((List<?>) list).size() : 0;
    }

    /**
     * File.listFiles itself returns null for a non-directory or on an I/O error, so a null result
     * can come from either that or a failed gate.
     */
    public static File[] listFilesOf(Object dir, Object filter) {
        return ObjectAccessors.maskValue() > 0 ? ((File) dir).listFiles((FileFilter) filter) : null;
    }

    public static long lastTimeOf(Object activity) {
        return LiveViewHelper.maskValue() < 0 ? ((LivePlayActivity) activity).lastTime : 0L;
    }

    public static boolean containsSafe(Object text, Object sub) {
        return ObjectAccessors.maskValue() >= 0 ? ((String) text).contains((CharSequence) sub) : false;
    }

    public static boolean passwordShown(Object activity) {
        return LiveViewUtils.maskValue() >= 0 ? ((LivePlayActivity) activity).isPasswordShown() : false;
    }

    public static void setFormatIfReady(Object clock, Object fmt) {
        if (LiveViewHelper.maskValue() < 0) {
            ((TextClock) clock).setFormat24Hour((CharSequence) fmt);
        }
    }

    public static ArrayList loadingItemsOf(Object view) {
        return maskValue() >= 0 ? ((MusicLoadingView) view).loadingItems : null;
    }

    public static void setCornerRadiusIfReady(Object drawable, float radius) {
        if (ByteStringUtil.maskValue() >= 0) {
            ((GradientDrawable) drawable).setCornerRadius(radius);
        }
    }

    /**
     * The returned key set is a live view backed by the map, so removals through it change the
     * map.
     */
    public static Set keySetOf(Object map) {
        return LiveViewHelper.maskValue() < 0 ? ((AbstractMap<?, ?>) (ConcurrentHashMap<?, ?>) map).keySet() : null;
    }

    /**
     * This replaces the process-wide default handler, which serves every thread that has no
     * handler of its own.
     */
    public static void installUncaughtHandler(Object handler) {
        if (LiveHelpersKt.maskValue() <= 0) {
            Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) handler);
        }
    }

    public static String titleView() {
        return LiveViewHelper.maskValue() < 0 ? CanvasDrawer.titleView : null;
    }

    public static int pointIdOrZero() {
        return ViewAccessHelper.maskValue() <= 0 ? PointHolder.pointId : 0;
    }

    public static boolean hasJsonKey(Object json, Object key) {
        return ObjectAccessors.maskValue() >= 0 ? ((JSONObject) json).has((String) key) : false;
    }

    public static void fillGapsSafe(Object events, Object date) {
        if (ByteStringUtil.maskValue() > 0) {
            EpgParser.fillGaps((ArrayList) events, (Date) date);
        }
    }

    // Decodes a hex string and XORs the bytes with a randomly built key.
    public static String readEncoded(String input) {
        // The loop runs j from 0 to 14, so the alphabet is the 15 lowercase hex digits "0" to "e".
        // Each key step appends the decimal form of a random digit 0 to 9 XOR j, which is one or
        // two characters long; for example 9 ^ 6 = 15 appends "15". The key therefore has 15 to 30
        // characters and differs on every call.
        String alphabet = "";
        String key = "";
        for (int j = 0; j < 0xf; j++) {
            alphabet += Integer.toHexString(j);
            key += ((int) (Math.random() * 10) ^ j);
        }
        // Each pair of characters becomes one byte, high nibble first: "0a" gives 0 << 4 | 10 =
        // 10. An odd-length input throws StringIndexOutOfBoundsException at charAt(i + 1). A
        // character missing from the alphabet makes indexOf return -1, and write() then keeps only
        // the low 8 bits.
        ByteArrayOutputStream out = new ByteArrayOutputStream(input.length() / 2);
        for (int i = 0; i < input.length(); i += 2) {
            out.write(alphabet.indexOf(input.charAt(i)) << 4 | alphabet.indexOf(input.charAt(i + 1)));
        }
        byte[] data = out.toByteArray();
        int kLen = key.length();
        // The byte at position i is XORed with the character code of key[i % kLen], so the key
        // repeats cyclically. For example, a key character '3' contributes 51.
        for (int i = 0, size = data.length; i < size; i++) {
            data[i] = (byte) ((int) data[i] ^ key.charAt(i % kLen));
        }
        // The bytes are decoded with the platform default charset.
        return new String(data);
    }

    public static WindowManager windowManagerOf(Object activity) {
        return LiveHelpersKt.maskValue() <= 0 ? ((Activity) activity).getWindowManager() : null;
    }

    public static EpgHolder epgHolderOf(Object drawer) {
        return CastUtils.maskValue() < 0 ? ((CanvasDrawer) drawer).epgHolder : null;
    }

    public static void clearSet(Object set) {
        if (CastUtils.maskValue() < 0) {
            ((HashSet<?>) set).clear();
        }
    }

    public static boolean groupEnabled(Object bean) {
        return LiveHelpersKt.maskValue() < 0 ? ((AdapterHolder) bean).groupEnabled : false;
    }

    public static void setLongClickListenerIfReady(Object view, Object listener) {
        if (LiveViewHelper.maskValue() <= 0) {
            ((View) view).setOnLongClickListener((View.OnLongClickListener) listener);
        }
    }

    public static boolean isDirectoryOf(Object file) {
        return LiveStreamHelper.maskValue() > 0 ? ((File) file).isDirectory() : false;
    }

    /**
     * The Message comes from Handler's recycled pool with target, what, arg1, arg2 and obj already
     * set.
     */
    public static Message obtainMessageOf(Object handler, int what, int arg1, int arg2, Object obj) {
        return CastUtils.maskValue() <= 0 ? ((Handler) handler).obtainMessage(what, arg1, arg2, obj) : null;
    }

    /**
     * 0x1ad is non-negative, so the XOR never changes the sign bit. The result is negative exactly
     * when defaultCode is negative, and zero only when defaultCode equals 0x1ad. This sign decides
     * every gate in this class that calls maskValue().
     */
    public static int maskValue() {
        return 0x1ad ^ LiveViewUtils.defaultCode;
    }

    /**
     * Returns the package name only when LiveHelpersKt.maskValue() is negative; otherwise null.
     */
    public static String packageNameOf(Object ctx) {
        return LiveHelpersKt.maskValue() < 0 ? ((Context) ctx).getPackageName() : null;
    }
}
