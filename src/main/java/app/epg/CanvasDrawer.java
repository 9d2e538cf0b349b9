/*
 * Abstract subclass of BaseDialog adding static strings, lists and paths shared by every instance,
 * two per-instance fields, and a static call that refreshes the channel panel's EPG dates.
 */
package app.epg;

import java.util.ArrayList;

/**
 * The name some callers use for {@link BaseDialog}, the store of storage paths and channel
 * sources: its path fields (topPanel, titleView, channelList, bottomPanel, ...) and
 * setLoadDoneOntListener are reached through this name too. The members below are the ones only
 * callers of this name read.
 */
public abstract class CanvasDrawer extends BaseDialog {
    /** Folder of the JS plugins that script sources name. */
    public static String pluginDir;
    /** Argument handed to the Python module's init call. */
    public static Object pythonArg;
    /**
     * All static fields stay null until assigned and are shared across every instance.
     */
    public static String[] sourceProvider;
    public static ArrayList items;
    public static String titleText;
    public static String canvasLabel;
    public static String passwordText;
    public static String popupText;
    public static String channelGridName;
    public static String menuName;

    public String activityName;
    public EpgHolder epgHolder;

    /** Refills the channel panel's EPG date list and loads the selected date's programmes. */
    public static void buildEpgDates() {
        // Needs LivePlayActivity.channelPanel to be set; while it is null this call throws
        // NullPointerException.
        com.github.tvbox.osc.ui.activity.LivePlayActivity.channelPanel.reloadEpgDates();
    }
}
