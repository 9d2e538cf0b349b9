/*
 * Wraps single platform and app calls (field reads, Android view and handler calls, collection and
 * date operations) in static methods that take untyped Object arguments, cast them and run the
 * call only when a state value read from another class passes a comparison with zero. When the
 * check fails they return null, 0 or false, or do nothing. Several gates use mask(), which
 * combines a fixed constant with LiveViewUtils.defaultCode, so that one value decides many of
 * them. Two helpers turn numeric or hex input back into strings by XOR.
 */
package com.github.tvbox.osc.ui.tv.live;

import app.live.progress.LoginPanel;
import app.live.progress.ObjectAccessors;
import app.live.progress.LiveViewHelper;

import app.live.cache.ListAdapter;
import app.live.cache.LivePlayTask;
import app.live.cache.PlayerWebViewClient;

import app.live.menu.PlayerViews;
import app.live.menu.CastHelper;

import app.compat.ViewAccessHelper;
import app.compat.LiveViewUtils;

import app.epg.CanvasDrawer;
import app.epg.ThemeDrawables;
import app.epg.CatchupUrlBuilder;
import app.epg.LiveConfigLoader;
import app.epg.AdapterHolder;
import app.epg.XmltvParser;
import app.epg.CastUtils;
import app.epg.LiveStreamHelper;
import app.epg.ByteStringUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

// Static accessors; each call is gated by a state check from another class.
public class LiveHelpersKt {
    public static int marker = 925;

    /**
     * Reads length values from arr starting at start and XORs each with key, keeping the low 16
     * bits as a char. For example, arr {73, 104}, start 0, length 2 and key 1 give chars 72 and
     * 105, "Hi". If start + length exceeds arr.length, an ArrayIndexOutOfBoundsException is
     * thrown; a length of zero yields an empty string.
     */
    public static String decodeShortArray(short[] arr, int start, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (arr[start + i] ^ key);
        }
        return new String(chars);
    }
    /**
     * These seven methods each just return mask(), so a caller gating on any of them sees the same
     * number.
     */
    public static int apiLevel() { return mask(); }
    public static int helpersGate() { return mask(); }
    public static int liveGate() { return mask(); }
    public static int maskValue() { return mask(); }
    public static int readLiveHelperFlag() { return mask(); }
    public static int stage() { return mask(); }
    public static int status() { return mask(); }

    /**
     * Each accessor casts its Object arguments only after its gate passes, so a wrong argument
     * type raises ClassCastException only when the gate holds. The operator differs per method (>=
     * 0 here but > 0 in loadSourcesIfReady), so a state of exactly zero enables some calls and
     * disables others.
     */
    public static void applyAntiAlias(Object paint, boolean value) { if (LiveStreamHelper.streamState() >= 0) ((Paint) paint).setAntiAlias(value); }
    public static void loadSourcesIfReady(Object file, Object source) { if (LiveStreamHelper.streamState() > 0) LiveConfigLoader.loadSources((File) file, (String) source); }
    /**
     * Unlike its neighbours, this has no gate, so a null value throws NullPointerException.
     */
    public static int hashOf(Object value) { return value.hashCode(); }
    public static String channelListName() { return CompatUtils.compatState() > 0 ? CanvasDrawer.channelList : null; }
    public static Locale chineseLocale() { return ViewAccessHelper.accessState() < 0 ? Locale.CHINESE : null; }
    public static void finishActivity(Object activity) { if (CastUtils.castUtilsState() <= 0) ((Activity) activity).finish(); }
    public static GradientDrawable liveBottomBg() { return LiveStreamHelper.streamState() >= 0 ? ThemeDrawables.liveBgBottom : null; }
    public static String appendSegmentOf(Object builder, Object key, int value) { return CompatUtils.compatState() >= 0 ? LivePlayTask.appendSegment((StringBuilder) builder, (String) key, value) : null; }
    /**
     * Returns what FragmentTransaction.commit() returns when the gate passes and 0 otherwise, so
     * the result alone does not show whether a commit ran.
     */
    public static int commitTransaction(Object transaction) { return LiveViewUtils.viewUtilsState() > 0 ? ((FragmentTransaction) transaction).commit() : 0; }
    public static void reloadPlayerOf(Object activity) { if (ObjectAccessors.accessorState() >= 0) ((LivePlayActivity) activity).reloadPlayer(); }
    public static boolean isEnabled(Object holder) { return ViewAccessHelper.accessState() < 0 ? ((AdapterHolder) holder).enabled : false; }
    public static String liveUrlOrNull() { return CastHelper.castState() >= 0 ? LivePlayActivity.liveUrl : null; }
    public static PopupWindow containerOf(Object views) { return LiveViewHelper.viewHelperState() < 0 ? ((PlayerViews) views).container : null; }
    public static void removeCallback(Object handler, Object runnable) { if (ObjectAccessors.accessorState() > 0) ((Handler) handler).removeCallbacks((Runnable) runnable); }
    public static LoginPanel rightPanelOf(Object activity) { return LiveViewUtils.viewUtilsState() >= 0 ? ((LoginActivity) activity).rightPanel : null; }
    /**
     * Returns the same builder with value appended in decimal, or null when the gate fails, so
     * chained calls on the result need the gate to hold.
     */
    public static StringBuilder appendInt(Object builder, int value) { return CastUtils.castUtilsState() < 0 ? ((StringBuilder) builder).append(value) : null; }
    /**
     * Runs only when castUtilsState() is zero or negative; passing currentPid() ends the calling
     * process itself.
     */
    public static void killProcessById(int pid) { if (CastUtils.castUtilsState() <= 0) android.os.Process.killProcess(pid); }
    public static void setViewEnabled(Object view, boolean enabled) { if (LiveViewUtils.viewUtilsState() > 0) ((View) view).setEnabled(enabled); }
    public static Long boxLong(long value) { return LiveViewHelper.viewHelperState() <= 0 ? Long.valueOf(value) : null; }
    public static void getDisplaySize(Object display, Object point) { if (LiveViewUtils.viewUtilsState() > 0) ((Display) display).getSize((Point) point); }
    public static void setFocusability(Object group, int focusability) { if (ViewAccessHelper.accessState() <= 0) ((ViewGroup) group).setDescendantFocusability(focusability); }
    /**
     * Returns the int field named channelList on the adapter, not a list.
     */
    public static int listChannelCount(Object adapter) { return ObjectAccessors.accessorState() > 0 ? ((ListAdapter) adapter).channelList : 0; }
    public static boolean canReadFile(Object file) { return ByteStringUtil.byteStringState() >= 0 ? ((File) file).canRead() : false; }
    /**
     * Returns Handler.post's result, true when the runnable was queued. mask() must be zero or
     * negative for the post to happen; otherwise nothing is queued and false comes back.
     */
    public static boolean postRunnable(Object handler, Object runnable) { return mask() <= 0 ? ((Handler) handler).post((Runnable) runnable) : false; }
    public static int hashOfString(Object text) { return ViewAccessHelper.accessState() < 0 ? ((String) text).hashCode() : 0; }
    public static Paint.Style fillStyle() { return ByteStringUtil.byteStringState() >= 0 ? Paint.Style.FILL : null; }
    public static int currentPid() { return ViewAccessHelper.accessState() <= 0 ? android.os.Process.myPid() : 0; }
    /**
     * Needs mask() to be strictly negative, so at zero this returns null while postRunnable would
     * still post.
     */
    public static Window windowOf(Object activity) { return mask() < 0 ? ((Activity) activity).getWindow() : null; }
    public static boolean isEmptyString(Object text) { return LiveStreamHelper.streamState() >= 0 ? ((String) text).isEmpty() : false; }
    public static boolean makeDirs(Object file) { return CompatUtils.compatState() > 0 ? ((File) file).mkdirs() : false; }
    /**
     * Returns the child view's adapter position via the layout manager; a 0 from a failed gate
     * looks the same as the first position.
     */
    public static int positionOf(Object manager, Object view) { return mask() < 0 ? ((RecyclerView.LayoutManager) manager).getPosition((View) view) : 0; }
    public static void recycleTypedArray(Object array) { if (ObjectAccessors.accessorState() > 0) ((TypedArray) array).recycle(); }
    /**
     * Calls toString on value, so a null value throws once the gate passes.
     */
    public static String stringOf(Object value) { return ObjectAccessors.accessorState() >= 0 ? value.toString() : null; }
    public static void setCalendarTime(Object calendar, Object date) { if (ViewAccessHelper.accessState() <= 0) ((Calendar) calendar).setTime((Date) date); }
    public static Iterator iteratorOf(Object set) { return mask() < 0 ? ((Set) set).iterator() : null; }
    public static Object mapGet(Object map, Object key) { return ByteStringUtil.byteStringState() >= 0 ? ((Map) map).get(key) : null; }
    public static View findViewOf(Object dialog, int id) { return CastHelper.castState() > 0 ? ((Dialog) dialog).findViewById(id) : null; }
    /**
     * Reads the static flag on CatchupUrlBuilder; false from a failed gate looks the same as a
     * disabled flag.
     */
    public static boolean isCatchupEnabled() { return mask() <= 0 ? CatchupUrlBuilder.enabled : false; }
    public static float dimensionOf(Object array, int index, float defValue) { return CompatUtils.compatState() > 0 ? ((TypedArray) array).getDimension(index, defValue) : 0.0F; }
    public static TextView titleViewOf(Object activity) { return LiveViewHelper.viewHelperState() < 0 ? ((LivePlayActivity) activity).titleView : null; }

    // Hex-decodes the input and XORs it with a randomly built key.
    public static String decodeHex(String s) {
        int index = 0;
        String hexDigits = "";
        String key = "";
        // Fifteen passes build the lookup string "0123456789abcde" (hex digits for 0 to 14) and a
        // key of fifteen decimal numbers, each a random digit 0–9 XORed with the pass index. For
        // instance, digit 3 at pass 12 appends "15", so the key differs from call to call.
        for (int i = 0; i < 15; i++) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            key = new StringBuffer().append(key).append((int) (Math.random() * 10) ^ i).toString();
        }
        // Each pair of characters becomes one byte: the first character's index in the lookup
        // string forms the high nibble and the second's the low nibble, so "4a" gives 4 << 4 | 10
        // = 74. s must have even length, or charAt(i + 1) throws StringIndexOutOfBoundsException.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(s.length() / 2);
        for (int i = 0; i < s.length(); i += 2) {
            stream.write(hexDigits.indexOf(s.charAt(i)) << 4 | hexDigits.indexOf(s.charAt(i + 1)));
        }
        byte[] bytes = stream.toByteArray();
        int length = bytes.length;
        int keyLength = key.length();
        // Each byte is XORed with the key character at its position modulo the key length, so the
        // key repeats over longer input.
        for (int i = 0; i < length; i++) {
            bytes[i] ^= key.charAt(i % keyLength);
        }
        for (; index < bytes.length; index = "".length() + 1) {}
        return new String(bytes);
    }

    /**
     * Returns the Point's x field, or 0 when castState() is not positive.
     */
    public static int pointX(Object point) { return CastHelper.castState() > 0 ? ((Point) point).x : 0; }

    /**
     * Computed fresh on each call, so a change to LiveViewUtils.defaultCode moves every mask-based
     * gate at once.
     */
    public static int mask() {
        return 0xfffffc9b ^ LiveViewUtils.defaultCode;
    }

    /**
     * When the gate fails, no activity is started and no exception comes from startActivity.
     */
    public static void startActivityOf(Object context, Object intent) { if (ByteStringUtil.byteStringState() >= 0) ((Context) context).startActivity((Intent) intent); }
    public static Boolean boxBoolean(boolean value) { return ViewAccessHelper.accessState() <= 0 ? Boolean.valueOf(value) : null; }
    public static SimpleDateFormat xmltvTimeFormatOrNull() { return ViewAccessHelper.accessState() <= 0 ? XmltvParser.xmltvTimeFormat : null; }
    /**
     * A ParseException still propagates when the gate passes; a failed gate returns null without
     * parsing.
     */
    public static Date parseDate(Object format, Object text) throws ParseException { return LiveStreamHelper.streamState() >= 0 ? ((DateFormat) format).parse((String) text) : null; }
    public static String titleOf(Object holder) { return LiveStreamHelper.streamState() > 0 ? ((AdapterHolder) holder).title : null; }
    public static ArrayList itemsOf(Object client) { return CompatUtils.compatState() >= 0 ? ((PlayerWebViewClient) client).items : null; }
    /**
     * A failed gate returns false, the same answer as a non-empty list.
     */
    public static boolean isEmptyList(Object list) { return CastHelper.castState() >= 0 ? ((ArrayList) list).isEmpty() : false; }
}
