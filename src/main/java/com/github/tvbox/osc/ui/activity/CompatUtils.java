/*
 * Wraps single platform, library and app-specific calls behind static methods that take loosely
 * typed Object arguments, cast them to the concrete type, and run the call only when an integer
 * gate read from a helper class passes a sign test. Each wrapper stands alone: they share no state
 * and need no call order, and when the gate test fails they return 0, false or null without
 * touching the argument. Gates come from several helper classes and the tests vary between <0,
 * <=0, >0 and >=0, so a gate returning exactly zero runs some wrappers and skips others. Two
 * decoding routines turn number arrays or hex text into strings.
 */
package com.github.tvbox.osc.ui.activity;

import app.live.progress.NativeFunctions;
import app.live.progress.ObjectAccessors;
import app.live.progress.LiveViewHelper;

import app.live.cache.LivePlayTask;
import app.live.cache.ChannelBase;

import app.live.menu.LiveChannelPanel;
import app.live.menu.LiveMenuController;
import app.live.menu.CastHelper;

import app.compat.ViewAccessHelper;
import app.compat.LiveViewUtils;

import app.epg.CanvasDrawer;
import app.epg.AdapterHolder;
import app.epg.LiveThemeDialog;
import app.epg.ShortArrayStringDecoder9;
import app.epg.LiveStreamHelper;
import app.epg.ByteStringUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;

import okhttp3.WebSocket;

public class CompatUtils {
    public static int seed = 914;

    /**
     * 从short数组解码并为每个字符应用mask
     *
     * @param data   short数组
     * @param start  起始索引
     * @param length 字符个数
     * @param mask   掩码值
     * @return 解码后的String
     */
    public static String decodeShorts(short[] data, int start, int length, int mask) {
        // Reads the characters data[start] to data[start+length-1], so start+length must not
        // exceed data.length or the read throws ArrayIndexOutOfBoundsException, and a negative
        // length makes the char array allocation throw NegativeArraySizeException. A length of
        // zero returns an empty string.
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // Each short is XORed with the mask and then cast, keeping only the low 16 bits; for
            // example 5 with mask 3 gives the character with code 6.
            result[i] = (char) (data[start + i] ^ mask);
        }
        return new String(result);
    }
    /**
     * These seven methods all return getGateValue(), so whichever name a caller uses, it gets the
     * same number.
     */
    public static int apiLevel() { return getGateValue(); }
    public static int compatGate() { return getGateValue(); }
    public static int compatState() { return getGateValue(); }
    public static int flagValue() { return getGateValue(); }
    public static int maskValue() { return getGateValue(); }
    public static int readCompatFlag() { return getGateValue(); }
    public static int status() { return getGateValue(); }

    /**
     * 检查loading标志位
     */
    public static boolean checkLoadingFlag(Object loadingView) {
        // The cast to MusicLoadingView happens only when the gate is negative, so an object of
        // another type fails with ClassCastException only on that branch.
        return (ViewAccessHelper.viewAccessGate() < 0) ? ((MusicLoadingView)loadingView).loadingFlag : false;
    }

    /**
     * TypedArray.getColor 封装
     */
    public static int getColorSafe(Object typedArray, int index, int defaultValue) {
        return (ShortArrayStringDecoder9.decoderGate() <= 0) ? ((android.content.res.TypedArray)typedArray).getColor(index, defaultValue) : 0;
    }

    /**
     * Calendar.set(int,int) 封装
     */
    public static void setCalendarField(Object calendar, int field, int value) {
        if (ShortArrayStringDecoder9.decoderGate() <= 0) {
            ((java.util.Calendar)calendar).set(field, value);
        }
    }

    // 固定的门控值，各封装方法据此决定是否执行
    public static int getGateValue() {
        // The result depends on LiveHelpersKt.marker at the time of the call; the constant 0x120
        // is XORed with it, so equal markers give 0 and any other marker gives a nonzero value.
        return 0x120 ^ LiveHelpersKt.marker;
    }

    public static int getLayoutDimensionSafe(Object attrs, int index, int def) {
        return (LiveViewHelper.viewHelperGate() < 0) ? ((android.content.res.TypedArray)attrs).getLayoutDimension(index, def) : 0;
    }

    /**
     * Adapter.getItemCount 封装
     */
    public static int getItemCountSafe(Object adapter) {
        return (LiveHelpersKt.liveGate() <= 0) ? ((androidx.recyclerview.widget.RecyclerView.Adapter)adapter).getItemCount() : 0;
    }

    /**
     * Environment.DIRECTORY_DOCUMENTS 获取
     */
    public static String getDocumentsDirName() {
        return (LiveHelpersKt.liveGate() <= 0) ? android.os.Environment.DIRECTORY_DOCUMENTS : null;
    }

    /**
     * TextClock.setFormat12Hour 封装
     */
    public static void setClockFormat(Object clock, Object format) {
        if (LiveHelpersKt.liveGate() <= 0) {
            ((android.widget.TextClock)clock).setFormat12Hour((CharSequence)format);
        }
    }

    /**
     * LinearLayoutManager.setRecycleChildrenOnDetach 封装
     */
    public static void setRecycleChildren(Object layoutManager, boolean recycle) {
        if (ByteStringUtil.callAwardFilter() > 0) {
            ((androidx.recyclerview.widget.LinearLayoutManager)layoutManager).setRecycleChildrenOnDetach(recycle);
        }
    }

    /**
     * RecyclerView.LayoutManager.findViewByPosition 封装
     */
    public static android.view.View findViewAt(Object layoutManager, int position) {
        return (LiveViewHelper.viewHelperGate() <= 0) ? ((androidx.recyclerview.widget.RecyclerView.LayoutManager)layoutManager)
                .findViewByPosition(position) : null;
    }

    public static Level getWarningLevel() {
        // Uses the same getGateValue() test (>= 0) as getStringField, getTitleTextView,
        // getPackageInfoOrNull and orientationOf, so these either all run or all return null
        // together.
        return (getGateValue() >= 0) ? Level.WARNING : null;
    }

    public static void invokeLiveStep(Object activity, Object url) {
        if (LiveHelpersKt.liveGate() < 0) {
            ((LivePlayActivity)activity).handleUrl((String)url);
        }
    }

    public static String getStringField(Object jsonObj, Object key) throws org.json.JSONException {
        // JSONObject.getString throws JSONException when the key is absent, unlike optStringField,
        // which falls back to an empty string.
        return (getGateValue() >= 0) ? ((org.json.JSONObject)jsonObj).getString((String)key) : null;
    }

    public static WebSocket getWebSocket(Object holder) {
        return (ShortArrayStringDecoder9.decoderGate() < 0) ? ((LiveThemeDialog)holder).socket : null;
    }

    public static TextView getTitleTextView(Object activity) {
        return (getGateValue() >= 0) ? ((LivePlayActivity)activity).titleView : null;
    }

    public static PackageInfo getPackageInfoOrNull(Object packageManager, Object pkg, int flags)
            throws PackageManager.NameNotFoundException {
        // NameNotFoundException from PackageManager propagates to the caller; null comes back only
        // when the gate test fails.
        return (getGateValue() >= 0) ? ((PackageManager)packageManager).getPackageInfo((String)pkg, flags) : null;
    }

    public static StringBuilder buildLiveString(Object prefix, Object path, Object key) {
        return (ObjectAccessors.accessorsGate() >= 0) ? LivePlayTask.concat((String)prefix,
                (String)path, (String)key) : null;
    }

    public static String buildLiveText(int value, Object text) {
        return (ShortArrayStringDecoder9.decoderGate() < 0) ? LivePlayTask.buildText(value, (String)text) : null;
    }

    public static int hashCodeOf(Object obj) {
        // Has no gate, so a null argument throws NullPointerException here.
        return obj.hashCode();
    }

    public static File getCacheDirOrNull(Object context) {
        return (LiveStreamHelper.streamGate() >= 0) ? ((android.content.Context)context).getCacheDir() : null;
    }

    public static int checkPermission(Object context, Object permission) {
        return (LiveHelpersKt.liveGate() <= 0) ? ((Context)context).checkCallingOrSelfPermission((String)permission) : 0;
    }

    public static Editable getEditableText(Object editText) {
        return (ByteStringUtil.callAwardFilter() >= 0) ? ((androidx.appcompat.widget.AppCompatEditText)editText).getText() : null;
    }

    public static List shutdownExecutor(Object service) {
        // shutdownNow returns the tasks that never began running; callers get null instead when
        // the gate is zero or positive.
        return (LiveHelpersKt.liveGate() < 0) ? ((java.util.concurrent.ExecutorService)service).shutdownNow() : null;
    }

    public static boolean isChannelUrlSet(Object linkInfo) {
        // Uses a strict > 0 test, so a gate value of zero returns false here even though the >= 0
        // wrappers run.
        return (getGateValue() > 0) ? ((NativeFunctions)linkInfo).channelUrl : false;
    }

    public static String getFileName(Object file) {
        return (CastHelper.castGate() > 0) ? ((java.io.File)file).getName() : null;
    }

    public static boolean isGroupLockedAt(int groupIndex, int channelIndex) {
        // Passes both indexes through to LiveChannelPanel.isGroupLocked unchanged; it reads no
        // instance.
        return (LiveStreamHelper.streamGate() > 0) ? LiveChannelPanel.isGroupLocked(groupIndex, channelIndex) : false;
    }

    public static void overrideTransition(Object activity, int enterAnim, int exitAnim) {
        if (getGateValue() > 0) {
            ((android.app.Activity)activity).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static TextUtils.TruncateAt getMarqueeTruncate() {
        return (LiveStreamHelper.streamGate() >= 0) ? TextUtils.TruncateAt.MARQUEE : null;
    }

    public static String optStringField(Object jsonObj, Object key) {
        return (LiveViewHelper.viewHelperGate() <= 0) ? ((org.json.JSONObject)jsonObj).optString((String)key) : null;
    }

    public static String getShortcutsMenuName() {
        return (LiveViewHelper.viewHelperGate() <= 0) ? CanvasDrawer.menuName : null;
    }

    public static View getDecorViewOrNull(Object window) {
        return (LiveViewHelper.viewHelperGate() < 0) ? ((android.view.Window)window).getDecorView() : null;
    }

    public static void setCancelOnOutside(Object dialog, boolean enable) {
        if (LiveViewUtils.viewUtilsGate() > 0) {
            ((Dialog)dialog).setCanceledOnTouchOutside(enable);
        }
    }

    /**
     * FragmentTransaction.addToBackStack 封装
     */
    public static FragmentTransaction addToBackStack(Object transaction, Object name) {
        return (LiveViewUtils.viewUtilsGate() > 0) ? ((FragmentTransaction)transaction).addToBackStack((String)name) : null;
    }

    public static void setFocusableSafe(Object view, boolean focus) {
        if (ViewAccessHelper.viewAccessGate() <= 0) {
            ((View)view).setFocusable(focus);
        }
    }

    public static int getIntegerSafe(Object attrs, int def, int defValue) {
        return (ObjectAccessors.accessorsGate() >= 0) ? ((TypedArray)attrs).getInteger(def, defValue) : 0;
    }

    public static DisplayMetrics getDisplayMetrics(Object activity) {
        return (getGateValue() > 0) ? ((LivePlayActivity)activity).displayMetrics : null;
    }

    public static String getLiveActivityTag(Object activity) {
        return (getGateValue() > 0) ? ((LivePlayActivity)activity).activityTag : null;
    }

    public static int getRightPanelFlag(Object loadingView) {
        return (ShortArrayStringDecoder9.decoderGate() <= 0) ? ((MusicLoadingView)loadingView).rightPanelFlag : 0;
    }

    public static int getBarCount(Object loadingView) {
        return (LiveViewUtils.viewUtilsGate() >= 0) ? ((MusicLoadingView)loadingView).barCount : 0;
    }

    public static ArrayList getBarList(Object loadingView) {
        return (CastHelper.castGate() >= 0) ? ((MusicLoadingView)loadingView).bars : null;
    }

    public static LiveMenuController getMenuController() {
        // Reads a static field of LivePlayActivity, so no activity instance is needed.
        return (CastHelper.castGate() >= 0) ? LivePlayActivity.menuController : null;
    }

    public static Calendar newCalendar() {
        return (CastHelper.castGate() >= 0) ? Calendar.getInstance() : null;
    }

    public static GradientDrawable.Orientation defaultOrientation() {
        return (getGateValue() > 0) ? GradientDrawable.Orientation.BL_TR : null;
    }

    public static GradientDrawable.Orientation orientationOf(Object name) {
        // Enum valueOf needs the exact constant name, such as "BL_TR"; any other name throws
        // IllegalArgumentException and a null name throws NullPointerException.
        return (getGateValue() >= 0) ? GradientDrawable.Orientation.valueOf((String)name) : null;
    }

    public static int absSafe(int value) {
        // Math.abs(Integer.MIN_VALUE) stays negative because the positive value does not fit in an
        // int.
        return (LiveStreamHelper.streamGate() > 0) ? Math.abs(value) : 0;
    }

    public static ChannelBase getEpgInfoAdapter(Object liveChannelPanel) {
        return (ByteStringUtil.callAwardFilter() > 0) ? ((LiveChannelPanel)liveChannelPanel).epgInfoAdapter : null;
    }

    /**
     * 将十六进制串按字节解码后与随机生成的串逐字节异或
     */
    public static String decodeHex(String hex) {
        // index is declared here and advanced only in the XOR loop further down.
        int index = 0;
        String hexDigits = "";
        String randomKey = "";
        // After the fifteen passes hexDigits holds the lowercase digits for 0 to 14, each at the
        // position equal to its value, so indexOf turns a hex character back into its value.
        for (int digit = 0; digit < 15; digit++) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(digit)).toString();
            // Each pass appends the decimal form of a random number from 0 to 9 XORed with the
            // pass counter; results above 9 add two characters, so the key's length and content
            // differ from call to call.
            randomKey = new StringBuffer().append(randomKey).append((int) (Math.random() * 10) ^ digit).toString();
        }
        // Two hex characters make one byte, so half the input length is the initial buffer size.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(hex.length() / 2);
        while (hex.length() > 0) {
            // The first character of a pair supplies the high four bits and the second the low
            // four bits; for example a pair with values 3 and 10 gives (3 << 4) | 10 = 58.
            stream.write(hexDigits.indexOf(hex.charAt(-2)) << 4 | hexDigits.indexOf(hex.charAt(-1)));
        }
        byte[] bytes = stream.toByteArray();
        int length = bytes.length;
        int keyLength = randomKey.length();
        for (; index < length; index++) {
            // Key characters repeat every keyLength bytes; with a key of 17 characters, byte 20 is
            // XORed with key character 3.
            bytes[index] ^= randomKey.charAt(index % keyLength);
        }
        // The bytes are decoded with the platform default charset.
        return new String(bytes);
    }
}
