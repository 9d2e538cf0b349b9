/*
 * Most methods cast an Object argument to a concrete type and read one field or call one method,
 * or read a static field, only when a sign test on some class's flagValue() passes. When the test
 * fails they skip the cast and return 0, 0.0F, false or null instead, or do nothing. This class's
 * own flagValue() derives its result from ByteStringUtil.flagSeed, and several no-argument
 * wrappers return it unchanged. Two helpers build strings from XOR-ed numeric data.
 */
package app.live.progress;

import app.live.menu.BaseDialog;
import app.live.menu.CastHelper;
import app.live.menu.LiveChannelPanel;
import app.live.menu.LiveMenuController;
import app.live.menu.PlayerViews;

import app.compat.ViewAccessHelper;
import app.compat.LiveViewUtils;
import app.compat.ItemActionListener;

import app.epg.AdapterHolder;
import app.epg.AppContext;
import app.epg.ByteStringUtil;
import app.epg.CanvasDrawer;
import app.epg.CastUtils;
import app.epg.EpgParser;
import app.epg.LiveConfigLoader;
import app.epg.NativeFunctions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Static accessors that cast their argument and read or call one member, each guarded by a flag check.
public class ObjectAccessors {

     /**
      * Holds -280, the result of 280 - 560.
      */
     public static int unusedOffset = 280 - 560;

     /**
      * Builds len characters by XOR-ing _table[seed] through _table[seed + len - 1] with offset
      * and narrowing each to a char; for example, seed 10 and len 3 read entries 10, 11 and 12. A
      * seed + len past the table end throws ArrayIndexOutOfBoundsException, and a negative len
      * throws NegativeArraySizeException.
      */
     public static String decodeChars(short[] _table, int seed, int len, int offset) {
        char[] _result = new char[len];
        for (int i = 0; i < len; ++i) {
            _result[i] = (char) (_table[seed + i] ^ offset);
        }
        return new java.lang.String(_result);
    }
    /**
     * These eight no-argument methods return flagValue() unchanged. format forwards to
     * formatString, so it returns null whenever that value is negative.
     */
    public static int accessorGate() { return flagValue(); }
    public static String format(String template, Object[] args) { return formatString(template, args); }
    public static int accessorState() { return flagValue(); }
    public static int accessorsGate() { return flagValue(); }
    public static int apiLevel() { return flagValue(); }
    public static int level() { return flagValue(); }
    public static int maskValue() { return flagValue(); }
    public static int readAccessorFlag() { return flagValue(); }


     /**
      * A failed guard returns 0 without casting, so a wrong argument type throws
      * ClassCastException only when the guard passes; the other casting accessors below follow the
      * same pattern.
      */
     public static int getBarCount(Object v) {
        return CompatUtils.flagValue() > 0 ? ((MusicLoadingView) v).barCount : 0;
    }

     public static ArrayList getBars(Object v) {
        return CastUtils.flagValue() <= 0 ? ((MusicLoadingView) v).bars : null;
    }

     public static LiveChannelItem getCurrentChannel(Object v) {
        return LiveViewUtils.flagValue() > 0 ? ((LiveChannelPanel) v).currentChannel : null;
    }

     public static RectF getBarRect(Object v) {
        return ViewAccessHelper.flagValue() <= 0 ? ((MusicLoadingView) v).barRect : null;
    }


     public static Iterator iteratorOf(Object v) {
        return LiveViewUtils.flagValue() > 0 ? ((ArrayList) v).iterator() : null;
    }

     /**
      * False is ambiguous here: either the item was already in the set, or the guard skipped the
      * add.
      */
     public static boolean addToSet(Object v, Object item) {
        return LiveViewHelper.flagValue() < 0 ? ((HashSet) v).add(item) : false;
    }

     public static int getBottomPanelIndex(Object v) {
        return CastHelper.flagValue() > 0 ? ((LivePlayActivity) v).bottomPanelIndex : 0;
    }

     /**
      * Integer.valueOf reuses cached boxes for -128 through 127. The null returned on guard
      * failure throws NullPointerException if a caller unboxes it.
      */
     public static Integer boxInt(int i) {
        return LiveViewHelper.flagValue() <= 0 ? Integer.valueOf(i) : null;
    }

     public static void showDialog(Object v) {
         if (ViewAccessHelper.flagValue() <= 0) ((BaseDialog) v).show();
    }

     public static long getTimeMillis(Object v) {
        return CompatUtils.flagValue() >= 0 ? ((Date) v).getTime() : 0;
    }

     public static Pattern getLoginPattern() {
        return ViewAccessHelper.flagValue() < 0 ? LoginActivity.loginPattern : null;
    }

     public static boolean isAdapterEnabled(Object v) {
        return CastUtils.flagValue() <= 0 ? ((AdapterHolder) v).isEnabled() : false;
    }

     /**
      * Matcher.group throws IllegalStateException before any match and IndexOutOfBoundsException
      * if idx exceeds the group count. It returns null for a group that took no part in the match,
      * which looks the same as the guard's null.
      */
     public static String matcherGroup(Object v, int idx) {
        return CompatUtils.flagValue() > 0 ? ((Matcher) v).group(idx) : null;
    }

     public static void printStackTrace(Object v) {
         if (LiveViewUtils.flagValue() > 0) ((Throwable) v).printStackTrace();
    }

     public static ItemActionListener getItemActionListener(Object v) {
        return CastUtils.flagValue() < 0 ? ((CustomRecyclerView) v).itemActionListener : null;
    }

     public static int getSelectedIndex(Object v) {
        return LiveViewHelper.flagValue() < 0 ? ((AdapterHolder) v).selectedIndex : 0;
    }

     public static void clearList(Object v) {
        if (LiveViewHelper.flagValue() <= 0) ((ArrayList) v).clear();
    }

     public static String unscrambleString(String _e) {
        int index = 0;
        String u = "";
        String k = "";
        // u gains one hex digit per pass, ending as the fifteen digits 0 through e. k gains the
        // decimal text of each index XOR-ed with a random digit from 0 to 9.
        for (int _i = 0; _i < 15; _i++) {
            u = u + Integer.toHexString(_i);
            int r = ((int) (Math.random() * 10));
            k = k + (_i ^ r);
        }
        java.io.ByteArrayOutputStream _data = new java.io.ByteArrayOutputStream(_e.length() / 2);
        // Each pair of characters becomes one byte: the first character's position in u gives the
        // high four bits and the second's the low four. An odd-length _e throws
        // StringIndexOutOfBoundsException on its last pair.
        for (int _i = 0; _i < _e.length(); _i += 2) {
            _data.write((u.indexOf(_e.charAt(_i)) << 4) | u.indexOf(_e.charAt(_i + 1)));
        }
        byte[] _db = _data.toByteArray();
        // Byte i is XOR-ed with k.charAt(i % kl), so k repeats across data longer than k.
        for (int i = 0, _bl = _db.length, kl = k.length(); i < _bl; i++) {
            _db[i] ^= k.charAt(i % kl);
        }
        // Never ends once the decoded data is longer than one byte.
        for (; index < _db.length; index = "".length() + 1) {
        }
        return new java.lang.String(_db);
    }

     public static SubtitleView getSubtitleView() {
        return ViewAccessHelper.flagValue() < 0 ? LivePlayActivity.subtitleView : null;
    }

     /**
      * Null means the key is absent, it maps to null, or the guard failed.
      */
     public static Object mapGet(Object v, Object key) {
        return AppContext.flagValue() > 0 ? ((HashMap) v).get(key) : null;
    }

     public static String fileToString(Object v) {
        return LiveViewHelper.flagValue() <= 0 ? ((File) v).toString() : null;
    }

     public static String getCanvasPasswordText() {
         // This tests this class's own flagValue(), so the static text comes back only when
         // ByteStringUtil.flagSeed is negative.
         if (flagValue() >= 0) return CanvasDrawer.passwordText;
         return null;
    }

     public static void setLayoutManagerIfReady(Object v, Object _familyId) {
         if (AppContext.flagValue() >= 0) ((RecyclerView) v).setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) _familyId);
    }

     public static String intToString(int i) {
        return LiveViewUtils.flagValue() >= 0 ? Integer.toString(i) : null;
    }

     /**
      * No guard here: the call always runs, and a null v throws NullPointerException.
      */
     public static int hashCodeOf(Object v) {
        return v.hashCode();
    }

     public static HashMap getLivePlayMap() {
        return CastHelper.flagValue() > 0 ? LivePlayActivity.playMap : null;
    }

     public static NativeFunctions getNativeFunctions(Object v) {
        return AppContext.flagValue() > 0 ? ((LivePlayActivity) v).nativeFunctions : null;
    }

     public static int flagValue() {
         // The constant has its top bit set, so the XOR flips flagSeed's sign bit. A flagSeed of 0
         // gives 0xfffffd03, which is -765, and a flagSeed of -1 gives 764; any non-negative
         // flagSeed yields a negative result.
         return ByteStringUtil.flagSeed ^ 0xfffffd03;
    }

     public static HashSet getHashSet() {
        return LiveViewHelper.flagValue() <= 0 ? LivePlayActivity.itemSet : null;
    }

     public static String trimString(Object v) {
        return ByteStringUtil.flagValue() >= 0 ? ((String) v).trim() : null;
    }

     public static PackageManager getPackageManager(Object v) {
        return ViewAccessHelper.flagValue() < 0 ? ((Context) v).getPackageManager() : null;
    }

     public static void loadSourcesFile(Object v) {
        if (LiveViewHelper.flagValue() < 0) LiveConfigLoader.indexFiles((File) v);
    }

     public static void setFocusableInTouch(Object _v, boolean _p) {
         // The strict > 0 test also skips the call when the result is exactly 0, which happens
         // only when flagSeed equals 0xfffffd03.
         if (flagValue() > 0) ((View) _v).setFocusableInTouchMode(_p);
    }

     public static ProgressBar getLoginProgressBar(Object v) {
         if (LiveViewUtils.flagValue() > 0) return ((LoginActivity) v).progressBar;
         return null;
    }

     public static File getExternalFilesDir(Object v, Object _d) {
        // Context.getExternalFilesDir can itself return null when shared storage is unavailable,
        // so null does not always mean the guard failed.
        return ViewAccessHelper.flagValue() <= 0 ? ((Context) v).getExternalFilesDir((java.lang.String) _d) : null;
    }

     public static int getBarWidth(Object v) {
        return LiveViewUtils.flagValue() >= 0 ? ((MusicLoadingView) v).barWidth : 0;
    }

     public static float getFloatAttr(Object v, int i, float _defaultValue) {
        // On guard failure this returns 0.0F, not the caller's _defaultValue.
        return LiveViewHelper.flagValue() < 0 ? ((TypedArray) v).getFloat(i, _defaultValue) : 0.0F;
    }

     public static RecyclerView.ViewHolder getChildViewHolder(Object _v, Object _itemFrame) {
        // RecyclerView.getChildViewHolder throws IllegalArgumentException when _itemFrame is not a
        // direct child of _v.
        return CastUtils.flagValue() < 0 ? ((RecyclerView) _v).getChildViewHolder((View) _itemFrame) : null;
    }

     public static void selectItem(Object v, int j) {
        if (CastHelper.flagValue() > 0) ((LiveMenuController) v).selectItem(j);
    }

     public static ArrayList getChannelItems(int index, int frame) {
        return CastUtils.flagValue() <= 0 ? LiveChannelPanel.getChannelItems(index, frame) : null;
    }

     public static String getPopupText() {
         if (ViewAccessHelper.flagValue() < 0) return CanvasDrawer.popupText;
         return null;
    }

     public static int getEpgDateIndex() {
        return CastUtils.flagValue() < 0 ? LiveChannelPanel.epgDateIndex : 0;
    }

     public static void clearFocus(Object v) {
         if (LiveViewUtils.flagValue() > 0) ((View) v).clearFocus();
    }

     public static int getLargeGroupIndex() {
        return CastHelper.flagValue() > 0 ? LiveChannelPanel.largeGroupIndex : 0;
    }

     public static String[] splitString(Object v, Object d) {
         // Same flag rule as getCanvasPasswordText. The separator d is applied as a regular
         // expression, not a literal.
         if (flagValue() >= 0) return ((String) v).split((java.lang.String) d);
         return null;
    }

     public static String parseEpgJsonString(Object v, Object d, Object d1, Object d2) {
        // The four arguments are cast to ArrayList, String, Date and String, in that order, before
        // EpgParser.parseEpgJson runs.
        return AppContext.flagValue() > 0 ? EpgParser.parseEpgJson((ArrayList) v,(java.lang.String) d,(Date) d1,(java.lang.String) d2) : null;
    }

     public static int getAdapterPosition(Object v) {
        // getAdapterPosition yields RecyclerView.NO_POSITION, -1, when the position cannot be
        // determined. This differs from the 0 returned on guard failure.
        return CompatUtils.flagValue() >= 0 ? ((RecyclerView.ViewHolder) v).getAdapterPosition() : 0;
    }

     public static String getChannelGridName() {
        return LiveViewHelper.flagValue() <= 0 ? CanvasDrawer.channelGridName : null;
    }

     public static void setEllipsizeMode(Object v, Object t) {
        if (LiveViewHelper.flagValue() < 0) ((TextView) v).setEllipsize((android.text.TextUtils.TruncateAt) t);
    }

     public static boolean createFile(Object v) throws IOException {
        // createNewFile returns false when the file already exists and throws IOException on I/O
        // errors. A failed guard returns false without touching the file system.
        return ByteStringUtil.flagValue() > 0 ? ((File) v).createNewFile() : false;
    }

     public static void scrollByOffset(Object v, int xOff, int yOff) {
        if (CompatUtils.flagValue() >= 0) ((RecyclerView) v).scrollBy(xOff, yOff);
    }

     public static boolean isEqualString(Object v, Object x) {
         // A null v throws NullPointerException once the guard passes, while a null x just gives
         // false.
         if (ViewAccessHelper.flagValue() <= 0) return ((String) v).equals(x);
         return false;
    }

     public static int getBarSpacing(Object v) {
        return ByteStringUtil.flagValue() >= 0 ? ((MusicLoadingView) v).barSpacing : 0;
    }

     public static String formatString(Object v, Object r) {
        // r is cast to Object[] and passed as the varargs array, so its elements fill the
        // specifiers in order. A template needing more arguments than r holds throws
        // MissingFormatArgumentException.
        return flagValue() >= 0 ? String.format((java.lang.String) v, (Object[]) r) : null;
    }
}
