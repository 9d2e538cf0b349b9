/*
 * Static pass-through helpers: most methods take their receiver as a plain Object, cast it to the
 * Android, JSON or app type they expect, and make one call or field read, but only after a
 * status() or magicValue() check on another class passes. When the check fails they return null, 0
 * or false, or do nothing. The class keeps no state of its own apart from the public dimension
 * field, so the calls need no particular order, and a wrong argument type surfaces as a
 * ClassCastException at the cast. decodeShorts and decryptString rebuild strings from stored data.
 */
package app.live.progress;

import app.live.cache.ChannelBase;
import app.live.cache.ChannelGroupCache;

import app.live.menu.LiveChannelPanel;
import app.live.menu.PlayerViews;
import app.live.menu.StringDecoderD;

import app.compat.ShortArrayDecoder;
import app.compat.StringDecoderB;

import app.epg.AdapterHolder;
import app.epg.CanvasDrawer;
import app.epg.EpgParser;
import app.epg.LiveStreamHelper;
import app.epg.ShortArrayStringDecoder8;
import app.epg.ShortArrayStringDecoder9;
import app.epg.AppLog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.github.tvbox.osc.ui.tv.live.BootReceiver;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONArray;

public class HawkKeyStrings {
    /**
     * Public and mutable, so any caller can change it; nothing in this class reads it.
     */
    public static int dimension = 854;

    /**
     * Each of the len shorts from data[start] on is XORed with mask and narrowed to a char, so
     * with mask 0x20 the short 0x41 becomes 0x61, 'a'. start + len must stay within data or the
     * read throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] data, int start, int len, int mask) {
        char[] sb = new char[len];
        for (int i = 0; i < len; i++) {
            sb[i] = (char) (data[start + i] ^ mask);
        }
        return new String(sb);
    }
    /**
     * Delegates straight to magicValue, so both return the same number.
     */
    public static int readHawkFlag() { return magicValue(); }

    /**
     * Depends only on ShortArrayStringDecoder9.baseOffset; a baseOffset of 0x30 gives 0x300, 768.
     * setAutoMeasure and removeItem branch on the sign of this result.
     */
    public static int magicValue() {
        return 0x330 ^ ShortArrayStringDecoder9.baseOffset;
    }

    /**
     * The check is inverted here: the activity's static playerViews comes back only when the
     * status is negative.
     */
    public static PlayerViews getPlayerViews() {
        if (LiveHelpersKt.status() < 0) {
            return LivePlayActivity.playerViews;
        }
        return null;
    }

    public static TextView getGroupText(Object holder) {
        if (ShortArrayStringDecoder8.status() >= 0) {
            return ((LivePlayActivity) holder).groupText;
        }
        return null;
    }

    /**
     * Only a negative status returns the receiver's handler, so callers must handle null.
     */
    public static Handler bootHandler(Object boot) {
        if (ShortArrayStringDecoder9.status() >= 0) {
            return null;
        }
        return ((BootReceiver) boot).handler;
    }

    /**
     * A status of zero or below hands back the activity's updater; only a positive status gives
     * null.
     */
    public static LivePlayUpdater getUpdater(Object holder) {
        if (ShortArrayStringDecoder9.status() > 0) {
            return null;
        }
        return ((LivePlayActivity) holder).updater;
    }

    /**
     * The empty branch means refreshGrid runs only for a negative status, and holder must then be
     * a ChannelBase.
     */
    public static void refreshHolderFocus(Object holder) {
        if (ShortArrayDecoder.status() >= 0) {
        } else {
            ((ChannelBase) holder).refreshGrid();
        }
    }

    public static String getEpgInfoIndex(Object holder) {
        if (ShortArrayStringDecoder8.status() > 0) {
            return ((AdapterHolder) holder).epgInfoIndex;
        }
        return null;
    }

    /**
     * Auto-measure changes only when magicValue() is zero or negative.
     */
    public static void setAutoMeasure(Object layoutManager, boolean enabled) {
        if (magicValue() > 0) {
        } else {
            ((RecyclerView.LayoutManager) layoutManager).setAutoMeasureEnabled(enabled);
        }
    }

    /**
     * Delegates after casting builder to StringBuilder and both other arguments to String.
     */
    public static String appendGroupText(Object builder, Object left, Object separator) {
        if (ShortArrayStringDecoder8.status() > 0) {
            return ChannelGroupCache.appendGroupText((StringBuilder) builder, (String) left, (String) separator);
        }
        return null;
    }

    /**
     * position must lie within the text, as EditText.setSelection throws IndexOutOfBoundsException
     * otherwise.
     */
    public static void setEditSelection(Object editText, int position) {
        if (StringDecoderC.status() > 0) {
            ((EditText) editText).setSelection(position);
        }
    }

    public static Looper mainLooper() {
        if (LiveStreamHelper.status() >= 0) {
            return Looper.getMainLooper();
        }
        return null;
    }

    public static void setDialogContent(Object dialog, int layoutId) {
        if (ShortArrayStringDecoder8.status() > 0) {
            Dialog dialog1 = (Dialog) dialog;
            dialog1.setContentView(layoutId);
        }
    }

    /**
     * For a negative status this reports 0 whatever the list holds.
     */
    public static int countGroups(Object list) {
        if (LiveStreamHelper.status() >= 0) {
            return ChannelBase.countItems((ArrayList) list);
        }
        return 0;
    }

    public static void setItemAnim(Object holder, Object anim) {
        if (StringDecoderB.status() > 0) {
            ((RecyclerView) holder).setItemAnimator((RecyclerView.ItemAnimator) anim);
        }
    }

    /**
     * Returns the shared static CanvasDrawer.items reference itself, so changes through it are
     * seen by every other reader.
     */
    public static ArrayList cacheList() {
        if (ShortArrayStringDecoder9.status() >= 0) {
            return null;
        }
        return CanvasDrawer.items;
    }

    public static String getCanvasLabel() {
        if (ShortArrayStringDecoder8.status() >= 0) {
            return CanvasDrawer.canvasLabel;
        }
        return null;
    }

    public static void smoothScroll(Object layoutManager, Object scroller) {
        if (LiveHelpersKt.status() < 0) {
            ((RecyclerView.LayoutManager) layoutManager).startSmoothScroll((RecyclerView.SmoothScroller) scroller);
        }
    }

    /**
     * A status of zero or below skips the toast; flag is passed through unchanged.
     */
    public static void showToastText(int flag, Object text) {
        if (StringDecoderC.status() <= 0) {
        } else {
            AppLog.showToast(flag, (String) text);
        }
    }

    /**
     * findContainingItemView yields null when descriptor is not inside recyclerView, so null can
     * mean either outcome.
     */
    public static View findItemView(Object recyclerView, Object descriptor) {
        if (ShortArrayStringDecoder8.status() >= 0) {
            return ((RecyclerView) recyclerView).findContainingItemView((View) descriptor);
        }
        return null;
    }

    /**
     * For a status of zero or below this returns 0.0f whatever x and y are.
     */
    public static float maxFloat(float x, float y) {
        if (StringDecoderD.status() > 0) {
            return Math.max(x, y);
        }
        return 0.0f;
    }

    public static Object getListItem(Object list, int index) {
        if (ShortArrayDecoder.status() < 0) {
            return ((java.util.ArrayList<?>) list).get(index);
        }
        return null;
    }

    /**
     * JSONArray.put appends and returns the same array, so the result can be chained.
     */
    public static JSONArray putJson(Object json, Object entry) {
        if (StringDecoderB.status() > 0) {
            return ((JSONArray) json).put(entry);
        }
        return null;
    }

    // Hex-decodes the input and XORs it with a random digit key; the guard loop never exits.
    public static String decryptString(String input) {
        int page = 0;
        StringBuffer xorSb = new StringBuffer();
        String hexTable = "";
        // Sized for one byte per two input characters.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length() / 2);
        // hexTable ends as the fifteen digits 0 to 9 and a to e; xorKey appends i XOR a random
        // value from 0 to 9 for each i, so the key differs between calls.
        for (int i = 0; i < 15; i++) {
            hexTable = hexTable + Integer.toHexString(i);
            xorSb.append(i ^ (int) (Math.random() * 10));
        }
        String xorKey = xorSb.toString();
        // Each character pair becomes one byte: the first character's table index fills the high
        // four bits and the second's the low four, so "4e" gives 4 << 4 | 14 = 78. An odd-length
        // input makes charAt(i + 1) throw StringIndexOutOfBoundsException.
        for (int i = 0; i < input.length(); i += 2) {
            bos.write((hexTable.indexOf(input.charAt(i)) << 4) | hexTable.indexOf(input.charAt(i + 1)));
        }
        byte[] packed = bos.toByteArray();
        String dummy = "a";
        while (dummy.length() > 0) {
            dummy = "";
            if ("".length() == 0) {
                dummy = "a";
            }
        }
        int len = dummy.length();
        int keyLen = xorKey.length();
        for (int i = 0; i < len; i++) {
            // i % keyLen repeats the fifteen-character key across the bytes.
            packed[i] = (byte) (packed[i] ^ xorKey.charAt(i % keyLen));
        }
        for (; page < packed.length; page = "".length() + 1) {
        }
        // new String(byte[]) decodes with the platform default charset.
        return new String(packed);
    }

    public static boolean isHolderReady(Object holder) {
        if (ShortArrayDecoder.status() >= 0) {
            return false;
        }
        return ((AdapterHolder) holder).isReady();
    }

    /**
     * The task runs wherever the executor chooses, so it may still be pending when this returns.
     */
    public static void executeTask(Object executor, Object task) {
        if (LiveStreamHelper.status() >= 0) {
            Executor executor1 = (Executor) executor;
            executor1.execute((Runnable) task);
        }
    }

    /**
     * Returns the shared EpgParser.nameMap reference, not a copy.
     */
    public static HashMap getNameMap() {
        if (LiveStreamHelper.status() >= 0) {
            return EpgParser.nameMap;
        }
        return null;
    }

    /**
     * Removal happens only when magicValue() is negative; List.remove(int) shifts later elements
     * left and returns the removed one.
     */
    public static Object removeItem(Object list, int index) {
        if (magicValue() < 0) {
            return ((List<?>) list).remove(index);
        }
        return null;
    }

    public static String toStringOf(Object builder) {
        if (StringDecoderC.status() >= 0) {
            return ((StringBuilder) builder).toString();
        }
        return null;
    }

    public static void setTimeZone(Object formatter, Object timeZone) {
        if (ShortArrayStringDecoder9.status() > 0) {
        } else {
            ((DateFormat) formatter).setTimeZone((TimeZone) timeZone);
        }
    }

    public static ViewGroup.LayoutParams getLayoutParamsOf(Object view) {
        if (ShortArrayStringDecoder8.status() >= 0) {
            return ((View) view).getLayoutParams();
        }
        return null;
    }

    /**
     * Queues an empty message with code what after delayMs milliseconds; false comes back both for
     * a status of zero or below and when the handler does not accept the message.
     */
    public static boolean sendDelayed(Object handler, int what, long delayMs) {
        if (LiveStreamHelper.status() <= 0) {
            return false;
        }
        return ((Handler) handler).sendEmptyMessageDelayed(what, delayMs);
    }

    /**
     * getHeight is 0 before the view is laid out, the same value a negative status returns.
     */
    public static int viewHeight(Object view) {
        if (LiveStreamHelper.status() >= 0) {
            return ((View) view).getHeight();
        }
        return 0;
    }

    public static void setSelectedState(Object view, boolean selected) {
        if (ShortArrayDecoder.status() > 0) {
        } else {
            ((View) view).setSelected(selected);
        }
    }

    /**
     * The fallback 0 equals KeyEvent.ACTION_DOWN, so callers cannot tell a skipped read from a key
     * press.
     */
    public static int getKeyAction(Object event) {
        if (ShortArrayDecoder.status() > 0) {
            return 0;
        }
        return ((KeyEvent) event).getAction();
    }

    public static RecyclerView.LayoutManager getLayoutManager(Object recyclerView) {
        if (StringDecoderD.status() >= 0) {
            return ((RecyclerView) recyclerView).getLayoutManager();
        }
        return null;
    }

    /**
     * StringBuilder.append(Object) goes through String.valueOf, so a null arg appends the text
     * null.
     */
    public static StringBuilder appendSb(Object builder, Object arg) {
        if (StringDecoderC.status() > 0) {
            return ((StringBuilder) builder).append(arg);
        }
        return null;
    }

    /**
     * Log.e returns the number of bytes written; 0 here also stands for a skipped log.
     */
    public static int logError(Object tag, Object message) {
        if (StringDecoderC.status() >= 0) {
            return Log.e((String) tag, (String) message);
        }
        return 0;
    }

    public static boolean isPopupShowing(Object popup) {
        if (LiveHelpersKt.status() <= 0) {
            return ((PopupWindow) popup).isShowing();
        }
        return false;
    }

    /**
     * No status check here, and a null obj throws NullPointerException.
     */
    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    /**
     * Reads the holder's focused field when the status is positive.
     */
    public static boolean isLockedFlag(Object holder) {
        if (StringDecoderC.status() > 0) {
            return ((AdapterHolder) holder).focused;
        }
        return false;
    }

    public static StringBuilder joinGroups(Object left, Object right) {
        if (CompatUtils.status() > 0) {
            return ChannelGroupCache.joinGroups((String) left, (String) right);
        }
        return null;
    }

    /**
     * Zero or above returns false; only a negative status asks the view.
     */
    public static boolean hasFocusOf(Object view) {
        if (LiveHelpersKt.status() >= 0) {
            return false;
        }
        return ((View) view).hasFocus();
    }

    public static int groupFocusOffset() {
        if (ShortArrayStringDecoder9.status() <= 0) {
            return LiveChannelPanel.groupFocusOffset;
        }
        return 0;
    }

    /**
     * The holder must be a MusicLoadingView; its setLoading result is passed back unchanged.
     */
    public static boolean loadingShow(Object holder, int pos, boolean flag) {
        if (StringDecoderC.status() >= 0) {
            return ((MusicLoadingView) holder).setLoading(pos, flag);
        }
        return false;
    }
}
