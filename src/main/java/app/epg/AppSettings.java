package app.epg;

import com.github.tvbox.osc.bean.AddressItem;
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
    public boolean groupEnabled;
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

    /** Stores the option list shown by the EPG options dialog. */
    public static void setItems(ArrayList items) {
        throw new UnsupportedOperationException("issue 4");
    }

    /** The address item of the live source in use. */
    public static AddressItem currentChannel() {
        throw new UnsupportedOperationException("issue 4");
    }

    public AddressItem getLiveInfo() {
        return currentChannel();
    }

    /** The live source type; 2 marks an address that is refreshed daily. */
    public int getLiveType() {
        throw new UnsupportedOperationException("issue 4");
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

    public int channelUrl() {
        throw new UnsupportedOperationException("issue 4");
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

    public boolean isEpgEnabled() {
        throw new UnsupportedOperationException("issue 6");
    }

    public boolean isTimeShiftEnabled() {
        throw new UnsupportedOperationException("issue 6");
    }

    public boolean isGroupListEnabled() {
        throw new UnsupportedOperationException("issue 5");
    }

    public boolean isLargeGroupSkipped() {
        throw new UnsupportedOperationException("issue 5");
    }

    public boolean isLocked() {
        throw new UnsupportedOperationException("issue 5");
    }

    /** Stores the shortcut address list. */
    public void saveShortcuts(List shortcuts) {
        throw new UnsupportedOperationException("issue 7");
    }
}
