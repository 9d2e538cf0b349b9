package app.epg;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one settings object (also reached as {@link AdapterHolder} and through
 * {@link AppContext#instance()}). The public fields are the defaults the callers pass to
 * Hawk.get for settings they read themselves; the getters read the settings whose Hawk keys
 * only the settings code knows.
 */
public class AppSettings {
    public static AppSettings sInstance;
    // Hawk keys, as the settings code's callers hide them: the live source addresses
    // (LivePlayTask), the address in use on its own (AddressSaveClickListener) and the live
    // source type picked in the settings list (app.live.cache.LivePlayUpdater).
    private static final short[] keys = {2865, 2868, 2859, 2872, 2818, 2856, 2863, 2865, 2818, 2865, 2868, 2862, 2857,
            3007, 2986, 3005, 23754, 23738, 1647, 1658, 1645, -28727, 25018, 31313, 20897};

    // Defaults read by the settings list, the player and the dialogs.
    public int dialogHelper;
    public int bottomPanel;
    public int decodeMode;
    public int PageLoader;
    public int channelUrl;
    public int settingAdapter;
    public int channelIndex;
    public int initialized;
    public int keyCodeMap;
    public int messageDelay;
    public int scaleCode;
    public boolean flagPref;
    public boolean sourceSwitchFlag;
    public boolean flipFlop;
    public boolean channelGroup;
    public boolean keyRepeatPending;
    public boolean cacheEnabled;
    public boolean localEnabled;
    public String label;
    public String sourceName;
    public String updateUrl;

    // Read by accessors in other classes.
    public int count;
    public String epgInfoIndex;
    public String pendingText;
    public String playerTypeName;
    public boolean navigationFlag;
    public boolean ready;
    public boolean enabled;
    public boolean focused;
    /** The channel panel's large-group list shows (on wide screens). */
    public boolean groupEnabled = true;
    public String title;
    public int selectedIndex;

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The shared settings object, created on first use. It is made as an {@link AdapterHolder} so
     * the one object serves under both names.
     */
    public static AppSettings instance() {
        if (sInstance == null) {
            synchronized (AppSettings.class) {
                if (sInstance == null) {
                    sInstance = new AdapterHolder();
                }
            }
        }
        return sInstance;
    }

    public static AppSettings getInstance() {
        return instance();
    }

    /** Whether a value is stored under the key. */
    public static boolean contains(String key) {
        return Hawk.contains(key);
    }

    /** Stores the live source address list (a restored backup writes its merged list here). */
    public static void setItems(ArrayList items) {
        Hawk.put(CompatUtils.decodeShorts(keys, 0, 13, 2909), items);
    }

    /** The address item of the live source in use. */
    public static AddressItem currentChannel() {
        return Hawk.get(CompatUtils.decodeShorts(keys, 13, 5, 3066), new AddressItem());
    }

    public AddressItem getLiveInfo() {
        return currentChannel();
    }

    /**
     * The live source type, the position picked in the settings list (0 until one is picked); 2
     * marks an address that is refreshed daily.
     */
    public int getLiveType() {
        return Hawk.get(CompatUtils.decodeShorts(keys, 18, 7, 1578), 0);
    }

    public int getDayMode() {
        return getLiveType();
    }

    /** The stored line-count setting, 0 to 11 (see XmltvParser.getLineIndex). */
    public int getLineIndex() {
        throw new UnsupportedOperationException("issue 4");
    }

    public int keyCodeMap() {
        throw new UnsupportedOperationException("issue 4");
    }

    public int toastText() {
        throw new UnsupportedOperationException("issue 4");
    }

    public int toastDrawable() {
        throw new UnsupportedOperationException("issue 4");
    }

    public int speedFactor() {
        throw new UnsupportedOperationException("issue 4");
    }

    public int PageLoader() {
        throw new UnsupportedOperationException("issue 4");
    }

    public int decodeMode() {
        throw new UnsupportedOperationException("issue 4");
    }

    public int epgSource() {
        throw new UnsupportedOperationException("issue 4");
    }

    /** The selected row of the live source type list: the live source type. */
    public int channelUrl() {
        return getLiveType();
    }

    public int encodedData() {
        throw new UnsupportedOperationException("issue 4");
    }

    public int progressMode() {
        throw new UnsupportedOperationException("issue 4");
    }

    public int getThemeIndex() {
        throw new UnsupportedOperationException("issue 7");
    }

    public int getOptionIndex() {
        throw new UnsupportedOperationException("issue 7");
    }

    public int getPlayerType() {
        throw new UnsupportedOperationException("issue 5");
    }

    public int buildEpgDates() {
        throw new UnsupportedOperationException("issue 6");
    }

    public boolean isEpgAvailable() {
        throw new UnsupportedOperationException("issue 6");
    }

    /**
     * Whether the channel panel's info views show fixed texts instead of the playing channel's EPG
     * (LivePlayUpdater mode 0): so while no EPG is loaded (issue 6 loads it).
     */
    public boolean isEpgEnabled() {
        return true;
    }

    public boolean isTimeShiftEnabled() {
        throw new UnsupportedOperationException("issue 6");
    }

    /** Whether the channel panel shows its large-group list (on wide screens). */
    public boolean isGroupListEnabled() {
        return groupEnabled;
    }

    /**
     * Whether channel numbers also count the first large group (LivePlayUpdater mode 1). No code
     * in the tree stores this setting, so it stays at its default: not skipped.
     */
    public boolean isLargeGroupSkipped() {
        return false;
    }

    /** The lock: only the first large group is open (the flag isLockedFlag reads too). */
    public boolean isLocked() {
        return focused;
    }

    /** Stores the shortcut address list. */
    public void saveShortcuts(List shortcuts) {
        throw new UnsupportedOperationException("issue 7");
    }
}
