/*
 * Static helpers for the live-TV and EPG screens. Most take an untyped Object, cast it to a known
 * Android, JSON or app type, and read a field or call one method, but only when a gate value from
 * another helper class passes a sign test. Otherwise they return 0, false or null, or do nothing.
 * The tests differ, so a gate value of zero passes the >= 0 and <= 0 checks but fails the > 0 and
 * < 0 ones. Two decoders rebuild strings: decodeChars XORs a short array with a key, and
 * decryptString maps hex-digit pairs to bytes and XORs them with a generated key string.
 */
package app.epg;

import app.live.progress.ObjectAccessors;
import app.live.progress.LiveViewHelper;
import app.live.channel.ChannelUtils;

import app.live.menu.PlayerViews;
import app.live.menu.LiveMenuController;
import app.live.menu.CastHelper;
import app.live.menu.LiveChannelPanel;
import app.live.menu.ChannelPanelPart;

import app.compat.ViewAccessHelper;
import app.compat.LiveViewUtils;
import app.compat.ItemActionListener;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.VideoView;

public class ShortArrayStringDecoder9 {

    public static int baseOffset = -30;

    /**
     * Derived from ByteStringUtil.flagValue. XOR with 0xaf changes only the low eight bits, so the
     * result keeps the sign of flagValue, and pendingIndex's < 0 test depends on that sign.
     */
    public static int xorKey() {
        return ByteStringUtil.flagValue ^ 0xaf;
    }

    /*
     * 1. 表A：0~14 的十六进制表示依次拼接
     * 2. 表B：15 个 (0~9 随机数 XOR i) 依次拼接
     * 3. 以 charAt(-2)、charAt(-1) 在表A中查得高 4 位和低 4 位，组成字节；非空输入在此抛出 StringIndexOutOfBoundsException
     * 4. 逐字节 XOR 表B[i % B.length]，按默认字符集转为字符串返回
     */
    public static String decryptString(String encrypted) {
        // Both tables get 15 entries, built from indices 0 to 14.
        short minLen = 15;
        String tableA = "";
        String tableB = "";
        // tableA ends as "0123456789abcde", the lowercase hex digits without 'f', so an input 'f'
        // or any uppercase letter gets -1 from indexOf.
        for (short i = 0; i < minLen; i++) {
            // 追加索引的十六进制表示
            tableA = tableA + Integer.toHexString(i);
            // 追加 (0~9随机数 XOR i)
            int xorVal = i ^ (int) (Math.random() * 10);
            // Each entry is appended as decimal text, so one entry can add one or two characters:
            // i=14 with random 3 gives 13, adding "13", while i=8 with random 0 adds "8". The
            // key's content and length can differ between calls because Math.random is drawn each
            // time.
            tableB = tableB + xorVal;
        }

        // 两个字符查表拼成一个字节
        ByteArrayOutputStream bos = new ByteArrayOutputStream(encrypted.length() / 2);
        String remaining = encrypted;
        while (remaining.length() > 0) {
            char hiChar = remaining.charAt(-2);
            char loChar = remaining.charAt(-1);
            int hi = tableA.indexOf(hiChar);
            int lo = tableA.indexOf(loChar);
            // Example: hiChar 'a' (index 10) and loChar '3' (index 3) give 0xa3. A loChar missing
            // from tableA makes lo -1, so the OR is -1, and write keeps only its low eight bits,
            // giving 0xff.
            bos.write(lo | (hi << 4));
            // remaining 始终是同一个字符串，循环不会缩短输入
        }

        byte[] bytes = bos.toByteArray();
        int keyLen = tableB.length();
        for (int i = 0; i < bytes.length; i++) {
            // Each byte is XORed with the character code of a key digit, for example 0x41 with '7'
            // (0x37) gives 0x76. The index i % keyLen wraps around so the key repeats over longer
            // data.
            bytes[i] = (byte) (bytes[i] ^ tableB.charAt(i % keyLen));
        }
        // The bytes are decoded with the platform default charset, so non-ASCII results can vary
        // between devices.
        return new String(bytes);
    }

    /**
     * JSONObject.optLong returns 0 for a missing key, and a failed gate also returns 0, so callers
     * cannot tell these cases apart.
     */
    public static long optLongSafe(Object obj, Object key) {
        return ViewAccessHelper.viewAccessGate() < 0 ? ((JSONObject) obj).optLong((String) key) : 0L;
    }

    public static int recyclerIntOf(Object obj) {
        return LiveViewUtils.liveViewGate() > 0 ? ((CustomRecyclerView) obj).recyclerValue : 0;
    }

    public static boolean fileExists(Object obj) {
        return ViewAccessHelper.viewAccessGate() < 0 ? ((File) obj).exists() : false;
    }

    /**
     * Takes no argument and returns the shared AdapterHolder.instance() only when the gate is <=
     * 0.
     */
    public static AdapterHolder sharedInstance() {
        return ViewAccessHelper.viewAccessGate() <= 0 ? AdapterHolder.instance() : null;
    }

    public static LinearLayout groupLayoutOf(Object obj) {
        return CastHelper.castGate() > 0 ? ((LiveChannelPanel) obj).emptyChannelLayout : null;
    }

    public static ChannelPanelPart panelPartOf(Object obj) {
        return CastHelper.castGate() >= 0 ? ((LiveChannelPanel) obj).panelPart : null;
    }

    public static HashMap liveSourcesMap() {
        return ByteStringUtil.byteStringGate() >= 0 ? LiveConfigLoader.liveSources : null;
    }

    public static boolean isBusyFlag(Object obj) {
        return LiveStreamHelper.streamGate() > 0 ? ((MusicLoadingView) obj).isBusy : false;
    }

    /**
     * FragmentTransaction.replace returns the same transaction, so the result can be chained. Null
     * means the gate failed.
     */
    public static FragmentTransaction replaceFragment(Object transaction, int containerId, Object fragment) {
        return LiveViewUtils.liveViewGate() > 0 ? ((FragmentTransaction) transaction).replace(containerId, (Fragment) fragment) : null;
    }

    public static boolean hashSetContains(Object set, Object value) {
        return ObjectAccessors.accessorsGate() >= 0 ? ((HashSet) set).contains(value) : false;
    }

    public static int loadingIntOf(Object obj) {
        return ObjectAccessors.accessorsGate() > 0 ? ((MusicLoadingView) obj).leftLayoutValue : 0;
    }

    public static Matcher matcherOf(Object pattern, Object value) {
        return ObjectAccessors.accessorsGate() > 0 ? ((Pattern) pattern).matcher((CharSequence) value) : null;
    }

    /**
     * Unlike the opt methods, getJSONArray throws JSONException when the key is missing or its
     * value is not an array.
     */
    public static JSONArray getJsonArray(Object obj, Object key) throws JSONException {
        return CastHelper.castGate() > 0 ? ((JSONObject) obj).getJSONArray((String) key) : null;
    }

    /**
     * JSONObject.put returns the same object it was called on. A null value removes the key.
     */
    public static JSONObject putJson(Object jsonObj, Object key, Object value) throws JSONException {
        return LiveViewHelper.viewHelperGate() <= 0 ? ((JSONObject) jsonObj).put((String) key, value) : null;
    }

    public static VideoView videoViewOf(Object obj) {
        return ByteStringUtil.byteStringGate() > 0 ? ((LivePlayActivity) obj).videoView : null;
    }

    /**
     * ArrayList.add always returns true, so false here can only come from a failed gate.
     */
    public static boolean addToList(Object list, Object value) {
        return CompatUtils.compatGate() >= 0 ? ((ArrayList) list).add(value) : false;
    }

    public static boolean isLoadingFlag(Object obj) {
        return ByteStringUtil.byteStringGate() > 0 ? ((MusicLoadingView) obj).passwordLayoutFlag : false;
    }

    /**
     * TimeZone.getTimeZone falls back to GMT for an unknown id, so null can only come from a
     * failed gate.
     */
    public static TimeZone getTimeZone(Object id) {
        return ObjectAccessors.accessorsGate() > 0 ? TimeZone.getTimeZone((String) id) : null;
    }

    public static String[] lookupEntries(Object obj) {
        return ByteStringUtil.byteStringGate() >= 0 ? EpgLookup.lookup((String) obj) : null;
    }

    public static HashMap epgMap() {
        return LiveViewUtils.liveViewGate() >= 0 ? EpgParser.epgMap : null;
    }

    public static Resources resourcesOf(Object obj) {
        return LiveViewUtils.liveViewGate() > 0 ? ((Context) obj).getResources() : null;
    }

    /**
     * When the gate passes, a null argument throws NullPointerException instead of being passed
     * through.
     */
    public static Object requireNonNullSafe(Object obj) {
        return LiveViewHelper.viewHelperGate() <= 0 ? Objects.requireNonNull(obj) : null;
    }

    public static boolean postRunnable(Object obj, Object runnable) {
        return LiveStreamHelper.streamGate() >= 0 ? ((View) obj).post((Runnable) runnable) : false;
    }

    public static void setSingleLineSafe(Object obj, boolean value) {
        if (ObjectAccessors.accessorsGate() > 0) ((TextView) obj).setSingleLine(value);
    }

    public static void setLongClickableSafe(Object obj, boolean value) {
        if (ObjectAccessors.accessorsGate() >= 0) ((View) obj).setLongClickable(value);
    }

    /**
     * toLowerCase() with no argument uses the device default locale.
     */
    public static String toLower(Object obj) {
        return LiveHelpersKt.helpersGate() <= 0 ? ((String) obj).toLowerCase() : null;
    }

    public static int pointY(Object obj) {
        return LiveViewHelper.viewHelperGate() <= 0 ? ((Point) obj).y : 0;
    }

    public static void onChannelPicked(Object obj, int largeGroupIndex, int groupIndex, int channelIndex) {
        if (ByteStringUtil.byteStringGate() > 0) ((LiveChannelPanel) obj).onChannelItemPicked(largeGroupIndex, groupIndex, channelIndex);
    }

    public static String defaultSourceName() {
        return LiveHelpersKt.helpersGate() < 0 ? CanvasDrawer.bottomPanel : null;
    }

    public static String groupNameOf(Object obj) {
        return LiveHelpersKt.helpersGate() < 0 ? ((AdapterHolder) obj).playerTypeName : null;
    }

    public static Configuration getConfig(Object res) {
        return LiveHelpersKt.helpersGate() <= 0 ? ((Resources) res).getConfiguration() : null;
    }

    public static void popBackStackSafe(Object manager) {
        if (LiveViewHelper.viewHelperGate() <= 0) ((FragmentManager) manager).popBackStack();
    }

    public static String loginTitle() {
        return LiveViewUtils.liveViewGate() >= 0 ? LoginActivity.loginTitleText : null;
    }

    public static int currentGroupIndex() {
        return CompatUtils.compatGate() > 0 ? LiveMenuController.playerType : 0;
    }

    /**
     * Returns 0 both for an empty back stack and for a failed gate.
     */
    public static int backStackCount(Object manager) {
        return LiveStreamHelper.streamGate() >= 0 ? ((FragmentManager) manager).getBackStackEntryCount() : 0;
    }

    public static ChannelUtils groupStoreOf(Object obj) {
        return LiveViewUtils.liveViewGate() > 0 ? ((LivePlayActivity) obj).groupStore : null;
    }

    public static boolean hasNavigation(Object obj) {
        return ObjectAccessors.accessorsGate() > 0 ? ((AdapterHolder) obj).navigationFlag : false;
    }

    public static TextView channelTextOf(Object obj) {
        return LiveStreamHelper.streamGate() >= 0 ? ((LivePlayActivity) obj).channelText : null;
    }

    /**
     * Has no gate, so a null argument always throws NullPointerException.
     */
    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    public static void onItemAction(Object listener, int value) {
        if (CastHelper.castGate() >= 0) ((ItemActionListener) listener).onItemAction(value);
    }

    public static boolean isFocusable(Object obj) {
        return LiveStreamHelper.streamGate() > 0 ? ((View) obj).isFocusable() : false;
    }

    public static TextView epgTextOf(Object obj) {
        return ByteStringUtil.byteStringGate() > 0 ? ((PlayerViews) obj).epgText : null;
    }

    /**
     * Gated on xorKey() itself, so the static index is returned only while flagValue is negative.
     */
    public static int pendingIndex() {
        return xorKey() < 0 ? LiveChannelPanel.pendingChannelIndex : 0;
    }

    public static TextView infoTextOf(Object obj) {
        return LiveHelpersKt.helpersGate() < 0 ? ((LivePlayActivity) obj).infoText : null;
    }

    public static TextView titleTextOf(Object obj) {
        return LiveHelpersKt.helpersGate() < 0 ? ((LivePlayActivity) obj).topPanel : null;
    }

    public static void resetChannelSelections(Object obj) {
        if (LiveViewUtils.liveViewGate() >= 0) ((LiveChannelPanel) obj).resetSelections();
    }

    public static int keyCodeOf(Object obj) {
        return CastHelper.castGate() >= 0 ? ((KeyEvent) obj).getKeyCode() : 0;
    }

    public static void setCancelableSafe(Object obj, boolean value) {
        if (ObjectAccessors.accessorsGate() >= 0) ((Dialog) obj).setCancelable(value);
    }

    public static int gridCount(Object obj) {
        return LiveViewHelper.viewHelperGate() <= 0 ? ((MusicLoadingView) obj).gridCountValue : 0;
    }

    /**
     * addAll returns false for an empty collection as well as for a failed gate.
     */
    public static boolean addAllToList(Object list, Object collection) {
        return LiveHelpersKt.helpersGate() <= 0 ? ((ArrayList) list).addAll((Collection) collection) : false;
    }

    /**
     * Each output char is shorts[offset + i] XOR key, cut to 16 bits. For example, key 0x20 and
     * short 0x68 give 'H' (0x48). The method needs offset + length <= shorts.length. A negative
     * length throws NegativeArraySizeException.
     */
    public static String decodeChars(short[] shorts, int offset, int length, int key) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (shorts[offset + i] ^ key);
        }
        return new String(decoded);
    }
    /**
     * This method and the next three all return xorKey(), so they share one value and one sign,
     * both set by flagValue.
     */
    public static int decoderGate() { return xorKey(); }
    public static int readStringDecoder9Flag() { return xorKey(); }
    public static int state() { return xorKey(); }
    public static int status() { return xorKey(); }

    public static void setClickableSafe(Object obj, boolean value) {
        if (LiveStreamHelper.streamGate() > 0) ((View) obj).setClickable(value);
    }

    /**
     * When the gate passes, a null Boolean throws NullPointerException during unboxing.
     */
    public static boolean unboxBoolean(Object obj) {
        return LiveViewUtils.liveViewGate() > 0 ? ((Boolean) obj).booleanValue() : false;
    }

    public static TextView passwordTextOf(Object obj) {
        return CastHelper.castGate() >= 0 ? ((LivePlayActivity) obj).passwordText : null;
    }

    public static SimpleWebView webViewOf(Object obj) {
        return LiveHelpersKt.helpersGate() < 0 ? ((LivePlayActivity) obj).webView : null;
    }

    public static int heightOf(Object obj) {
        return LiveViewHelper.viewHelperGate() <= 0 ? ((MusicLoadingView) obj).heightValue : 0;
    }
}
