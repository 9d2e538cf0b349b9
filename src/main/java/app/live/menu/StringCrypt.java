/*
 * Static helpers that decode text and make guarded calls. decodeShorts and decodeHexXor turn
 * encoded data into strings by XOR. The rest take untyped Object arguments, cast them to a
 * concrete Android, JDK or app type, and call one method or read one field. Most of these first
 * read an integer flag from another class and return a fixed value (null, false, 0) or do nothing
 * when the flag check fails. No state is shared between calls. An argument of the wrong type fails
 * at its cast with ClassCastException, and only on the branch that performs the cast.
 */
package app.live.menu;

import app.compat.LiveViewUtils;
import app.compat.ViewAccessHelper;
import app.epg.AppContext;
import app.epg.CanvasDrawer;
import app.epg.EpgModel;
import app.epg.LoadDoneListener;
import app.epg.ShortArrayStringDecoder8;
import app.epg.ShortArrayStringDecoder9;
import app.epg.AppLog;
import app.live.channel.ChannelUtils;
import app.live.config.ConfigEntry;
import app.live.progress.HawkKeyStrings;
import app.live.progress.InfoHandler;
import app.live.progress.LiveChannel;
import app.live.progress.ObjectAccessors;
import app.live.source.SourceItem;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.player.controller.LiveController;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringCrypt {
    public static int seed = 399;

    /**
     * Each output char is res[offset + i] XOR key, with the result cut to 16 bits. For example,
     * 0x61 with key 0x20 gives 0x41, 'A'. Requires offset + count <= res.length, or the loop
     * throws ArrayIndexOutOfBoundsException. A negative count fails when the array is allocated,
     * and a count of zero returns an empty string.
     */
    public static String decodeShorts(short[] res, int offset, int count, int key) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (res[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String decodeHexXor(String hex) {
        String str1 = "";
        String str2 = "";
        // str1 collects the lowercase hex digits 0 to e in order, so a digit's position in str1
        // equals its nibble value. str2 collects, as decimal text, each index XORed with a value
        // from Math.random scaled to 0..9.
        for (int i = (byte) 0; i < (short) 15; i++) {
            str1 += Integer.toHexString(i);
            str2 += (i) ^ ((int) (Math.random() * 10));
        }
        // hex到二进制
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream(hex.length() / 2);
        // The step is the length of a two-character literal, so the loop reads one pair of hex
        // digits per byte. For example, "4a" becomes (4 << 4) | 10 = 74. An odd-length input makes
        // charAt(i + 1) throw on the last pair. A digit that is not in str1 gets index -1.
        for (int i = (int) 0; i < hex.length(); i += ("我" + "X").length()) {
            baos.write((str1.indexOf(hex.charAt(i)) << 4) | str1.indexOf(hex.charAt(i + 1)));
        }
        byte[] bys = baos.toByteArray();
        // 解密
        for (int i = (byte) 0, j = bys.length, k = str2.length(); i < j; i++) {
            bys[i] = (byte) (bys[i] ^ str2.charAt(i % k));
        }
        for (int i = (byte) 0; i < bys.length; i += ("我" + "x").length()) {
        }
        // The bytes are turned into text with the platform default charset.
        return new String(bys);
    }

    /**
     * Returns null without appending when readArrayFlag is zero or positive, so callers must
     * accept a null result.
     */
    public static StringBuilder appendText(Object sb, Object text) {
        if (ViewAccessHelper.readArrayFlag() >= 0) return null;
        return ((StringBuilder) sb).append((String) text);
    }

    /**
     * Reports false without running the matcher when the decoder-8 flag is negative. This wrapper
     * and the next have opposite default results.
     */
    public static boolean matchesPattern(Object matcher) {
        if (ShortArrayStringDecoder8.readStringDecoder8Flag() < 0) return false;
        return ((Matcher) matcher).matches();
    }

    /**
     * Returns null when the decoder-9 flag is non-negative. Otherwise the usual substring bounds
     * rules apply and can throw.
     */
    public static String substringOf(Object str, int start, int end) {
        if (ShortArrayStringDecoder9.readStringDecoder9Flag() >= 0) return null;
        return ((String) str).substring(start, end);
    }

    public static String getErrorMessage(Object throwable) {
        if (ShortArrayStringDecoder8.readStringDecoder8Flag() < 0) return null;
        return ((Throwable) throwable).getMessage();
    }

    /**
     * Has no flag check, so a null obj throws NullPointerException.
     */
    public static int hashCodeOf(Object obj) {
        return obj.hashCode();
    }

    /**
     * The single-argument URLEncoder.encode uses the platform default charset.
     */
    public static String encodeUrl(Object str) {
        if (LiveHelpersKt.readLiveHelperFlag() > 0) return null;
        return URLEncoder.encode((String) str);
    }

    public static Pattern compilePattern(Object regex) {
        if (ViewAccessHelper.readArrayFlag() > 0) return null;
        return Pattern.compile((String) regex);
    }

    public static boolean isEmptySet(Object set) {
        if (LiveHelpersKt.readLiveHelperFlag() > 0) return false;
        return ((HashSet) set).isEmpty();
    }

    public static void setClickListener(Object view, Object listener) {
        if (ViewAccessHelper.readArrayFlag() > 0) return;
        ((View) view).setOnClickListener((View.OnClickListener) listener);
    }

    /**
     * Sets the layer type only when the decoder-9 flag is zero or negative, and otherwise does
     * nothing.
     */
    public static void setLayerType(Object view, int type, Object paint) {
        if (ShortArrayStringDecoder9.readStringDecoder9Flag() <= 0) {
            ((View) view).setLayerType(type, (Paint) paint);
        }
    }

    public static TypedArray obtainStyle(Object context, Object attrs, Object styleable) {
        if (ShortArrayStringDecoder9.readStringDecoder9Flag() <= 0) return ((Context) context).obtainStyledAttributes((AttributeSet) attrs, (int[]) styleable);
        return null;
    }

    /**
     * Returns 0 through the (byte) 0 literal when the flag is non-negative, and defValue is then
     * ignored.
     */
    public static int getIntAttr(Object typedArray, int index, int defValue) {
        if (ShortArrayStringDecoder9.readStringDecoder9Flag() >= 0) return (byte) 0;
        return ((TypedArray) typedArray).getInt(index, defValue);
    }

    public static DisplayMetrics getDisplayMetrics(Object resources) {
        if (LiveViewUtils.readDecoderBFlag() <= 0) return null;
        return ((Resources) resources).getDisplayMetrics();
    }

    /**
     * Returns the smaller value only when the accessor flag is positive, and otherwise returns 0
     * whatever the inputs are.
     */
    public static float minOf(float a, float b) {
        if (ObjectAccessors.readAccessorFlag() > 0) return (float) Math.min(a, b);
        return (byte) 0;
    }

    public static Object getListItem(Object list, int index) {
        if (HawkKeyStrings.readHawkFlag() <= 0) return ((List) list).get(index);
        return null;
    }

    public static View findView(Object root, int id) {
        if (HawkKeyStrings.readHawkFlag() > 0) return null;
        return ((AppCompatActivity) root).findViewById(id);
    }

    public static void destroy(Object activity) {
        if (HawkKeyStrings.readHawkFlag() <= 0) {
            ((LivePlayActivity) activity).destroy();
        }
    }

    /**
     * Ends the process through System.exit whenever the compat flag is zero or positive, and
     * returns normally when it is negative.
     */
    public static void exitApp(int statusCode) {
        if (CompatUtils.readCompatFlag() >= 0) {
            System.exit(statusCode);
        }
    }

    public static Thread.UncaughtExceptionHandler getDefaultExceptionHandler() {
        if (CompatUtils.readCompatFlag() < 0) return null;
        return Thread.getDefaultUncaughtExceptionHandler();
    }

    public static RecyclerView.Adapter getRecyclerAdapter(Object recyclerView) {
        if (CompatUtils.readCompatFlag() > 0) return ((RecyclerView) recyclerView).getAdapter();
        return null;
    }

    public static String getEpgEndSeconds(Object model) {
        if (ObjectAccessors.readAccessorFlag() >= 0) {
            return ((EpgModel) model).epgEndSeconds;
        }
        return null;
    }

    /**
     * Returns null for a non-negative hawk flag and the empty string for a negative one.
     */
    public static String emptyOrNull() {
        if (HawkKeyStrings.readHawkFlag() >= 0) return null;
        return "";
    }

    public static String[] getSourceProvider() {
        if (LiveViewUtils.readDecoderBFlag() > 0) {
            return CanvasDrawer.sourceProvider;
        }
        return null;
    }

    public static String getTopPanelText() {
        if (AppContext.readAppContextFlag() < 0) return null;
        return CanvasDrawer.topPanel;
    }

    public static String getVersionName(Object pkgInfo) {
        if (LiveViewUtils.readDecoderBFlag() < 0) return null;
        return ((PackageInfo) pkgInfo).versionName;
    }

    public static int getRightPanel(Object activity) {
        if (ObjectAccessors.readAccessorFlag() < 0) return 0;
        return ((LivePlayActivity) activity).rightPanel;
    }

    public static RelativeLayout getContainer(Object activity) {
        if (ViewAccessHelper.readArrayFlag() >= 0) return null;
        return ((LoginActivity) activity).container;
    }

    public static LiveChannel getLiveChannel(Object activity) {
        if (AppContext.readAppContextFlag() > 0) return ((LivePlayActivity) activity).liveChannel;
        return null;
    }

    /**
     * Returns Boolean.TRUE when the array flag is not positive, and null otherwise, so unboxing
     * the result can throw NullPointerException.
     */
    public static Boolean trueOrNull() {
        if (ViewAccessHelper.readArrayFlag() <= 0) return true;
        return null;
    }

    public static String getFocusedIndex(Object activity) {
        if (ShortArrayStringDecoder8.readStringDecoder8Flag() > 0) return ((LivePlayActivity) activity).focusedIndexA;
        return null;
    }

    public static int getTypeError() {
        if (ShortArrayStringDecoder8.readStringDecoder8Flag() > 0) return AppLog.typeError;
        return (byte) 0;
    }

    /**
     * (byte) 1 < (byte) 0 is a constant false, so no message is sent while the hawk flag is
     * non-negative.
     */
    public static boolean sendEmptyMessage(Object handler, int what) {
        if (HawkKeyStrings.readHawkFlag() >= 0) return (byte) 1 < (byte) 0;
        return ((Handler) handler).sendEmptyMessage(what);
    }

    public static String getErrorMsg(Object model) {
        if (ShortArrayStringDecoder8.readStringDecoder8Flag() <= 0) return null;
        return ((EpgModel) model).error_msg;
    }

    public static String getChannelIndex(Object model) {
        if (LiveViewUtils.readDecoderBFlag() > 0) return ((EpgModel) model).channelIndex;
        return null;
    }

    public static String getPathOf(Object file) {
        if (ObjectAccessors.readAccessorFlag() > 0) return ((File) file).getPath();
        return null;
    }

    /**
     * Reads the view's activity field when the decoder-B flag is non-negative, and otherwise
     * yields the same constant false as above.
     */
    public static boolean isRecyclerActive(Object recyclerView) {
        if (LiveViewUtils.readDecoderBFlag() >= 0) return ((CustomRecyclerView) recyclerView).activity;
        return (byte) 1 < (byte) 0;
    }

    public static int itemCountOf(Object epgList) {
        if (LiveHelpersKt.readLiveHelperFlag() > 0) return (byte) 0;
        return ((CustomRecyclerView) epgList).getItemCount();
    }

    /**
     * Forwards the click only when the decoder-D flag is non-negative. Otherwise the call has no
     * effect.
     */
    public static void onEpgItemClick(Object activity, int position, int x, int y, boolean fromKey, boolean focused) {
        if (CastHelper.readDecoderDFlag() >= 0) {
            ((LivePlayActivity) activity).onEpgItemClick(position, x, y, fromKey, focused);
        }
    }

    /**
     * Reports the activity's loading field when the live-helper flag is not positive, and false
     * otherwise.
     */
    public static boolean isPending(Object activity) {
        if (LiveHelpersKt.readLiveHelperFlag() <= 0) return ((LivePlayActivity) activity).loading;
        return (byte) 1 < (byte) 0;
    }

    public static void setLoadListener(Object canvas, Object listener) {
        if (ShortArrayStringDecoder8.readStringDecoder8Flag() < 0) return;
        ((CanvasDrawer) canvas).setLoadDoneOntListener((LoadDoneListener) listener);
    }

    /**
     * Reports false, meaning not writable, when the decoder-D flag is not positive, without
     * checking the file.
     */
    public static boolean isWritable(Object file) {
        if (CastHelper.readDecoderDFlag() > 0) return ((File) file).canWrite();
        return false;
    }

    public static String getAbsolutePathOf(Object file) {
        if (HawkKeyStrings.readHawkFlag() > 0) return null;
        return ((File) file).getAbsolutePath();
    }

    public static int getLeft(Object view) {
        if (ShortArrayStringDecoder9.readStringDecoder9Flag() <= 0) return ((View) view).getLeft();
        return (byte) 0;
    }

    /**
     * Returns 0 rather than Build.VERSION.SDK_INT whenever the live-helper flag is zero or
     * positive.
     */
    public static int getSdkInt() {
        if (LiveHelpersKt.readLiveHelperFlag() >= 0) return 0;
        return Build.VERSION.SDK_INT;
    }

    public static InfoHandler getLastTickTime(Object activity) {
        if (CastHelper.readDecoderDFlag() > 0) return ((LivePlayActivity) activity).lastTickTime;
        return null;
    }

    /**
     * Has no flag check. XOR with the mask flips exactly the bits set in it, so applying the same
     * XOR again gives back the original dimension value.
     */
    public static int getHawkKey() {
        return HawkKeyStrings.dimension ^ 0xFFFFFCCC;
    }

    public static SourceItem getSourceItem(Object holder) {
        if (LiveHelpersKt.readLiveHelperFlag() <= 0) return ((SourceItemHolder) holder).sourceItem;
        return null;
    }

    public static IndicatorSeekBar getSeekBar(Object panel) {
        if (CompatUtils.readCompatFlag() >= 0) return ((SeekBarPanel) panel).seekBar;
        return null;
    }

    public static LiveController getLiveController(Object activity) {
        if (ObjectAccessors.readAccessorFlag() > 0) return ((LivePlayActivity) activity).liveController;
        return null;
    }

    public static void setPaintStyle(Object paint, Object style) {
        if (CastHelper.readDecoderDFlag() > 0) {
            ((Paint) paint).setStyle((Paint.Style) style);
        }
    }

    public static ConfigEntry getConfigEntry(Object holder) {
        if (LiveViewUtils.readDecoderBFlag() > 0) return ((ConfigEntryHolder) holder).configEntry;
        return null;
    }

    /**
     * Returns 0 when the decoder-D flag is not positive. Callers cannot tell this from a real
     * adapter position of 0.
     */
    public static int getChildAdapterPosition(Object recyclerView, Object child) {
        if (CastHelper.readDecoderDFlag() > 0) return ((RecyclerView) recyclerView).getChildAdapterPosition((View) child);
        return 0;
    }

    /**
     * Reads Message.what only for a negative live-helper flag, and otherwise returns 0.
     */
    public static int getWhat(Object message) {
        if (LiveHelpersKt.readLiveHelperFlag() < 0) return ((Message) message).what;
        return 0;
    }

    public static boolean isFinished(Object model) {
        if (LiveHelpersKt.readLiveHelperFlag() <= 0) return ((EpgModel) model).finished;
        return false;
    }

    public static ChannelUtils getGroupStore(Object activity) {
        if (CompatUtils.readCompatFlag() >= 0) return ((LivePlayActivity) activity).groupStore;
        return null;
    }

    /**
     * Calendar.compareTo orders by time in milliseconds and returns a negative, zero or positive
     * result. When the decoder-D flag is negative the fallback of 0 reads as equal.
     */
    public static int compareCalendars(Object calendar, Object other) {
        if (CastHelper.readDecoderDFlag() >= 0) return ((Calendar) calendar).compareTo((Calendar) other);
        return 0;
    }
}
