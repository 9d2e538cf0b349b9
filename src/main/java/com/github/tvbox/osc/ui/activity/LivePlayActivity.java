package com.github.tvbox.osc.ui.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.RecyclerView;

import app.live.cache.ChannelBase;
import app.live.channel.ChannelUtils;
import app.live.cache.LivePlayHost;
import app.live.epg.EpgSource;
import app.live.menu.LiveChannelPanel;
import app.live.menu.LiveMenuController;
import app.live.menu.PlayerViews;
import app.live.menu.SeekBarPanel;
import app.live.progress.InfoHandler;
import app.live.progress.LiveChannel;
import app.live.progress.LiveDivider;
import app.live.progress.LivePlayUpdater;
import app.epg.NativeFunctions;
import app.player.LiveVideoView;
import app.player.PlayerConfig;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.player.controller.LiveController;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.ku9mb.py1762.abc.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The launcher: the live-TV player's main screen.
 */
public class LivePlayActivity extends FragmentActivity {
    public static LivePlayActivity instance;

    /** The activity's tag; the dialogs hand it back when they close. */
    public static final String TAG = LivePlayActivity.class.getSimpleName();
    // The tag as the dialogs and tasks read it.
    public static final String shortcutsKey = TAG;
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
    public static final GroupListHolder passwordLayout = new GroupListHolder();
    public static TextView measureTextView;
    public static View trackPanel;
    public static SubtitleView subtitleView;

    public static final ArrayList<Object> historyList = new ArrayList<>();
    public static final HashMap<String, Object> epgMap = new HashMap<>();
    public static final HashMap<String, Object> channelCache = new HashMap<>();
    public static final HashMap<String, Object> playMap = new HashMap<>();
    public static final HashSet<Object> itemSet = new HashSet<>();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public LiveMenuController controller;
    public LiveChannelItem currentChannel;
    public ChannelUtils groupStore;
    public LivePlayUpdater updater;
    public RecyclerView.Adapter itemAdapter;
    public PlayerConfig.RightPanel popupWindow;

    /** One player view under the names its users read it by. */
    public LiveVideoView videoView;
    public LiveVideoView player;
    /** The vendor P2P player, when one is in use (LiveStreamHelper.getPlayer). */
    public com.nagasoft.player.VJPlayer vjPlayer;
    public LiveVideoView typeHint;
    public LiveVideoView playerListener;
    public SimpleWebView webView;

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
    public int sourceRetryCount;
    public int progress;
    public int bottomPanelIndex;
    public int rightPanel;
    public long lastTime;
    public boolean loading;
    public String currentUrl;
    public String extraString;
    public String activityTag;
    public String focusedIndexA;
    public HashMap<String, String> extraMap;
    public HashMap<String, String> historyMap = new HashMap<>();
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
        instance = this;
        setContentView(R.layout.activity_live_play);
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
        void refresh();
    }

    /** The player's cache. */
    public static final class PlayerHolder {
        public static final class CacheHolder {
            public static void reset() {
                throw new UnsupportedOperationException("issue 5");
            }
        }
    }

    // ---- channels and playback (issue 5)

    public static Integer[] getNextChannelPosition(int direction) {
        throw new UnsupportedOperationException("issue 5");
    }

    public static void refreshPlayer() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void playChannel(LiveChannelItem channel, int index, Object extra) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void playChannel(int group, int subGroup, int channelIndex, boolean changeSource) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void switchChannel(int largeGroup, int group, int channelIndex, boolean fromUser, boolean keepSource) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void playNextSource() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void playUrl(String url) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void startPlayback() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void handleUrl(String url) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void reloadPlayer() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void loadSource(String url) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void showResult(String result) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void scheduleAutoHide() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void resetSelections() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void refreshChannelState() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void refreshState() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void refreshSettings() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void resetLive() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void resetDefaultIndex() {
        throw new UnsupportedOperationException("issue 5");
    }

    public boolean isWideScreen() {
        throw new UnsupportedOperationException("issue 5");
    }

    public boolean isPasswordShown() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void showInfo(String info) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void applyRenderChange() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void bindTitle(TextView titleView) {
        this.titleView = titleView;
    }

    // ---- EPG (issue 6)

    public static Integer[] loadGroupEpg(int hour) {
        throw new UnsupportedOperationException("issue 6");
    }

    public void requestEpg(LiveChannelItem channel, int mode, Date date) {
        throw new UnsupportedOperationException("issue 6");
    }

    public void loadEpg(LiveChannelItem channel, int mode) {
        throw new UnsupportedOperationException("issue 6");
    }

    public void onEpgItemClick(int position, int x, int y, boolean fromKey, boolean focused) {
        throw new UnsupportedOperationException("issue 6");
    }

    public void applyEpgLayout(int flags, int gravity, int marginSize, boolean isStatic) {
        throw new UnsupportedOperationException("issue 6");
    }

    // ---- themes (issue 7)

    public int getNormalTextColor() {
        throw new UnsupportedOperationException("issue 7");
    }

    public int getSelectedTextColor() {
        throw new UnsupportedOperationException("issue 7");
    }

    // ---- dialogs (issue 8)

    /** A dialog closed: its code and the activity's tag. */
    public void onDialogAction(int code, String tag) {
        throw new UnsupportedOperationException("issue 8");
    }

    public void showUi(int code) {
        throw new UnsupportedOperationException("issue 8");
    }

    public void setFlag(int cache) {
        throw new UnsupportedOperationException("issue 8");
    }

    public void refreshAll() {
        throw new UnsupportedOperationException("issue 8");
    }

    public void updateCacheState(int state) {
        throw new UnsupportedOperationException("issue 8");
    }
}
