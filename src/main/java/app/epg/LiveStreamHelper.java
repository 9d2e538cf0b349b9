/*
 * Wraps single field reads and calls on live-playback activities, views, settings, maps and
 * iterators behind static methods that take untyped Object arguments, cast them to the concrete
 * type and perform one access. Each method first compares an int from one of several flag methods
 * against zero, using differing operators (>, >=, <, <=), and returns 0, false or null, or does
 * nothing, when that comparison fails. Two string helpers rebuild text by XOR, from a short array
 * or from a hex string. The trailing typed methods take a SimpleWebView and route through the
 * Object-based accessors.
 */
package app.epg;

import app.live.epg.EpgSource;

import app.live.progress.ObjectAccessors;
import app.live.progress.LiveViewHelper;
import app.live.progress.LiveDivider;

import app.live.menu.PlayerViews;
import app.live.menu.LivePlayMenu;
import app.live.menu.CastHelper;
import app.live.menu.LiveChannelPanel;

import app.live.cache.ListAdapterHolder;

import app.compat.ShortArrayDecoder;
import app.compat.StringDecoderB;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.nagasoft.player.VJPlayer;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

// Static accessors; each one only acts when its guard value passes, otherwise it returns a default.
public class LiveStreamHelper {

    public static int seed = 669;

    // XORs each short of the slice with the key and returns the resulting characters
    public static String decodeShorts(short[] shorts, int offset, int length, int key) {
        // The result always has exactly length characters; offset + length past the array end
        // throws ArrayIndexOutOfBoundsException before any string is built.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // The XOR is done in int and then cut to the low 16 bits by the char cast, so a
            // negative short still maps to a single UTF-16 unit.
            chars[i] = (char) (shorts[offset + i] ^ key);
        }
        return new String(chars);
    }
    /**
     * These five return maskedFlag() unchanged, so at any moment they all agree with each other
     * and with every gate that calls maskedFlag directly.
     */
    public static int apiLevel() { return maskedFlag(); }
    public static int maskValue() { return maskedFlag(); }
    public static int status() { return maskedFlag(); }
    public static int streamGate() { return maskedFlag(); }
    public static int streamState() { return maskedFlag(); }


    /**
     * The guard is strictly positive, and the fallback 0 is also a possible group value, so a
     * result of 0 can come from either path.
     */
    public static int currentGroup() {
        return CompatUtils.flagValue() > 0 ? LiveChannelPanel.selectedGroup : 0;
    }


    /**
     * Unlike the > 0 gate in currentGroup, >= 0 lets a flag of exactly 0 through; false is
     * returned both on a failed gate and when Handler.sendMessage itself reports failure.
     */
    public static boolean sendHandlerMessage(Object handler, Object message) {
        return CompatUtils.flagValue() >= 0 ? ((Handler) handler).sendMessage((Message) message) : false;
    }

    /**
     * Runs only when check() is strictly positive; with ShortArrayStringDecoder8.seed at its
     * initial value check() is 862, so the release happens.
     */
    public static void releaseViews(Object playerViews) {
        if (ShortArrayStringDecoder8.check() > 0) ((PlayerViews) playerViews).release();
    }



    public static String concatStrings(Object first, Object second) {
        // String.concat throws NullPointerException on a null second argument, and a failed gate
        // also yields null, not an empty string.
        return CastHelper.phase() > 0 ? ((String) first).concat((String) second) : null;
    }


    public static int maskedFlag() {
        // Recomputed on every call, so any change to ObjectAccessors.unusedOffset changes the sign
        // seen by every maskedFlag gate in this class at once.
        return 0xfffffc68 ^ ObjectAccessors.unusedOffset;
    }

    public static void applyIndeterminate(Object progressBar, boolean indeterminate) {
        if (ObjectAccessors.level() >= 0) ((ProgressBar) progressBar).setIndeterminate(indeterminate);
    }


    public static int colorOf(Object resources, int id) {
        // A failed gate gives 0, which as an ARGB int is fully transparent black and cannot be
        // told apart from a real resource color of that value.
        return ObjectAccessors.level() >= 0 ? ((Resources) resources).getColor(id) : 0;
    }



    // Hex-decodes the input and XORs the bytes with a random digit key
    public static String decodeHexXor(String in) {
        // After the loop below, d holds toHexString of 0 through 14, "0123456789abcde", so a hex
        // digit's value is its position in d.
        String d = "";
        String key = "";

        for (int offset = 0; offset < 15; offset++) {
            d = new StringBuffer().append(d).append(Integer.toHexString(offset)).toString();
            // Each step appends a random digit 0-9 XORed with the offset, written in decimal; for
            // example offset 12 with digit 3 appends "15", so the key is at least 15 characters
            // long and its length and content change on every call.
            key = new StringBuffer().append(key).append((int)(Math.random() * 10) ^ offset).toString();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(in.length() / 2);
        for (int offset = 0; offset < in.length(); offset += 2) {
            // Only lowercase digits present in d are found; any other character gives -1, and
            // write keeps just the low 8 bits of the combined int. An odd-length input throws
            // StringIndexOutOfBoundsException on the final charAt.
            baos.write((d.indexOf(in.charAt(offset)) << 4) | d.indexOf(in.charAt(offset + 1)));
        }
        byte[] bytes = baos.toByteArray();
        int keyLen = key.length();
        // Each key character is an ASCII digit, so every byte is XORed with a code from 0x30 to
        // 0x39, cycling through the key by offset % keyLen.
        for (int offset = 0, len = bytes.length; offset < len; offset++) {
            bytes[offset] ^= key.charAt(offset % keyLen);
        }
        for (int offset = 0; offset < bytes.length; offset++) {
        }
        // The bytes are turned into text with the platform default charset.
        return new String(bytes );
    }


    public static PorterDuff.Mode srcInMode() { return StringDecoderB.mode() >= 0 ? PorterDuff.Mode.SRC_IN : null; }
    public static boolean isPlaybackPending() { return CastHelper.phase() >= 0 ? LiveChannelPanel.playbackPending : false; }

    public static boolean isTaskRoot(Object activity) { return ObjectAccessors.level() >= 0 ? ((Activity) activity).isTaskRoot() : false; }

    public static float getDuration(Object webView) { return ShortArrayStringDecoder8.check() >= 0 ? ((SimpleWebView) webView).duration : 0F; }
    public static void applyColor(Object drawable, int color) { if (StringDecoderB.mode() > 0) ((GradientDrawable) drawable).setColor(color); }


    /**
     * Reads the activity field directly, without calling any method on the activity; the cast
     * throws ClassCastException if the argument is not a LivePlayActivity.
     */
    public static EpgSource getEpgParser(Object activity) { return maskedFlag() > 0 ? ((LivePlayActivity) activity).epgParser : null; }
    public static LiveDivider getRightDivider(Object activity) { return StringDecoderB.mode() >= 0 ? ((LivePlayActivity) activity).rightDivider : null; }
    public static VJPlayer getPlayer(Object activity) { return maskedFlag() > 0 ? ((LivePlayActivity) activity).vjPlayer : null; }
    public static java.util.HashMap getChannelMap() { return CastHelper.phase() > 0 ? ChannelListHost.channelMap : null; }
    public static void setFocusListener(Object view, Object listener) { if (CastHelper.phase() >= 0) ((View) view).setOnFocusChangeListener((View.OnFocusChangeListener) listener); }
    public static PopupWindow getPopupWindow(Object menu) { return ShortArrayStringDecoder8.check() > 0 ? ((LivePlayMenu) menu).popupWindow : null; }
    /**
     * Gated on stage() <= 0, whereas the other LiveHelpersKt gates here use < 0, so a stage of
     * exactly 0 passes this gate but not those.
     */
    public static Drawable getDrawable(Object context, int id) { return LiveHelpersKt.stage() <= 0 ? ContextCompat.getDrawable((Context) context, id) : null; }
    public static ListAdapterHolder getListAdapterHolder() { return CompatUtils.flagValue() >= 0 ? ListAdapterHolder.instance : null; }
    public static Object nextItem(Object iterator) { return CompatUtils.flagValue() > 0 ? ((java.util.Iterator<?>) iterator).next() : null; }
    public static int getScaleCode(Object settings) { return CastHelper.phase() >= 0 ? ((AppSettings) settings).scaleCode : 0; }
    public static int lengthOf(Object text) { return LiveHelpersKt.stage() < 0 ? ((CharSequence) text).length() : 0; }
    public static Context getAppContext(Object context) { return ObjectAccessors.level() > 0 ? ((Context) context).getApplicationContext() : null; }
    public static EpgParser getParserInstance() { return LiveHelpersKt.stage() < 0 ? EpgParser.getInstance() : null; }
    /**
     * No gate applies here; a null argument throws NullPointerException.
     */
    public static int hashCodeOf(Object s) { return s.hashCode(); }
    public static String getSettingsLabel(Object settings) { return CompatUtils.flagValue() > 0 ? ((AppSettings) settings).label : null; }
    public static int getVisibility(Object view) { return ShortArrayStringDecoder8.check() > 0 ? ((View) view).getVisibility() : 0; }
    public static LiveChannelPanel getChannelPanel() { return CastHelper.phase() >= 0 ? com.github.tvbox.osc.ui.activity.LivePlayActivity.channelPanel : null; }
    public static boolean containsKey(Object map, Object key) { return LiveHelpersKt.stage() < 0 ? ((java.util.HashMap<?, ?>) map).containsKey(key) : false; }
    public static float getLoadingProgress(Object view) { return maskedFlag() > 0 ? ((com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView) view).loadingProgress : 0F; }
    public static androidx.fragment.app.FragmentTransaction beginTransaction(Object fm) { return LiveHelpersKt.stage() < 0 ? ((androidx.fragment.app.FragmentManager) fm).beginTransaction() : null; }
    public static void dismissPopup(Object popup) { if (ObjectAccessors.level() >= 0) ((PopupWindow) popup).dismiss(); }
    public static int getLoadingCount(Object view) { return ShortArrayDecoder.tier() <= 0 ? ((com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView) view).loadingCount : 0; }
    /**
     * HashMap.remove returns the previous value or null, so null means either no mapping or a
     * failed gate.
     */
    public static Object removeKey(Object map, Object key) { return ShortArrayStringDecoder8.check() > 0 ? ((java.util.HashMap<?, ?>) map).remove(key) : null; }
    public static boolean isKeyRepeatPending(Object settings) { return StringDecoderB.mode() > 0 ? ((AppSettings) settings).keyRepeatPending : false; }
    public static void applyThemeIfEnabled(int themeIndex) { if (maskedFlag() > 0) app.epg.ThemeDrawables.applyTheme(themeIndex); }
    public static Context getContext(Object view) { return ShortArrayDecoder.tier() <= 0 ? ((View) view).getContext() : null; }
    public static String getDefaultTag() { return LiveViewHelper.index() <= 0 ? BaseDialog.defaultTag : null; }
    public static boolean hasNextItem(Object iterator) { return maskedFlag() >= 0 ? ((java.util.Iterator<?>) iterator).hasNext() : false; }
    public static BaseDialog newInstance() { return CastHelper.phase() > 0 ? BaseDialog.getInstance() : null; }
    /**
     * Returns the value previously stored under the key, or null if there was none or the gate
     * failed.
     */
    public static Object putValue(Object map, Object key, Object value) { return LiveHelpersKt.stage() < 0 ? ((HashMap) map).put(key, value) : null; }
    public static void setFixedSize(Object recyclerView, boolean hasFixedSize) { if (StringDecoderB.mode() >= 0) ((RecyclerView) recyclerView).setHasFixedSize(hasFixedSize); }
    public static void initWebSettings(Object webView) { if (ShortArrayStringDecoder8.check() >= 0) ((SimpleWebView) webView).initSettings(); }
    public static boolean isScrolling(Object view) { return CompatUtils.flagValue() > 0 ? ((CustomRecyclerView) view).isScrolling : false; }
    public static int computeSize(Object view, float size) { return ShortArrayDecoder.tier() < 0 ? ((MusicLoadingView) view).computeSize(size) : 0; }
    public static android.widget.TextView getTitleView(Object activity) { return maskedFlag() >= 0 ? ((LoginActivity) activity).titleView : null; }
    /**
     * The only accessor here gated on ShortArrayStringDecoder9.state, and it runs when that value
     * is zero or negative.
     */
    public static void resetWebView(Object webView) { if (ShortArrayStringDecoder9.state() <= 0) ((SimpleWebView) webView).resetState(); }
    public static int lastIndexOfText(Object text, Object target) { return ShortArrayStringDecoder8.check() >= 0 ? ((String) text).lastIndexOf((String) target) : 0; }
    public static java.util.HashMap getGroupMap(Object activity) { return LiveViewHelper.index() < 0 ? ((LivePlayActivity) activity).groupMap : null; }
    public static String getDefaultTagValue() { return ShortArrayStringDecoder8.check() > 0 ? BaseDialog.tagValue : null; }
    public static void unbindService(Object context, Object connection) { if (LiveViewHelper.index() < 0) ((Context) context).unbindService((android.content.ServiceConnection) connection); }
    public static void setMarqueeLimit(Object textView, int repeatLimit) { if (CastHelper.phase() >= 0) ((TextView) textView).setMarqueeRepeatLimit(repeatLimit); }
    public static String getSourceName(Object settings) { return maskedFlag() > 0 ? ((AppSettings) settings).sourceName : null; }
    public static String formatDate(Object format, Object date) { return ObjectAccessors.level() > 0 ? ((java.text.DateFormat) format).format((java.util.Date) date) : null; }
    /**
     * RGB_565 stores 2 bytes per pixel and has no alpha channel.
     */
    public static Bitmap.Config defaultBitmapConfig() { return LiveHelpersKt.stage() <= 0 ? Bitmap.Config.RGB_565 : null; }
    public static xyz.doikki.videoplayer.player.AbstractPlayer.PlayerEventListener getPlayerEventListener(Object webView) { return ShortArrayDecoder.tier() <= 0 ? ((SimpleWebView) webView).playerEventListener : null; }
    public static java.util.HashMap getChannelHashMap() { return ShortArrayDecoder.tier() < 0 ? ChannelListHost.channelHashMap : null; }

    // Names SimpleWebView calls these accessors by.
    public static void bindWebView(SimpleWebView webView) { initWebSettings(webView); }
    /**
     * Reads the listener through the accessor and discards it, so the call has no effect beyond
     * the gate check and the field read.
     */
    public static void bindPlayerListener(SimpleWebView webView) { getPlayerEventListener(webView); }
    public static float getDurationSeconds(SimpleWebView webView) { return getDuration(webView); }
    /**
     * Calls the view directly, with no flag gate, unlike its three neighbours.
     */
    public static com.tencent.smtt.sdk.WebViewClient getWebViewClient(SimpleWebView webView) { return webView.getWebViewClient(); }

}
