/*
 * Runs one of several background jobs, picked by the action code given at construction, so one
 * Runnable class serves every job that gets posted. Code 0 caches the live address and 1 clears
 * Glide's disk cache. Code 2 loads a JSON config from Hawk, drops expired entries and saves it
 * back. Codes 3 to 28, and any other value, forward to the matching ShortcutsMenuItem action. The
 * strings used by cases 1 and 2 are decoded at run time from slices of one shared short table.
 */
package app.live.progress;

import app.live.menu.StringCrypt;

import app.epg.AdapterHolder;
import app.epg.JsBridge;
import app.epg.LiveAddressParser;

import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.orhanobut.hawk.Hawk;

import java.util.Iterator;

import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    /**
     * Slices of this table go to three decoding helpers, each called with its own pair of numbers
     * and key. They produce the Hawk key, its default value, the expiry field name and the
     * exception message.
     */
    private static final short[] encodedTable = {(short) 1024, (short) 1026, (short) 1024, (short) 1035, (short) 1030, (short) 1063, (short) 1026, (short) 1047, (short) 1026, (short) 1396, (short) 1394, (short) 2057, (short) 2068, (short) 2064, (short) 2072, (short) 852, (short) 866, (short) 888, (short) 813, (short) 864, (short) 888, (short) 894, (short) 889, (short) 813, (short) 878, (short) 876, (short) 865, (short) 865, (short) 813, (short) 889, (short) 869, (short) 868, (short) 894, (short) 813, (short) 864, (short) 872, (short) 889, (short) 869, (short) 866, (short) 873, (short) 813, (short) 866, (short) 867, (short) 813, (short) 876, (short) 813, (short) 879, (short) 876, (short) 878, (short) 870, (short) 874, (short) 895, (short) 866, (short) 888, (short) 867, (short) 873, (short) 813, (short) 889, (short) 869, (short) 895, (short) 872, (short) 876, (short) 873};
    /**
     * Selects the branch in run(). Values outside 0 to 28 are not rejected and reach the default
     * menu action.
     */
    public final int action;

    public BackgroundTask(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                String liveUrl = AdapterHolder.instance().getLiveInfo().getLiveUrl();
                // Caches only when a URL is present and the live type is 2. Any other type, or a
                // null or empty URL, returns without doing anything.
                if (!TextUtils.isEmpty(liveUrl) && AdapterHolder.instance().getLiveType() == 2) {
                    LiveAddressParser.cacheAddress(liveUrl);
                    return;
                }
                return;
            }
            case 1: {
                Glide glide = Glide.get(App.instance);
                // 只能在非主线程清空 Glide 缓存
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // Called from the main thread, the task throws instead of clearing, so this
                    // action has to be posted to a worker thread.
                    throw new IllegalArgumentException(LiveHelpersKt.decodeShortArray(encodedTable, 15, 48, 781));
                }
                try {
                    glide.clearDiskCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            
            case 2:
                // The same key is used for the read and for the write-back, so the pruned entries
                // replace the stored config.
                String hawkKey = CompatUtils.decodeShorts(encodedTable, 0, 9, 1123);
                try {
                    AdapterHolder.instance();
                    // When nothing is stored under the key, the decoded default string is parsed
                    // instead. The result is kept in the shared JsBridge.config for other code to
                    // read.
                    String json = Hawk.get(hawkKey, LiveHelpersKt.decodeShortArray(encodedTable, 9, 2, 1295));
                    JsBridge.config = new JSONObject(json);
                    
                    // 移除已过期的条目，时间为 0 表示不过期
                    long millis = System.currentTimeMillis();
                    // Removing through the keys() iterator deletes the entry from the object
                    // itself. For example, with now = 1000, an entry with time 500 is removed,
                    // while ones with 0 or 1500 stay.
                    Iterator<String> keys = JsBridge.config.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        // An entry that is not an object, or that lacks the field, throws. That
                        // skips the save below, so the stored config stays unchanged while
                        // JsBridge.config keeps the partly pruned object.
                        long time = JsBridge.config.getJSONObject(next).getLong(StringCrypt.decodeShorts(encodedTable, 11, 4, 2173));
                        if (time != 0 && time < millis) {
                            keys.remove();
                        }
                    }
                    AdapterHolder.instance();
                    Hawk.put(hawkKey, JsBridge.config.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            // Codes 3 to 28 map one to one onto the numbered static menu actions.
            case 3:
                ShortcutsMenuItem.runMenuAction3();
                return;
            case 4:
                ShortcutsMenuItem.runMenuAction4();
                return;
            case 5:
                ShortcutsMenuItem.runMenuAction5();
                return;
            case 6:
                ShortcutsMenuItem.runMenuAction6();
                return;
            case 7:
                ShortcutsMenuItem.runMenuAction7();
                return;
            case 8:
                ShortcutsMenuItem.runMenuAction8();
                return;
            case 9:
                ShortcutsMenuItem.runMenuAction9();
                return;
            case 10:
                ShortcutsMenuItem.runMenuAction10();
                return;
            case 11:
                ShortcutsMenuItem.runMenuAction11();
                return;
            case 12:
                ShortcutsMenuItem.runMenuAction12();
                return;
            case 13:
                ShortcutsMenuItem.runMenuAction13();
                return;
            case 14:
                ShortcutsMenuItem.runMenuAction14();
                return;
            case 15:
                ShortcutsMenuItem.runMenuAction15();
                return;
            case 16:
                ShortcutsMenuItem.runMenuAction16();
                return;
            case 17:
                ShortcutsMenuItem.runMenuAction17();
                return;
            case 18:
                ShortcutsMenuItem.runMenuAction18();
                return;
            case 19:
                ShortcutsMenuItem.runMenuAction19();
                return;
            case 20:
                ShortcutsMenuItem.runMenuAction20();
                return;
            case 21:
                ShortcutsMenuItem.runMenuAction21();
                return;
            case 22:
                ShortcutsMenuItem.runMenuAction22();
                return;
            case 23:
                ShortcutsMenuItem.runMenuAction23();
                return;
            case 24:
                ShortcutsMenuItem.runMenuAction24();
                return;
            case 25:
                ShortcutsMenuItem.runMenuAction25();
                return;
            case 26:
                ShortcutsMenuItem.runMenuAction26();
                return;
            case 27:
                ShortcutsMenuItem.runMenuAction27();
                return;
            case 28:
                ShortcutsMenuItem.runMenuAction28();
                return;
            // Any other code, including negative ones, runs the default menu action.
            default:
                ShortcutsMenuItem.runDefaultMenuAction();
                return;
        }
    }
}
