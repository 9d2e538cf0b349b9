/*
 * Runs the live screen under Robolectric in a 960x540 landscape layout. Before each test, a
 * channel list is served through SelectedSource, static search and dialog state is reset, and the
 * shadow media player is made to accept any address. Each test then launches LivePlayActivity,
 * waits for its background load, and drives it with key events and row focus or clicks. It checks
 * which URL the video view plays and what the panel's adapters list. After each test, background
 * work is drained before the server stops.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.AppSettings;
import app.epg.BaseDialog;
import app.live.cache.ListAdapter;
import app.live.menu.LiveChannelPanel;
import app.live.menu.StringCrypt;
import app.task.TaskRunner;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.BackgroundTasks;
import com.github.tvbox.osc.PrimaryVolume;
import com.github.tvbox.osc.SelectedSource;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The channel panel and the channel search, from the app's start with a 2-group x 3-channel source. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ChannelPanelTest {
    /**
     * The prefix of every served channel address; the tests compare the player's URL against TV
     * plus the channel's lowercase name.
     */
    private static final String TV = "http://127.0.0.1/tv/";
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        PrimaryVolume.register();
        // The search index is built once a process: another test's channels may fill it.
        app.live.menu.ChannelSearchPanel.searchList.clear();
        // Reset so that no test starts with a value an earlier test left behind.
        BaseDialog.instance = null;
        // For any source, the shadow player reports a 60000 ms duration and no preparation delay,
        // so every channel address can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A line ending in ",#genre#" starts a group, and the name,address lines after it are its
        // channels: News holds One to Three and Sports holds Four to Six, as the first test
        // checks.
        server = SelectedSource.serve("News,#genre#\nOne," + TV + "one\nTwo," + TV + "two\nThree," + TV + "three\n"
                + "Sports,#genre#\nFour," + TV + "four\nFive," + TV + "five\nSix," + TV + "six\n", "panel1");
    }

    @After
    public void tearDown() {
        // Order matters: pending background work is drained while the server still answers, and
        // only then does the server stop.
        BackgroundTasks.drain();
        server.stop(0);
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the wait afterwards
     * lets the first channel load finish.
     */
    private static LivePlayActivity start() throws InterruptedException {
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        awaitBackground();
        return activity;
    }

    /**
     * Used as a barrier: once a countdown queued on TaskRunner runs, work queued before it is
     * taken as done. The test fails after 20 s, and idling the main looper then applies results
     * that were posted back to the UI thread.
     */
    private static void awaitBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    /**
     * A key press as a remote sends it, down then up; the idle then runs whatever the key handlers
     * posted.
     */
    private static void press(LivePlayActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Any adapter other than ListAdapter fails the cast. Channel and group items become their
     * names, and anything else becomes its String.valueOf.
     */
    private static ArrayList<String> names(RecyclerView.Adapter adapter) {
        ArrayList<String> names = new ArrayList<>();
        for (Object item : ((ListAdapter) adapter).items) {
            names.add(item instanceof LiveChannelItem ? ((LiveChannelItem) item).getChannelName()
                    : item instanceof LiveChannelGroup ? ((LiveChannelGroup) item).getGroupName() : String.valueOf(item));
        }
        return names;
    }

    /**
     * Measures and lays the list out at 600x600 so view holders exist for the rows that fit. A
     * position outside that area has no holder, and reading itemView then throws a
     * NullPointerException.
     */
    private static View row(View list, int position) {
        RecyclerView view = (RecyclerView) list;
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 600);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void enterOpensThePanelAPickPlaysAndThePanelHidesItself() throws Exception {
        LivePlayActivity activity = start();
        LiveChannelPanel panel = LivePlayActivity.channelPanel;
        // The restore at the start plays the first channel of the first group.
        assertEquals(TV + "one", activity.videoView.getUrl());
        // DPAD_CENTER with nothing open shows the bottom panel.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, activity.bottomPanel.getVisibility());
        assertEquals(Arrays.asList("News", "Sports"), names(panel.groupPart));
        assertEquals(Arrays.asList("One", "Two", "Three"), names(panel.channelAdapter));
        assertTrue(activity.channelListView.getLayoutParams().width > 0);
        // The EPG date column shows today.
        RecyclerView dates = activity.findViewById(com.ku9mb.py1762.abc.R.id.epgDateView);
        // getChildAt(0) is the first child on screen, not adapter position 0; the column opens
        // with today first on screen.
        assertEquals(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date()), ((TextView) dates.getChildAt(0)).getText().toString());
        // A day picked there keeps the focus, so the keys go on to the other days.
        dates.getChildAt(0).requestFocus();
        dates.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dates.hasFocus());
        // The day before, moved to and not picked, is left showing until the panel opens again.
        dates.scrollToPosition(5);
        row(dates, 5).requestFocus();
        // Focusing the second group shows its channels; picking one plays it.
        row(panel.groupList, 1).requestFocus();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Four", "Five", "Six"), names(panel.channelAdapter));
        // Row 2 of Sports is Six.
        row(activity.channelListView, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(TV + "six", activity.videoView.getUrl());
        // The adapter's current channel is the same object as its third entry.
        assertEquals(panel.channelAdapter.channels.get(2), panel.channelAdapter.currentChannel);
        // Five seconds without a key hide the panel.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.bottomPanel.getVisibility());
        // Opened again, it shows the playing channel's group and channels; the extra first large group, empty, is not listed.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("Four", "Five", "Six"), names(panel.channelAdapter));
        assertEquals(View.GONE, panel.emptyChannelLayout.getVisibility());
        // Row 0 of the group list is the extra first large group, present as a row but GONE.
        assertEquals(View.GONE, row(activity.groupListView, 0).getVisibility());
        // After reopening, today is at adapter position 6 of the date column.
        assertEquals(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date()), ((TextView) row(dates, 6)).getText().toString());
        // BACK hides the panel and the app stays; with nothing open, BACK leaves the app.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, activity.bottomPanel.getVisibility());
        // isFinishing tells "panel closed, app stays" apart from "activity leaving".
        assertTrue(!activity.isFinishing());
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReloadWithoutThePlayingGroupPlaysOnTheNewList() throws Exception {
        LivePlayActivity activity = start();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        row(LivePlayActivity.channelPanel.groupList, 1).requestFocus();
        ShadowLooper.idleMainLooper();
        // Row 1 of Sports is Five.
        row(activity.channelListView, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(TV + "five", activity.videoView.getUrl());
        // The source's list now has one group, and the address list is stored again: the channels reload.
        server.stop(0);
        // The replacement list no longer contains Sports, the group that holds the playing channel
        // Five.
        server = SelectedSource.serve("News,#genre#\nSeven," + TV + "seven\n", "panel1");
        activity.showUi(4);
        awaitBackground();
        assertEquals(TV + "seven", activity.videoView.getUrl());
        // With no address left the source gives no channels: the panel, opened again, lists none (no row picks a channel gone).
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // An empty address list, stored before the reload.
        AppSettings.setItems(new ArrayList<>());
        activity.showUi(4);
        awaitBackground();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(LivePlayActivity.channelPanel.channelAdapter.items.isEmpty());
    }

    @Test
    public void withTheLockOnOnlyTheFirstLargeGroupIsOpen() throws Exception {
        // Shared settings state, so the finally block restores it even when an assertion fails.
        AppSettings.instance().focused = true;
        try {
            LivePlayActivity activity = start();
            press(activity, KeyEvent.KEYCODE_ENTER);
            // The locked start opens on the first large group (its own, empty) and plays nothing.
            assertEquals(View.VISIBLE, activity.groupListView.getVisibility());
            assertEquals(null, activity.videoView.getUrl());
            assertEquals(View.GONE, activity.passwordText.getVisibility());
            // Focusing the second group, without opening it, brings up the password field and
            // hides the channel list.
            row(activity.groupListView, 1).requestFocus();
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, activity.passwordText.getVisibility());
            assertEquals(View.GONE, activity.channelListView.getVisibility());
            assertTrue(LivePlayActivity.channelPanel.channelAdapter.items.isEmpty());
        } finally {
            AppSettings.instance().focused = false;
        }
    }

    @Test
    public void searchListsTheMatchingNamesAndAPickPlaysIt() throws Exception {
        // A two-word name that holds the one-character string the index is built with (DispatchTask mode 5's slice).
        String name = "Sky " + StringCrypt.decodeShorts(new short[]{1318}, 0, 1, 1404) + "Live";
        // Replaced before start() so that the activity loads and indexes these two channels only.
        server.stop(0);
        server = SelectedSource.serve("News,#genre#\nOne," + TV + "one\n" + name + "," + TV + "sky\n", "panel1");
        LivePlayActivity activity = start();
        press(activity, KeyEvent.KEYCODE_SEARCH);
        // The search opens as a popup window; child 0 of its content is the input field and child
        // 1 is the results list.
        PopupWindow popup = shadowOf(App.instance).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) popup.getContentView();
        // A part of a name, typed while the index is built: the names show once it is done.
        ((EditText) content.getChildAt(0)).setText(name.substring(2, 7));
        awaitBackground();
        RecyclerView results = (RecyclerView) content.getChildAt(1);
        assertEquals(Arrays.asList(name), names(results.getAdapter()));
        row(results, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(TV + "sky", activity.videoView.getUrl());
        // A pick also closes the popup.
        assertTrue(!popup.isShowing());
        // The source reloads with other names: a search lists them, and a pick plays the name picked, not one holding it.
        server.stop(0);
        // "BBC News" contains "News", so typing "news" matches both names without regard to case.
        server = SelectedSource.serve("News,#genre#\nBBC News," + TV + "bbc\nNews," + TV + "news\n", "panel1");
        activity.showUi(4);
        awaitBackground();
        press(activity, KeyEvent.KEYCODE_SEARCH);
        content = (ViewGroup) shadowOf(App.instance).getLatestPopupWindow().getContentView();
        ((EditText) content.getChildAt(0)).setText("news");
        awaitBackground();
        results = (RecyclerView) content.getChildAt(1);
        assertEquals(Arrays.asList("BBC News", "News"), names(results.getAdapter()));
        // Row 1 is the exact name "News"; the assertion shows that the pick does not play "BBC
        // News", which also holds it.
        row(results, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(TV + "news", activity.videoView.getUrl());
    }
}
