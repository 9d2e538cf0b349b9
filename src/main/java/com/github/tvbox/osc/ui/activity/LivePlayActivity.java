/*
 * Runs the live-TV screen and ties the player view, the channel panel, the settings menu and the
 * EPG together. onCreate publishes the activity as the static instance through which menu actions,
 * dialogs and tasks reach it, sets up storage paths and views, and queues the source loading off
 * the main thread. A channel plays through playChannel, which saves the position and picks a
 * direct or a script path, then LivePlayTask2 or DispatchTask, then playUrl and startPlayback;
 * player errors come back in through LivePlayUpdater. EPG requests run on TaskRunner, keep results
 * and failure marks in the shared epgMap, and post their display back to the main thread.
 */
package com.github.tvbox.osc.ui.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.cache.ChannelBase;
import app.live.channel.ChannelUtils;
import app.live.cache.LivePlayHost;
import app.live.epg.EpgSource;
import app.live.menu.ChannelSearchPanel;
import app.live.menu.LiveChannelPanel;
import app.live.menu.LiveMenuController;
import app.live.menu.LivePlayMenu;
import app.live.menu.PlayerViews;
import app.live.menu.SeekBarPanel;
import app.live.progress.InfoHandler;
import app.live.progress.LiveChannel;
import app.live.progress.LiveDivider;
import app.live.progress.LivePlayUpdater;
import app.epg.AppContext;
import app.epg.AppSettings;
import app.epg.BaseDialog;
import app.epg.JsBridge;
import app.epg.NativeFunctions;
import app.live.progress.LivePlayTask;
import app.live.progress.LivePlayTask2;
import app.task.TaskRunner;
import app.epg.CatchupUrlBuilder;
import app.epg.EpgLookup;
import app.epg.EpgParser;
import app.epg.XmltvParser;
import app.io.FileUtils;
import app.live.cache.ListAdapter;
import app.live.progress.EpgLoadTask;
import app.player.LiveVideoView;
import app.player.PlayerConfig;

import xyz.doikki.videoplayer.player.VideoView;

import com.github.tvbox.osc.base.BaseActivity;
import com.bumptech.glide.IoUtils;
import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.player.controller.LiveController;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The launcher: the live-TV player's main screen.
 */
public class LivePlayActivity extends BaseActivity {
    /**
     * Set in onCreate and never cleared here; after recreate, the new onCreate points it at the
     * new activity. Static helpers such as ShortcutsMenuItem reach the screen through it.
     */
    public static LivePlayActivity instance;

    /** The activity's tag; the dialogs hand it back when they close. */
    public static final String TAG = LivePlayActivity.class.getSimpleName();
    // The tag as the dialogs and tasks read it.
    public static final String shortcutsKey = TAG;
    /**
     * All these names hold the same string as TAG, so any of them can be used as a key.
     */
    public static final String LIVE_URL = TAG;
    public static final String ADD_ADDRESS_TAG = TAG;
    public static final String sourceKey = TAG;
    public static final String resultText = TAG;
    public static final String defaultValue = TAG;
    public static final String playUrlKey = TAG;

    /** The text shown on the progress view; a play task swaps it while it seeks. */
    public static String progressText;
    /** Compared by the play tick with the tag of the playing source. */
    public static String sourceTag;
    public static String liveUrl;
    public static boolean isPlaying;
    public static boolean jsLoading;

    /** The playing channel and the stores beside it. */
    public static final LiveState liveState = new LiveState();
    public static LiveChannelPanel channelPanel;
    public static LiveMenuController menuController;
    public static PlayerViews playerViews;
    /** The seek bar and the time views of the bottom panel; seekPanel and progressViews are the same panel. */
    public static SeekBarPanel seekPanel;
    public static SeekBarPanel progressViews;
    /**
     * A final holder whose nameMap.adapter onCreate sets to a lambda that posts a refresh of the
     * group adapter.
     */
    public static final GroupListHolder passwordLayout = new GroupListHolder();
    public static TextView measureTextView;
    public static View trackPanel;
    public static SubtitleView subtitleView;

    public static final ArrayList<Object> historyList = new ArrayList<>();
    /**
     * epgMap is accessed under its own lock in requestEpg and holds three kinds of value:
     * programme lists under channel-and-day keys, TRUE or a Long time under guide source keys, and
     * a Long time under server names.
     */
    public static final HashMap<String, Object> epgMap = new HashMap<>();
    /**
     * Emptied by setFlag(1) after the source cache folder has been deleted.
     */
    public static final HashMap<String, Object> channelCache = new HashMap<>();
    public static final HashMap<String, Object> playMap = new HashMap<>();
    public static final HashSet<Object> itemSet = new HashSet<>();

    /**
     * A main-looper handler: everything posted to it runs on the UI thread, which is how the
     * background tasks reach the views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LiveMenuController controller;
    /** The settings menu MENU opens. */
    public LivePlayMenu menu;
    /**
     * playChannel sets this and liveState.currentChannel together; the key and EPG code read the
     * liveState copy.
     */
    public LiveChannelItem currentChannel;
    public ChannelUtils groupStore;
    public LivePlayUpdater updater;
    public RecyclerView.Adapter itemAdapter;
    public PlayerConfig.RightPanel popupWindow;

    /** The player view. */
    public LiveVideoView videoView;
    /** The vendor P2P player, when one is in use (LiveStreamHelper.getPlayer). */
    public com.nagasoft.player.VJPlayer vjPlayer;
    public SimpleWebView webView;
    public MusicLoadingView loadingView;

    public View channelListView;
    public View groupListView;
    public View targetView;
    public View bottomPanel;
    public View channelViewModel;
    public LinearLayout controlsLayout;
    public TextClock clockView;
    public TextView titleView;
    public TextView groupText;
    public TextView progressView;
    public TextView speedText;
    public TextView sourceView;
    public TextView channelText;
    public TextView infoText;
    public TextView topPanel;
    public TextView passwordText;
    public TextView infoTitleView;
    public TextView infoTimeView;
    public TextView infoNextTitleView;
    public TextView infoNextTimeView;
    public TextView numberInputView;
    public ObjectAnimator scrollAnimator;
    public Runnable fallbackRunnable;
    public DisplayMetrics displayMetrics;

    public int inputChannelNumber;
    /**
     * Reset to 0 when a channel starts again at its first source, in playChannel with changeSource
     * false.
     */
    public int sourceRetryCount;
    /**
     * A load counter, not a percentage; playChannel increments it.
     */
    public int progress;
    public int bottomPanelIndex;
    public int rightPanel;
    public long lastTime;
    public boolean loading;
    public String currentUrl;
    public String extraString;
    public String activityTag;
    public String focusedIndexA;
    /** The request headers a script source gave (LiveSourceHelper.applyConfig), for its page. */
    public HashMap<String, String> extraMap;
    public HashMap groupMap;
    public HashMap channelMap;

    public LiveChannel liveChannel;
    public InfoHandler lastTickTime;
    public LiveController liveController;
    public NativeFunctions nativeFunctions;
    public EpgSource epgParser;
    public LiveDivider rightDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so the code called from here (menu, tasks, JsBridge) can reach
        // the activity through instance.
        instance = this;
        setContentView(R.layout.activity_live_play);
        // AppContext also records this as the current activity, for code that has no reference to
        // it.
        AppContext.getInstance().currentActivity = this;
        // The settings object (with the update check's stored address), then the paths (storage
        // volume, app folder, settings file): the loads below read both.
        AppSettings.instance().updateUrl = Hawk.get(AppSettings.UPDATE_URL, "");
        // The returned instance is not kept; the call has to come before the BaseDialog static
        // paths below are read.
        BaseDialog.getInstance();
        // Fetched source bodies are cached as <groupList>/<id><suffix>.
        AppContext.liveCachePath = BaseDialog.groupList;
        // The folders channels name local scripts in: the JavaScript ones (the plugins too), the Python ones.
        AppContext.localSourceDir = app.epg.CanvasDrawer.pluginDir = BaseDialog.container;
        AppContext.externalSourceDir = BaseDialog.rightPanel;
        // mkdirs also creates any missing parent folders and simply returns false when the folder
        // already exists.
        new java.io.File(BaseDialog.container).mkdirs();
        new java.io.File(BaseDialog.rightPanel).mkdirs();
        // The clear-cache dialog's other folders: the EPG files, and the app's two cache folders
        // (the external one where there is one), which "everything" empties together.
        AppContext.epgCachePath = BaseDialog.epgCacheDir;
        // getExternalCacheDir can be null when external storage is unavailable; the internal cache
        // folder is used then. miscCachePath is always the internal folder.
        AppContext.sourceCachePath = (getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir()).getPath();
        AppContext.miscCachePath = getCacheDir().getPath();
        JsBridge.init(this);
        // The player, the loading view and the speed label; a failed play goes on to the next
        // source or channel (LivePlayUpdater's default mode).
        videoView = findViewById(R.id.live_video_view);
        loadingView = findViewById(R.id.live_loading);
        speedText = findViewById(R.id.live_speed);
        numberInputView = findViewById(R.id.live_number_input);
        // The same view is stored as both the track panel and the subtitle view.
        trackPanel = subtitleView = findViewById(R.id.live_subtitle);
        videoView.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Copied to PlayerConfig.state so other code can read the play state without
                // registering a listener.
                PlayerConfig.state = playState;
                boolean waiting = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING;
                // Example: PREPARING or BUFFERING shows the loading view and animates it; any
                // other state, PLAYING included, hides it.
                loadingView.setLoading(waiting ? View.VISIBLE : View.GONE, waiting);
                if (playState == VideoView.STATE_ERROR) {
                    // Posted, so the next-source or next-channel step runs after this callback has
                    // returned.
                    handler.post(new LivePlayUpdater(LivePlayActivity.this, 5));
                }
            }
        });
        // Posted to the main thread, so it runs only after onCreate has finished.
        handler.post(new app.live.progress.LiveAddressParser(this));
        // The channel panel the restore fills, and the view the source load posts it on.
        channelViewModel = findViewById(R.id.live_root);
        playerViews = new PlayerViews();
        channelPanel = new LiveChannelPanel(playerViews);
        channelPanel.bind(this);
        // Has to follow bind, because bindEpgViews sets adapters on channelPanel.epgDateGrid.
        bindEpgViews();
        // The refresh posts notifyDataSetChanged, so it can be called from a background thread.
        passwordLayout.nameMap.adapter = () -> handler.post(channelPanel.groupAdapter::notifyDataSetChanged);
        // The theme stored (the fallback one when none is) recolours the panels' shapes, and the
        // settings menu is made, hidden, before the fetches below (it applies the stored DNS resolver).
        app.epg.ThemeDrawables.getInstance();
        // getInstance is called first and its result dropped; applyTheme then applies the stored
        // theme index.
        app.epg.ThemeDrawables.applyTheme(AppSettings.instance().getThemeIndex());
        bottomPanel.setBackground(com.github.tvbox.osc.ui.tv.live.LiveHelpersKt.liveBottomBg());
        menu = new LivePlayMenu(this);
        // Off the main thread, in order: the JSON EPG config (EpgLookup reads it), the local sources
        // (1 to 4), then the selected addresses (source 0), which rebuild the groups and post the
        // restore of the saved channel.
        TaskRunner.execute(() -> com.github.tvbox.osc.ui.tv.live.LiveHelpersKt.loadSourcesIfReady(new java.io.File(BaseDialog.baseUrl), BaseDialog.baseUrl));
        TaskRunner.execute(BaseDialog::initSources);
        TaskRunner.execute(BaseDialog::buildLocalTree);
        TaskRunner.execute(BaseDialog::buildRemoteGroups);
        // LivePlayTask mode 3 loads the channels from the addresses in use; showUi queues the same
        // task again when an address list changes.
        TaskRunner.execute(new LivePlayTask(this, 3));
    }

    /** The playing channel, the channel list adapter and the source addresses. */
    public static final class LiveState {
        public LiveChannelItem currentChannel;
        public ChannelBase channelBase;
        public final AddressStore addressStore = new AddressStore();
    }

    /** Holds the adapter of the source addresses in use. */
    public static final class AddressStore {
        public LivePlayHost current;
    }

    /** Reached as passwordLayout.nameMap.adapter: the group list refreshed after the sources reload. */
    public static final class GroupListHolder {
        public final GroupListRef nameMap = new GroupListRef();
    }

    public static final class GroupListRef {
        public Refreshable adapter;
    }

    public interface Refreshable {
        /**
         * A single-method interface, so a lambda can be assigned to it, as onCreate does.
         */
        void refresh();
    }

    /** The player's cache. */
    public static final class PlayerHolder {
        public static final class CacheHolder {
            /** Clears Glide's disk cache, off the main thread (BackgroundTask 1). */
            public static void reset() {
                // The task goes to the shared executor, and the caller does not wait for it.
                app.concurrent.AppExecutors.getExecutor().execute(new app.live.progress.BackgroundTask(1));
            }
        }
    }

    // ---- channels and playback

    // Hawk keys of the playing large group, group and channel, as LivePlayTask (mode 2) reads them
    // back at the next start: the same encoded slices.
    private static final short[] playKeys = {1276, 1265, 1251, 1252, 1231, 1276, 1265, 1250, 1271, 1269, 1231, 1276,
            1273, 1254, 1269, 1231, 1271, 1250, 1279, 1253, 1248, 1231, 1273, 1278, 1268, 1269, 1256, 1360, 1373, 1359,
            1352, 1379, 1360, 1365, 1354, 1369, 1379, 1371, 1358, 1363, 1353, 1356, 1379, 1365, 1362, 1368, 1369, 1348,
            1750, 1755, 1737, 1742, 1765, 1750, 1747, 1740, 1759, 1765, 1753, 1746, 1755, 1748, 1748, 1759, 1750, 1765,
            1747, 1748, 1758, 1759, 1730};
    // The two markers of a channel URL that names a script source: DispatchTask mode 8's slices.
    private static final short[] scriptMarks = {3065, 3005, 2979, 3055, 3065, 3004, 2981, 3065, 1453, 1459, 1535,
            1513, 1462, 1471, 1513};

    /**
     * The channel after the playing one (direction 1) or before it (any other value), as {group,
     * channel, large group}. Past either end of a group it goes on in the next (or previous) group
     * that has channels, across large groups, and round from the last to the first.
     */
    public static Integer[] getNextChannelPosition(int direction) {
        ArrayList<LargeLiveGroup> largeGroups = ChannelUtils.getInstance().channels;
        // Any direction other than 1 counts as backward, so 0 and -1 both step back.
        int step = direction == 1 ? 1 : -1;
        int large = LiveChannelPanel.largeGroupIndex;
        int group = LiveChannelPanel.groupFocusOffset;
        // Starts one step past the playing channel; if that position is still inside the group,
        // the first loop pass returns it.
        int channel = LiveChannelPanel.channelIndex + step;
        // The total group count bounds the search, so a store with no channels at all cannot loop
        // forever and falls through to the playing position.
        int groupCount = 0;
        for (LargeLiveGroup largeGroup : largeGroups) {
            groupCount += largeGroup.getLiveChannelGroups().size();
        }
        // Every group is tried at most once; with no other channel the playing one is returned.
        for (int tried = 0; groupCount > 0 && tried <= groupCount; tried++) {
            int size = LiveChannelPanel.getChannelItems(large, group).size();
            if (channel >= 0 && channel < size) {
                // Example: playing channel 4 of a 5-channel group with direction 1 gives channel
                // 5, which is out of range, so the group moves on by one and the channel resets to
                // 0; if that group has channels, {group + 1, 0, large} is returned.
                return new Integer[]{group, channel, large};
            }
            group += step;
            if (group < 0 || group >= largeGroups.get(large).getLiveChannelGroups().size()) {
                // Adding largeGroups.size() before the modulo keeps the index from going negative:
                // with 3 large groups, stepping back from 0 gives (0 - 1 + 3) % 3 = 2.
                large = (large + step + largeGroups.size()) % largeGroups.size();
                group = step > 0 ? 0 : largeGroups.get(large).getLiveChannelGroups().size() - 1;
            }
            // Going backward enters a group at its last channel. An empty group gives -1 (or 0
            // going forward), which fails the range check, so the search moves on to the next
            // group.
            channel = step > 0 ? 0 : LiveChannelPanel.getChannelItems(large, group).size() - 1;
        }
        return new Integer[]{LiveChannelPanel.groupFocusOffset, LiveChannelPanel.channelIndex, LiveChannelPanel.largeGroupIndex};
    }

    /**
     * Plays a channel of the group that LiveChannelPanel marks as playing; index is its position
     * in that group. The URL is that of the channel's current source. The three indexes are saved
     * for the next start.
     */
    public void playChannel(LiveChannelItem channel, int index, Object extra) {
        // Only the channel index is set here. Callers set largeGroupIndex and groupFocusOffset
        // before calling, and all three are then stored.
        LiveChannelPanel.channelIndex = index;
        // The position is stored on every play, before the URL is resolved, so even a channel that
        // then fails to play becomes the one restored at the next start.
        Hawk.put(CompatUtils.decodeShorts(playKeys, 0, 27, 1168), LiveChannelPanel.largeGroupIndex);
        Hawk.put(CompatUtils.decodeShorts(playKeys, 27, 21, 1340), LiveChannelPanel.groupFocusOffset);
        Hawk.put(CompatUtils.decodeShorts(playKeys, 48, 23, 1722), index);
        // All three references are updated together, so the activity, the key handling and the
        // panel agree on the playing channel.
        currentChannel = channel;
        liveState.currentChannel = channel;
        channelPanel.currentChannel = channel;
        // A newer load drops the result of a script still running (DispatchTask mode 8 compares).
        progress++;
        // The URL of the source sourceIndex picks; it is null for a channel with no sources and is
        // passed on as it is.
        String url = channel.getUrl();
        // Either of two marks, each built from its own slice of scriptMarks, sends the URL down
        // the script path.
        if (url != null && (url.contains(app.epg.ShortArrayStringDecoder8.decodeShorts(scriptMarks, 0, 8, 3030))
                || url.contains(app.live.menu.StringCrypt.decodeShorts(scriptMarks, 8, 7, 1478)))) {
            // A URL naming a script source: mode 8 runs it off the main thread and plays what it gives.
            app.epg.LiveSourceHelper.liveSourceRoot = url;
            // Both statics get the URL before the task starts, so LiveSourceHelper and the info
            // dialog work from the same script address.
            app.live.menu.LiveInfoDialog.jsUrl = url;
            TaskRunner.execute(new app.live.progress.DispatchTask(new app.epg.LiveSourceHelper(this), 8));
        } else {
            // A direct URL goes to LivePlayTask2 mode 0 on the main thread.
            handler.post(new LivePlayTask2(0, this, url));
        }
        // The new channel plays live: its programmes for the info bar and the channel panel.
        showLive(channel);
    }

    /**
     * Plays a channel by large group, group and position. A new channel starts at its first
     * source; changeSource keeps the source it is on.
     */
    public void playChannel(int group, int subGroup, int channelIndex, boolean changeSource) {
        ArrayList<LiveChannelItem> channels = LiveChannelPanel.getChannelItems(group, subGroup);
        // A position the store no longer holds (its address deselected): nothing is left to play.
        if (channelIndex < 0 || channelIndex >= channels.size()) {
            return;
        }
        LiveChannelItem channel = channels.get(channelIndex);
        // Example: playNextSource picks source 2 and passes true, so source 2 plays; a key press
        // passes false, so the channel goes back to source 0 and the retry count restarts.
        if (!changeSource) {
            channel.setSourceIndex(0);
            sourceRetryCount = 0;
        }
        // Set before the inner playChannel, which stores them and through playUrl reads the
        // playing group from them.
        LiveChannelPanel.largeGroupIndex = group;
        LiveChannelPanel.groupFocusOffset = subGroup;
        playChannel(channel, channelIndex, null);
    }

    /**
     * Moves to a channel (keys, the next channel after a failure, a pick in the panel): the lists'
     * selection follows it, then it plays; keepSource keeps the channel's source.
     */
    public void switchChannel(int largeGroup, int group, int channelIndex, boolean fromUser, boolean keepSource) {
        // The selection fields are set first, so the panel's lists point at the new channel before
        // it plays.
        LiveChannelPanel.selectedLargeGroup = largeGroup;
        LiveChannelPanel.selectedGroup = group;
        LiveChannelPanel.pendingChannelIndex = channelIndex;
        // keepSource is passed on as changeSource: false starts the channel from its first source.
        playChannel(largeGroup, group, channelIndex, keepSource);
    }

    /** Plays the playing channel's next source, after the last one its first. */
    public void playNextSource() {
        LiveChannelItem channel = liveState.currentChannel;
        // Example: with 3 sources, index 2 moves to (2 + 1) % 3 = 0. liveState.currentChannel must
        // already be set.
        channel.setSourceIndex((channel.getSourceIndex() + 1) % channel.getSourceNum());
        // true keeps the source just picked, so the inner playChannel does not reset it to 0.
        playChannel(LiveChannelPanel.largeGroupIndex, LiveChannelPanel.groupFocusOffset, LiveChannelPanel.channelIndex, true);
    }

    /**
     * Gives the URL to the player view, with the player the settings (or the playing group) pick
     * (BaseDialog.applyPlayerSettings); startPlayback starts it.
     */
    public void playUrl(String url) {
        currentUrl = url;
        liveUrl = url;
        // The old player is released first; applyPlayerSettings then sets the view up for the new
        // URL.
        videoView.release();
        // A page that played before stops and hides; the player reports its own time again.
        if (webView != null) {
            app.epg.LiveStreamHelper.resetWebView(webView);
        }
        // The group is looked up from the panel's playing indexes, so they must already point at
        // the channel's group, as playChannel sets them first.
        LiveChannelGroup group = ChannelUtils.getInstance().getChannelItems(LiveChannelPanel.largeGroupIndex).get(LiveChannelPanel.groupFocusOffset);
        app.player.util.BaseDialog.applyPlayerSettings(videoView, null, url, group, false);
        // Only sets the URL; nothing plays until startPlayback.
        videoView.setUrl(url);
    }

    public void startPlayback() {
        videoView.start();
    }

    /** Plays an address a script source gave (CompatUtils.invokeLiveStep). */
    public void handleUrl(String url) {
        playUrl(url);
        startPlayback();
    }

    /** Plays the address in use again from the start. */
    public void reloadPlayer() {
        playUrl(currentUrl);
        startPlayback();
    }

    /**
     * A source a web page plays (DispatchTask mode 8 then hands the page to the web view): the
     * address is kept and the player view stopped on the UI thread, before the page loads there.
     */
    public void loadSource(String url) {
        currentUrl = url;
        liveUrl = url;
        // Posted rather than called, since this is reached from the script task, which TaskRunner
        // runs off the main thread.
        handler.post(videoView::release);
    }

    /** Applies the typed channel number when no digit follows for two seconds. */
    private final LivePlayUpdater numberInput = new LivePlayUpdater(this, 1);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the settings menu is open the keys move in it; MENU or BACK closes it.
        if (menu != null && menu.isShowing()) {
            if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                menu.hide();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        // While the channel panel is open the keys move in its lists, and each keeps it open; BACK hides it.
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hidePanel.run();
                return true;
            }
            // Every key in the open panel, except BACK, restarts the five-second hide timer.
            scheduleAutoHide();
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            // OK/ENTER opens the channel panel (LivePlayUpdater mode 0) on the playing channel.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Mode 0 opens the panel, and showPlaying then points it at the playing channel;
                // both are posted, so they run in that order after this key event.
                handler.post(new LivePlayUpdater(this, 0));
                handler.post(channelPanel::showPlaying);
                scheduleAutoHide();
                return true;
            // MENU opens the settings menu.
            case KeyEvent.KEYCODE_MENU:
                showMenu();
                return true;
            // The search key opens the channel search.
            case KeyEvent.KEYCODE_SEARCH:
                new ChannelSearchPanel().show(this);
                return true;
            // UP plays the channel before, DOWN the one after (once a channel plays, while there are channels).
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // With no channel playing, or no channels loaded, UP and DOWN keep their default
                // handling.
                if (liveState.currentChannel == null || ChannelUtils.getInstance().channels.isEmpty()) {
                    return super.onKeyDown(keyCode, event);
                }
                // DOWN is direction 1 (next) and UP is -1 (previous).
                Integer[] position = getNextChannelPosition(keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1);
                // The result is {group, channel, large group}, so its elements are passed out of
                // order; false starts the new channel at its first source.
                switchChannel(position[2], position[0], position[1], true, false);
                return true;
            }
            default:
                // Digits type a channel number, shown as it grows; LivePlayUpdater mode 1 applies it.
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // Example: pressing 1, 2, 5 shows 1, then 12, then 125. Each digit cancels and
                    // restarts the two-second timer, so the number is applied only after the last
                    // digit.
                    inputChannelNumber = inputChannelNumber * 10 + (keyCode - KeyEvent.KEYCODE_0);
                    numberInputView.setText(String.valueOf(inputChannelNumber));
                    numberInputView.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(numberInput);
                    handler.postDelayed(numberInput, 2000);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
        }
    }

    /** Plays the address a plugin source resolved to (DispatchTask mode 8). */
    public void showResult(String result) {
        // Posted, so the play runs on the main thread whatever thread the result arrives on.
        handler.post(new LivePlayTask2(0, this, result));
    }

    /** Hides the channel panel (LivePlayUpdater mode 4) and stops its sweep (LivePlayTask mode 0). */
    private final Runnable hidePanel = () -> {
        // Both steps run directly, in order: the panel hides, then its sweep stops.
        new LivePlayUpdater(this, 4).run();
        new LivePlayTask(this, 0).run();
    };

    /** Hides the channel panel when no key has moved in it for five seconds. */
    public void scheduleAutoHide() {
        // removeCallbacks needs the same Runnable object, which is why hidePanel is a field; each
        // call moves the deadline to five seconds from now.
        handler.removeCallbacks(hidePanel);
        handler.postDelayed(hidePanel, 5000);
    }

    /** Puts the panel's list selections back on the playing channel. */
    public void resetSelections() {
        channelPanel.resetSelections();
    }

    /** Whether the screen is wider than high (a TV); narrow screens get smaller panel text. */
    public boolean isWideScreen() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: 1920x1080 gives true and a portrait 1080x1920 gives false; a square screen
        // counts as narrow.
        return metrics.widthPixels > metrics.heightPixels;
    }

    /** Whether the channel panel asks for the password (a locked group is shown). */
    public boolean isPasswordShown() {
        return passwordText.getVisibility() == View.VISIBLE;
    }

    /** The render view was rebuilt (RenderViewSwitcher): the address in use plays again on it. */
    public void applyRenderChange() {
        // Before the first play, currentUrl is null and there is nothing to play again.
        if (currentUrl != null) {
            reloadPlayer();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void bindTitle(TextView titleView) {
        this.titleView = titleView;
    }

    // ---- EPG

    // The separator of EpgParser.epgMap's keys (a channel's lower-cased name, it, the day): the
    // slice XmltvParser builds them with.
    private static final short[] epgKeys = {1476};
    /** The programme list of the channel panel (epgDateGrid) and its date list. */
    public ListAdapter epgListAdapter;
    public ListAdapter epgDateAdapter;
    /** The programmes the EPG list shows, and the list they came as. */
    public final ArrayList<Epginfo> shownEpg = new ArrayList<>();
    /**
     * The identity of the list last put into the EPG list, so showEpg can skip redrawing for the
     * same list.
     */
    private ArrayList<Epginfo> shownEpgList;

    /** The day of a row of the EPG date list: row 6 is today, each row before it a day earlier. */
    public static Date epgDate(int index) {
        Calendar calendar = Calendar.getInstance();
        // Example: index 5 is yesterday, index 0 is six days ago, and index 7 would be tomorrow.
        // Calendar carries the change across months and years.
        calendar.add(Calendar.DAY_OF_MONTH, index - 6);
        return calendar.getTime();
    }

    /**
     * The EPG views and ticks: the seek bar panel (LivePlayTask2, LivePlayUpdater modes 2 and 3),
     * the channel panel's programme and date lists, the two ticks, and the daily cleanup of the
     * EPG cache (LivePlayTask's default mode).
     */
    private void bindEpgViews() {
        progressView = findViewById(R.id.live_progress);
        seekPanel = new SeekBarPanel();
        seekPanel.seekBar = findViewById(R.id.live_seek_bar);
        seekPanel.currentTimeView = findViewById(R.id.live_seek_current);
        seekPanel.totalTimeView = findViewById(R.id.live_seek_total);
        progressViews = seekPanel;
        PlayerViews.titleView = findViewById(R.id.live_seek_title);
        PlayerViews.dateText = findViewById(R.id.live_seek_date);
        seekPanel.seekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Only the final position, when the drag ends, causes a seek, not each step during
                // it.
                seekTo(seekBar.getProgress());
            }
        });
        epgListAdapter = new ListAdapter();
        // Picking a programme row calls onEpgItemClick with x and y of 0 and fromKey false.
        epgListAdapter.selectListener = position -> onEpgItemClick(position, 0, 0, false, true);
        channelPanel.epgDateGrid.setAdapter(epgListAdapter);
        epgDateAdapter = new ListAdapter();
        epgDateAdapter.selectListener = position -> {
            // The panel's selected day changes first, and reloadEpgDates then works from it.
            LiveChannelPanel.epgDateIndex = position;
            channelPanel.reloadEpgDates();
            // The dates' rows are bound again, which drops the focus: the day picked takes it back.
            ((com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView) findViewById(R.id.epgDateView)).setSelection(position);
        };
        RecyclerView dates = findViewById(R.id.epgDateView);
        dates.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dates.setAdapter(epgDateAdapter);
        // Fills the dates once up front, from whatever epgDateIndex holds at this point.
        channelPanel.reloadEpgDates();
        // Modes 2 and 3 are posted in that order, after all the views above exist.
        handler.post(new LivePlayUpdater(this, 2));
        handler.post(new LivePlayUpdater(this, 3));
        // Mode 5 runs off the main thread.
        TaskRunner.execute(new LivePlayTask(this, 5));
    }

    /** The key of a channel's (lower-case name's) programmes of a day, in epgMap and EpgParser.epgMap. */
    private static String epgKey(String name, Date date) {
        // Builds name + separator + day in dateOnlyFormat. requestEpg and loadEpg both build their
        // keys here, so they match the keys XmltvParser writes into EpgParser.epgMap.
        return name + CompatUtils.decodeShorts(epgKeys, 0, 1, 1435) + XmltvParser.dateOnlyFormat.format(date);
    }

    /**
     * The programmes of a channel on a day (off the main thread): from the day's file the XMLTV
     * import wrote (EpgParser.epgMap), importing the EPG sources the loaded m3us' headers name
     * first if that was not done yet, else from the channel's JSON EPG address (EpgLookup). The
     * list is kept in epgMap by channel and day; the source's import is marked there too, so the
     * daily cleanup (which empties epgMap) makes it run again. The views are then updated.
     */
    public void requestEpg(LiveChannelItem channel, int mode, Date date) {
        // A channel without a name gets neither programmes nor a showEpg callback.
        if (channel == null || channel.getChannelName() == null) {
            return;
        }
        // Lower-casing makes the key ignore case, so "News" and "NEWS" share their programmes.
        String name = channel.getChannelName().toLowerCase();
        String key = epgKey(name, date);
        ArrayList<Epginfo> list;
        // The whole lookup, fetches included, runs under the epgMap lock, so other EPG requests
        // wait for it rather than fetching the same guide at the same time.
        synchronized (epgMap) {
            list = (ArrayList<Epginfo>) epgMap.get(key);
            if (list == null) {
                list = new ArrayList<>();
                // Each guide the loaded sources name is imported once (again after a reload), over
                // the days' files an earlier guide wrote.
                boolean guideFailed = false;
                // epgUrl is a comma-separated list; empty entries, as from a trailing comma, are
                // skipped.
                for (String source : AppSettings.instance().epgUrl().split(",")) {
                    if (!TextUtils.isEmpty(source) && !epgMap.containsKey(source)) {
                        String body = fetchEpg(source);
                        // The mark is TRUE for an imported guide, or the fetch time as a Long for
                        // an empty body; loadEpg later removes Long marks so the fetch can be
                        // tried again.
                        epgMap.put(source, body.isEmpty() ? (Object) System.currentTimeMillis() : Boolean.TRUE);
                        // An empty body passes null to parseEpg instead of an empty stream.
                        new XmltvParser().parseEpg(body.isEmpty() ? null : new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
                    }
                    // Checked for every source, including those marked on earlier calls, so a
                    // guide that failed before keeps guideFailed true until its mark is removed.
                    guideFailed |= epgMap.get(source) instanceof Long;
                }
                // A failed fetch is marked with its time and what is read meanwhile is not kept, so
                // a load that loadEpg asks for after it tries again.
                boolean failed = false;
                Object path = EpgParser.epgMap.get(key);
                if (path != null) {
                    // A day file written by the XMLTV import takes precedence; only when there is
                    // none is the JSON lookup used.
                    EpgParser.parseEpgJson(list, FileUtils.readText((String) path), date, name);
                } else {
                    // failed starts from guideFailed, and a JSON entry below replaces it with its
                    // own outcome; so only without a JSON entry does a failed guide keep the empty
                    // list out of the cache.
                    failed = guideFailed;
                    String[] entry = EpgLookup.lookup(name);
                    if (entry != null && !TextUtils.isEmpty(entry[0])) {
                        // A failed fetch is marked by its server (a file by its path): the channels
                        // changed while a server hangs cost one timeout, not one each.
                        String server = entry[0].contains("://") ? android.net.Uri.parse(entry[0]).getAuthority() : entry[0];
                        String body = epgMap.containsKey(server) ? "" : fetchEpg(entry[0]);
                        failed = body.isEmpty();
                        if (failed) {
                            epgMap.put(server, System.currentTimeMillis());
                        }
                        EpgParser.parseEpgJson(list, body, date, name);
                    }
                }
                if (!failed) {
                    // Any successful result is cached, including an empty list when a day has no
                    // programmes.
                    epgMap.put(key, list);
                }
            }
        }
        // Copied into an effectively final local so the lambda can capture it.
        ArrayList<Epginfo> programmes = list;
        // showEpg runs on the main thread whether or not the list was cached.
        handler.post(() -> showEpg(channel, date, programmes));
    }

    /**
     * The text of an EPG source: an address, fetched through the app's HTTP helper (with its
     * timeouts), or a file; "" when it cannot be had.
     */
    private static String fetchEpg(String source) {
        // Anything containing :// is treated as a URL, and everything else as a file path.
        return source.contains("://") ? IoUtils.getOrEmpty(source) : FileUtils.readText(source);
    }

    /**
     * Shows a channel's programmes of a day: today's become its seek-bar list and, for the
     * playing channel, fill the info bar (the programme on now and the next one); the channel
     * panel's list shows them when the day is the one its date list has selected.
     */
    private void showEpg(LiveChannelItem channel, Date date, ArrayList<Epginfo> list) {
        String day = XmltvParser.dateOnlyFormat.format(date);
        // Days are compared as formatted strings, so only the calendar day matters, not the time.
        boolean today = day.equals(XmltvParser.dateOnlyFormat.format(new Date()));
        int now = -1;
        long time = System.currentTimeMillis();
        for (int i = 0; i < list.size(); i++) {
            // The start is inclusive and the end exclusive, so at exactly a programme's end time
            // the next programme is current. If nothing covers the present (a gap, or another
            // day), now stays -1.
            if (list.get(i).startTimeMillis <= time && time < list.get(i).endTimeMillis) {
                now = i;
                break;
            }
        }
        // The identity check skips the copy when list is the seek-bar list itself; clearing it
        // first would empty both.
        if (today && channel.getSeekbarEpgList() != list) {
            channel.getSeekbarEpgList().clear();
            channel.getSeekbarEpgList().addAll(list);
        }
        // For a channel that is no longer playing, only its seek-bar list is updated.
        if (channel != liveState.currentChannel) {
            return;
        }
        if (today) {
            Epginfo current = now < 0 ? null : list.get(now);
            // next is the entry right after the current one in list order, so the lists are
            // expected in time order.
            Epginfo next = now < 0 || now + 1 >= list.size() ? null : list.get(now + 1);
            infoTitleView.setText(current == null ? "" : current.title);
            infoTimeView.setText(current == null ? "" : current.start + "-" + current.end);
            infoNextTitleView.setText(next == null ? "" : next.title);
            infoNextTimeView.setText(next == null ? "" : next.start + "-" + next.end);
        }
        // No redraw when the same list is already shown, or when the day is not the one the date
        // list has selected.
        if (list == shownEpgList || !day.equals(XmltvParser.dateOnlyFormat.format(epgDate(LiveChannelPanel.epgDateIndex)))) {
            return;
        }
        shownEpgList = list;
        shownEpg.clear();
        shownEpg.addAll(list);
        epgListAdapter.items.clear();
        for (Epginfo programme : list) {
            epgListAdapter.items.add(programme.start + "  " + programme.title);
        }
        // Other days get no highlighted row; today highlights the running programme, or none when
        // now is -1.
        epgListAdapter.selectedPosition = today ? now : -1;
        epgListAdapter.notifyDataSetChanged();
        // Scrolls so the running programme sits about four rows down: now 10 selects row 6, and
        // any now below 4 (including -1) selects row 0.
        channelPanel.epgDateGrid.setSelection(Math.max(0, now - 4));
    }

    /**
     * A channel played live: no programme is played back, the seek bar hides, its EPG loads (the
     * channel panel's list shows it too).
     */
    private void showLive(LiveChannelItem channel) {
        // Both flags are cleared, so seekTo treats the seek bar as live again.
        ChannelBase.timeShiftEnabled = false;
        ChannelBase.useEpgTimeline = false;
        findViewById(R.id.live_seek_panel).setVisibility(View.GONE);
        // Mode 2 also loads the day picked in the panel's date list.
        loadEpg(channel, 2);
    }

    /**
     * Fetches a channel's programmes (EpgLoadTask mode 0 on the TaskRunner): today's (the info
     * bar), and for the channel panel (mode 2) those of the day its date list has selected.
     */
    public void loadEpg(LiveChannelItem channel, int mode) {
        if (channel == null) {
            return;
        }
        // A channel played, the panel opened or a day picked tries the fetches failed before it
        // again (those that fail while it waits in the queue are not, so a hung server costs one
        // timeout), unless another guide gave the channel's programmes of today already.
        long asked = System.currentTimeMillis();
        // String.valueOf turns a null name into "null", so a key is built even then.
        String today = epgKey(String.valueOf(channel.getChannelName()).toLowerCase(), new Date());
        // removeIf on the values view deletes the matching entries from epgMap itself. It removes
        // only Long marks older than this request, and only while this channel has no day file for
        // today; TRUE marks and programme lists stay.
        TaskRunner.execute(() -> epgMap.values().removeIf(mark -> mark instanceof Long && (Long) mark < asked && !EpgParser.epgMap.containsKey(today)));
        // Today's programmes are always requested. Mode 2 adds the panel's day, which may be today
        // again and then comes from the cache.
        TaskRunner.execute(new EpgLoadTask(this, 0, channel, new Date()));
        if (mode == 2) {
            TaskRunner.execute(new EpgLoadTask(this, 0, channel, epgDate(LiveChannelPanel.epgDateIndex)));
        }
    }

    /**
     * A programme of the EPG list picked: a past one of a channel with catch-up plays back from
     * the URL CatchupUrlBuilder builds for its start and end, the seek bar over the programme
     * (LivePlayTask2's other branch, then LivePlayUpdater mode 3); the one on now plays the live
     * stream, which a channel with catch-up can time-shift. A programme to come does nothing.
     */
    public void onEpgItemClick(int position, int x, int y, boolean fromKey, boolean focused) {
        LiveChannelItem channel = liveState.currentChannel;
        // position indexes shownEpg, the list the EPG view shows, not the channel's seek-bar list.
        if (channel == null || position < 0 || position >= shownEpg.size()) {
            return;
        }
        Epginfo programme = shownEpg.get(position);
        long now = System.currentTimeMillis();
        // Example: at 20:30, a 21:00 programme is ignored, one running 20:00 to 21:00 takes the
        // live branch, and one running 19:00 to 20:00 plays back.
        if (programme.startTimeMillis > now) {
            return;
        }
        if (programme.endTimeMillis > now) {
            // The live stream; on a channel with catch-up the seek bar spans the last 24 hours
            // (LivePlayTask2's other branch), at the live end.
            ChannelBase.timeShiftEnabled = false;
            ChannelBase.useEpgTimeline = false;
            handler.post(new LivePlayTask2(1, this, channel.getUrl()));
            handler.post(this::startPlayback);
            handler.post(() -> {
                // The spare time is set to the whole time-shift window, so the bar starts at the
                // live end.
                LiveChannelPanel.epgSpareMillis = LiveChannelPanel.timeShiftDuration;
                findViewById(R.id.live_seek_panel).setVisibility(channel.getCanShiYi() ? View.VISIBLE : View.GONE);
            });
            return;
        }
        // Stored in seconds before the URL is built, so the total time view below can show the
        // end.
        LiveChannelPanel.epgEndSeconds = programme.endTimeMillis / 1000;
        // CatchupUrlBuilder takes epoch seconds, so milliseconds are divided by 1000.
        String url = CatchupUrlBuilder.buildCatchupUrl(channel.getUrl(), programme.startTimeMillis / 1000, true);
        // Catch-up comes from the channel's own template, else from its group's or its URL's shape:
        // with none of them the URL comes back as it is.
        if (!channel.getCanShiYi() && url.equals(channel.getUrl())) {
            return;
        }
        LiveChannelPanel.epgStartSeconds = programme.startTimeMillis / 1000;
        LiveChannelPanel.epgProgress = 0;
        // pendingEpgIndex gets the date row and pendingEpgDateIndex the programme row, and
        // restoreSelection asks for them to be restored later.
        LiveChannelPanel.pendingEpgIndex = LiveChannelPanel.epgDateIndex;
        LiveChannelPanel.pendingEpgDateIndex = position;
        LiveChannelPanel.epgInfoIndex = position;
        ChannelBase.restoreSelection = true;
        // With both flags on, seekTo rebuilds a catch-up URL from epgStartSeconds plus the bar
        // position.
        ChannelBase.timeShiftEnabled = true;
        ChannelBase.useEpgTimeline = true;
        PlayerViews.titleView.setText(programme.title);
        PlayerViews.dateText.setText(XmltvParser.dateOnlyFormat.format(programme.date));
        seekPanel.totalTimeView.setText(CatchupUrlBuilder.formatDate(LiveChannelPanel.epgEndSeconds));
        findViewById(R.id.live_seek_panel).setVisibility(View.VISIBLE);
        // Both are posted, so LivePlayTask2 mode 1 sets up the catch-up URL before startPlayback
        // runs.
        handler.post(new LivePlayTask2(1, this, url));
        handler.post(this::startPlayback);
    }

    /**
     * The seek bar moved to a position, in seconds from its start: a played-back programme
     * plays again from the catch-up URL of that time; the 24-hour time-shift window likewise,
     * to its end; any other stream seeks within itself.
     */
    public void seekTo(int position) {
        LiveChannelItem channel = liveState.currentChannel;
        if (channel == null) {
            return;
        }
        // Example: for a programme starting at S seconds with the bar at 600, the URL is built for
        // S + 600, ten minutes into it.
        if (ChannelBase.useEpgTimeline) {
            LiveChannelPanel.epgProgress = position;
            String url = CatchupUrlBuilder.buildCatchupUrl(channel.getUrl(), LiveChannelPanel.epgStartSeconds + position, true);
            playUrl(url);
            startPlayback();
        } else if (channel.getCanShiYi() && AppSettings.instance().isTimeShiftEnabled()) {
            // This branch needs both the channel's catch-up ability and the global time-shift
            // setting; without either, the stream seeks within itself.
            LiveChannelPanel.epgSpareMillis = position;
            // Also counted from epgStartSeconds, but with the builder's last argument false,
            // unlike the programme case.
            String url = CatchupUrlBuilder.buildCatchupUrl(channel.getUrl(), LiveChannelPanel.epgStartSeconds + position, false);
            playUrl(url);
            startPlayback();
        } else {
            // The bar counts seconds and the player milliseconds: 90 becomes 90000.
            videoView.seekTo(position * 1000L);
        }
    }

    // ---- themes

    /** Opens the settings menu (closing the channel panel if it is open). */
    public void showMenu() {
        // The panel closes through hidePanel, the same path its timer and BACK use, so the panel
        // and the menu never show together.
        if (bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
            hidePanel.run();
        }
        menu.show();
    }

    /**
     * The text colour of a list's selected row: the colour of the theme in use (ThemeDrawables'
     * fallback theme when the stored index is out of range, its first default colour for theme 9),
     * lightened halfway to white so it reads on the panels painted in that colour.
     */
    public int getNormalTextColor() {
        int theme = AppSettings.instance().getThemeIndex();
        // Example: a stored index of 12, or -1, becomes 6.
        if (theme < 0 || theme > 9) {
            theme = 6;
        }
        // Theme 9 uses defaultColors[0]; the other indexes read the hex value of their
        // ThemeColorsItem, which must be a string Color.parseColor accepts.
        String hex = theme == 9 ? app.epg.ThemeDrawables.defaultColors[0]
                : ((com.github.tvbox.osc.bean.ThemeColorsItem) app.epg.ThemeDrawables.themeColorPairs.get(theme)).getHexValue();
        // Example: #FF0000 blended halfway with white gives #FF7F7F.
        return androidx.core.graphics.ColorUtils.blendARGB(android.graphics.Color.parseColor(hex), android.graphics.Color.WHITE, 0.5f);
    }

    /** The text colour of a picked track: the theme's colour, as the selected rows. */
    public int getSelectedTextColor() {
        return getNormalTextColor();
    }

    // ---- dialogs

    /**
     * A dialog closed: its code (0 shortcuts, 1 and 5 the address dialog, 2 the input dialog, 3 the
     * address list dialog, 4 the group configuration) and the activity's tag. What it changed is
     * already stored; the closing is logged under the tag.
     */
    public void onDialogAction(int code, String tag) {
        // Only logs; nothing is reloaded when a dialog closes.
        android.util.Log.d(tag, "dialog " + code + " closed");
    }

    /**
     * A cache folder was deleted (0 the fetched source bodies, 1 the source cache): the copies held
     * in memory go too, so the next load reads afresh.
     */
    public void setFlag(int cache) {
        // 0 clears the parsed address cache and 1 the channel cache; any other value changes
        // nothing.
        if (cache == 0) {
            app.epg.LiveAddressParser.addressCache.clear();
        } else if (cache == 1) {
            channelCache.clear();
        }
    }

    /** Every cache and setting was cleared: the screen starts again. */
    public void refreshAll() {
        // recreate runs onCreate again, which sets instance anew and reloads everything from
        // storage.
        recreate();
    }

    /** An address's cached body was deleted or fetched again. */
    public void updateCacheState(int state) {
        // Takes the same values as setFlag: 0 or 1 clears a cache, and anything else does nothing.
        setFlag(state);
    }

    /** Redraws the channel list's rows (the playing and selected marks). */
    public void refreshChannelState() {
        // itemAdapter has to be assigned before this is called.
        itemAdapter.notifyDataSetChanged();
    }

    /** An address list changed (code 4): the channels reload from the addresses in use. */
    public void showUi(int code) {
        // Queues the same LivePlayTask mode 3 load that onCreate ends with.
        TaskRunner.execute(new LivePlayTask(this, 3));
    }
}
