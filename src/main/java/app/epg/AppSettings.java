/*
 * Reads and writes the app's settings through Hawk, keyed by strings decoded from slices of the
 * short arrays below, and exposes one lazily created instance that is an AdapterHolder. Each
 * getter's slice bounds, decoder and fourth argument must match what the writer uses, or Hawk
 * finds nothing and the getter returns its default. Several getters return fixed values, and the
 * public fields keep Java defaults (0, false, null), groupEnabled aside, until code assigns them.
 */
package app.epg;

import app.live.menu.CastHelper;
import app.live.progress.HawkKeyStrings;
import app.live.progress.ObjectAccessors;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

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

    // Hawk keys of the settings menu, as their writers hide them: the cache setting
    // (LivePlayTask2), the playback setting (SettingChangeListener), the theme (cache
    // DispatchTask) and the restart type (VideoRestartListener).
    private static final short[] menuKeys = {3017, 3036, 3019, 29855, 20692, -32718, 29922, 20794, 25306, 25181,
            22763, 773, 784, 785, 26283, 20583, 1896, 1902, 1897, 1898, -26848, -26775};

    // Hawk keys of the settings lists of LivePlayTask2 types 3, 11 and 5 and of the option picker,
    // as their listeners hide them: ChannelSwitchListener, the menu's TrackSelectListener,
    // PlayerTypeListener and UpdateCallback.
    private static final short[] listKeys = {28195, 24127, 23305, 30667, 23833, -31537, 28394, 27844, 23018,
            -27695, -27355, 28503, 23161, -31979, -28094, 25300, 29101};

    /** The Hawk key of the shortcut addresses (ShortcutsDialog). */
    public static final String SHORTCUTS = "shortcuts";

    // Defaults read by the settings list, the player and the dialogs.
    public int dialogHelper;
    public int bottomPanel;
    public int decodeMode;
    public int PageLoader;
    public int renderType;
    public int settingAdapter;
    public int channelIndex;
    public int aspectRatio;
    public int decoderType;
    public int messageDelay;
    public int scaleCode;
    public boolean flagPref;
    public boolean sourceSwitchFlag;
    public boolean flipFlop;
    public boolean screenLocked;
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

    /**
     * Plain getters of the ready and enabled fields, both false until assigned.
     */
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
        // Double-checked like AppContext; creating an AdapterHolder is what lets
        // AdapterHolder.instance cast the result.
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
        // Checks the key exactly as given, without decoding it.
        return Hawk.contains(key);
    }

    /** Stores the live source address list (a restored backup writes its merged list here). */
    public static void setItems(ArrayList items) {
        // Overwrites the whole stored list; no merge happens here.
        Hawk.put(CompatUtils.decodeShorts(keys, 0, 13, 2909), items);
    }

    /** The address item of the live source in use. */
    public static AddressItem currentChannel() {
        // With nothing stored, a new empty AddressItem is returned, not null, and it is not saved.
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
        // Hawk returns the stored int, or 0 when the key is absent, so callers never see null.
        return Hawk.get(CompatUtils.decodeShorts(keys, 18, 7, 1578), 0);
    }

    public int getDayMode() {
        return getLiveType();
    }

    /**
     * The setting of the hour from which the daily EPG cleanup runs, 0 to 11 (XmltvParser.getLineIndex
     * maps it to the hour). None is stored: 0, so the first start of a day.
     */
    public int getLineIndex() {
        // Constant; no Hawk read happens, so no stored value can change the hour.
        return 0;
    }

    /** The cache setting (LivePlayTask2 type 2 stores it), 0 until one is picked. */
    public int cacheSetting() {
        // The three menu settings read below use different decoder classes on the same array; each
        // slice must keep its own decoder.
        return Hawk.get(CastHelper.decodeShorts(menuKeys, 0, 7, 2956), 0);
    }

    /** The playback setting (SettingChangeListener stores it), 0 until one is picked. */
    public int playbackSetting() {
        return Hawk.get(ObjectAccessors.decodeChars(menuKeys, 7, 4, 2020), 0);
    }

    /** The restart type (VideoRestartListener stores it), 0 until one is picked. */
    public int restartType() {
        return Hawk.get(CastHelper.decodeShorts(menuKeys, 16, 6, 1850), 0);
    }

    /**
     * The theme picked in the theme dialog (cache DispatchTask stores it); -1 (none, which
     * ThemeDrawables.applyTheme paints as its fallback theme) until one is picked.
     */
    public int getThemeIndex() {
        // Unlike the other menu settings the default is -1, so callers must handle a negative
        // index.
        return Hawk.get(HawkKeyStrings.decodeShorts(menuKeys, 11, 5, 0x35D), -1);
    }

    /** What a played-back programme's seek bar counts (LivePlayUpdater mode 3): 0 its time. */
    public int progressMode() {
        return 0;
    }

    /**
     * The player type picked in the settings: the decoder setting the player is made with
     * (app.player.util.BaseDialog.applyPlayerSettings), 0 the system player.
     */
    public int getPlayerType() {
        // The decoderType field is the fallback, 0 unless code assigned it; a stored value always
        // takes precedence.
        return Hawk.get(app.live.menu.LiveMenuController.DECODER_KEY, decoderType);
    }

    /**
     * How a played-back programme's seek bar runs (LivePlayTask2): 0 over the programme's span,
     * else over the stream's own position. No setting changes it.
     */
    public int buildEpgDates() {
        return 0;
    }

    /** Whether a channel with catch-up gets the 24-hour catch-up seek bar (LivePlayTask2). */
    public boolean isEpgAvailable() {
        return true;
    }

    /** The EPG source (an XMLTV address or file) the loaded m3u's header names; "" for none. */
    public String epgUrl() {
        // Reads the static epgUrl that ChannelListHost.parseChannels builds, so it reflects every
        // source parsed so far.
        return ChannelListHost.epgUrl;
    }

    /** The Hawk key of the update check's address (updateUrl, read at the start); "" for no check. */
    public static final String UPDATE_URL = "update_url";

    /**
     * Whether the channel panel's info views show fixed texts instead of the playing channel's EPG
     * (LivePlayUpdater mode 0): so while no EPG source is named and no JSON EPG config is loaded.
     */
    public boolean isEpgEnabled() {
        // Example: after an m3u header naming a guide, epgUrl is non-empty and this turns false.
        return epgUrl().isEmpty() && LiveConfigLoader.sourceObjects.isEmpty();
    }

    /** Whether a channel with catch-up can be time-shifted (LivePlayUpdater modes 2 and 3). */
    public boolean isTimeShiftEnabled() {
        return true;
    }

    /** Whether the channel panel shows its large-group list (on wide screens). */
    public boolean isGroupListEnabled() {
        // groupEnabled starts true, the only public field with a non-default initial value.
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
        // Returns the focused field, false until code sets it.
        return focused;
    }

    /** The setting ChannelSwitchListener stores (LivePlayTask2 type 3), 0 until one is picked. */
    public int channelSwitchSetting() {
        // Each of these list settings uses its own decoder class and fourth argument; keep them
        // paired with the writer's.
        return Hawk.get(app.compat.LiveViewUtils.decodeChars(listKeys, 0, 4, 2319), 0);
    }

    /** The player type PlayerTypeListener stores (LivePlayTask2 type 5), 0 until one is picked. */
    public int playerTypeSetting() {
        return Hawk.get(ObjectAccessors.decodeChars(listKeys, 9, 4, 1398), 0);
    }

    /** The setting of LivePlayTask2 type 10: no code in the tree stores it, so its default. */
    public int decodeMode() {
        // Returns the field of the same name; Java lets fields and methods share names.
        return decodeMode;
    }

    /** The EPG setting the menu's TrackSelectListener stores (LivePlayTask2 type 11), 0 until one is picked. */
    public int epgSource() {
        // Reads slice 4–8 of listKeys, between the channel-switch and player-type slices.
        return Hawk.get(ObjectAccessors.decodeChars(listKeys, 4, 5, 1765), 0);
    }

    /** The option picked in the option picker (UpdateCallback stores it), 0 until one is picked. */
    public int getOptionIndex() {
        // A missing key yields 0, the first option.
        return Hawk.get(ShortArrayStringDecoder8.decodeShorts(listKeys, 13, 4, 2771), 0);
    }

    /** Stores the shortcut address list. */
    public void saveShortcuts(java.util.List shortcuts) {
        // The list is stored under the plain key SHORTCUTS, with no decoding.
        Hawk.put(SHORTCUTS, shortcuts);
    }
}
