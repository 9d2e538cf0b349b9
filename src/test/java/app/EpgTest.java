package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import app.epg.AppSettings;
import app.epg.BaseDialog;
import app.epg.CatchupUrlBuilder;
import app.epg.ChannelListHost;
import app.epg.EpgParser;
import app.epg.LiveConfigLoader;
import app.epg.XmltvParser;
import app.io.FileUtils;
import app.live.channel.ChannelUtils;
import app.live.menu.LiveChannelPanel;
import app.live.menu.LiveInfoDialog;
import app.live.menu.PlayerViews;
import app.live.progress.LivePlayTask;
import app.task.TaskRunner;

import com.github.tvbox.osc.BackgroundTasks;
import com.github.tvbox.osc.PrimaryVolume;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** EPG, catch-up and time-shift, from the app's start with an m3u source and an XMLTV EPG on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class EpgTest {
    // The address list's Hawk key, copied as it is (as PlaybackTest).
    private static final short[] keys = {2865, 2868, 2859, 2872, 2818, 2856, 2863, 2865, 2818, 2865, 2868, 2862, 2857};
    // LivePlayTask's once-a-day cleanup flag key, copied as it is.
    private static final short[] cleanupFlag = {2701, 2712, 2703, 2743, 2699, 2697, 2699, 2688, 2701, 2743, 2689, 2715, 2743,
            2700, 2701, 2692, 2701, 2716, 2701};
    /**
     * Channel One's catch-up source: the (b) and (e) placeholders take the programme's start and
     * end in the given pattern. The first test formats its expected URL with the same pattern. The
     * player shadow answers every source with a one-hour duration, so nothing has to listen at
     * this portless address.
     */
    private static final String TEMPLATE = "http://127.0.0.1/tv/one?start=${(b)yyyyMMddHHmmss}&end=${(e)yyyyMMddHHmmss}";
    /**
     * One server per test, created in setUp and stopped in tearDown; every context that serve adds
     * lives until then.
     */
    private HttpServer server;
    /**
     * Scheme, host and the port the system chose, used as the prefix of every served path.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // The statics below outlive an activity, so each test resets them: no dialog instance, no
        // current channel, and date index 6, the entry the tests treat as today (index 5 is
        // yesterday).
        PrimaryVolume.register();
        BaseDialog.instance = null;
        LiveChannelPanel.epgDateIndex = 6;
        LivePlayActivity.liveState.currentChannel = null;
        // Port 0 lets the system pick a free port, so tests never clash on a fixed one; a backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        // Read back after start, because only then is the chosen port known.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Background tasks finish first, so a load still running cannot write into the static
        // state cleared below or into the next test.
        BackgroundTasks.drain();
        LiveConfigLoader.sourceObjects.clear();
        // Both guide addresses go back to empty, so a later start("") names no guide from an
        // earlier test.
        ChannelListHost.epgUrl = ChannelListHost.localEpgUrl = "";
        // A delay of 0 stops the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    private void serve(String path, String text) {
        // Encoded once, so the Content-Length sent below equals exactly the bytes written on every
        // request.
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        // HttpServer refuses a second context on the same path, so each path is served once per
        // test. A path never served answers 404, which is how an unreachable guide is simulated
        // until serve adds it.
        server.createContext(path, ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    private static long midnight() {
        // Today's 00:00 in the device's zone, recomputed on every call. A call just after midnight
        // gives a different day than one just before, which is why the first test waits out a
        // day's last minutes.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis();
    }

    private static long minute(long millis) {
        // Integer division drops the seconds: 90,125,000 ms becomes 1,502 whole minutes, that is
        // 90,120,000 ms.
        return millis / 60000 * 60000;
    }

    /** An XMLTV time, written in UTC+8 whatever the device's zone. */
    private static String xmltv(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        // The fixed GMT+08:00 zone makes the parser convert from a zone other than the device's.
        // The epoch instant formats as "19700101080000 +0800".
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(millis));
    }

    private static String programme(String channel, long start, long end, String title) {
        // A negative end leaves out the stop attribute, giving a programme with no end. Titles go
        // into the XML unescaped, so they must hold no markup characters.
        return "<programme channel=\"" + channel + "\" start=\"" + xmltv(start) + "\""
                + (end < 0 ? "" : " stop=\"" + xmltv(end) + "\"") + "><title>" + title + "</title></programme>";
    }

    private static void waitForTasks() throws InterruptedException {
        // Each of the three rounds queues a latch task on TaskRunner, waits up to 20 s for it,
        // then runs the main looper's posted work. A load that posts results which start further
        // background work is then followed through.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            TaskRunner.execute(done::countDown);
            assertTrue(done.await(20, TimeUnit.SECONDS));
            ShadowLooper.idleMainLooper();
        }
    }

    private AddressItem source(String path, String id) {
        // A selected address entry; the id tells one test's sources apart.
        AddressItem item = new AddressItem();
        item.setLiveUrl(base + path);
        item.setItemId(id);
        item.setSelected(true);
        return item;
    }

    /** A guide of one channel, on all day under the title; its address. */
    private String guide(String path, String channel, String title) {
        // The channel id is always "c"; the programme runs from 00:00 for 86,340,000 ms, which is
        // 1,439 minutes, so it ends at 23:59 today.
        serve(path, "<tv><channel id=\"c\"><display-name>" + channel + "</display-name></channel>"
                + programme("c", midnight(), midnight() + 86340000L, title) + "</tv>");
        return base + path;
    }

    private LivePlayActivity start(String epgUrl, AddressItem... more) throws InterruptedException {
        // The playlist's header names the guide, so start("") leaves it empty. One carries the
        // catch-up template; Two's URL carries the shape slice that a later test builds catch-up
        // URLs from.
        serve("/live.m3u", "#EXTM3U x-tvg-url=\"" + epgUrl + "\"\n#EXTINF:-1 group-title=\"News\" catchup=\"default\" catchup-source=\"" + TEMPLATE + "\",One\n"
                + "http://127.0.0.1/tv/one\n#EXTINF:-1 group-title=\"News\",Two\nhttp://127.0.0.1/" + slice(shape, 2528) + "/two\n");
        ArrayList<AddressItem> list = new ArrayList<>();
        // The m3u address always comes first, so extra sources follow it in the channel order.
        list.add(source("/live.m3u", "epg1"));
        list.addAll(List.of(more));
        // The list is stored under the same Hawk key the code reads, decoded with the code's own
        // decoder.
        Hawk.put(CompatUtils.decodeShorts(keys, 0, 13, 2909), list);
        // Every source reports a one-hour duration, so playback starts without any stream being
        // fetched.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // setup() takes the activity through create, start and resume before the loads are
        // awaited.
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        waitForTasks();
        return activity;
    }

    @Test
    public void theXmltvEpgFillsTheInfoBarAndListAndAPastProgrammePlaysBack() throws Exception {
        // In a day's last four minutes the next programme would start tomorrow: wait for the new day.
        long left = midnight() + 86400000L - System.currentTimeMillis();
        if (left < 240000L) {
            // Sleeping five seconds past midnight puts the whole test inside one day.
            Thread.sleep(left + 5000L);
        }
        long today = midnight();
        // Two minutes after the current whole minute: at 10:37:25 this is 10:39:00. Now On covers
        // the present moment and Up Next starts later today.
        long change = minute(System.currentTimeMillis()) + 120000;
        // From 20:00 to 21:00 yesterday, so the programme is listed only under yesterday's date
        // entry.
        long pastStart = today - 4 * 3600000L;
        long pastEnd = today - 3 * 3600000L;
        serve("/epg.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><tv>"
                + "<channel id=\"c1\"><display-name>One</display-name><icon src=\"x\"/></channel>"
                + "<channel id=\"c2\"><display-name>Two</display-name></channel>"
                + programme("c1", pastStart, pastEnd, "Yesterday Film")
                + programme("c1", today, change, "Now On")
                + programme("c1", change, today + 86340000L, "Up Next")
                + programme("c2", today, today + 86340000L, "Other")
                + "</tv>");
        // No zone is set, so the format uses the device's zone, the same one the template fill is
        // expected to use.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE);
        String url = "http://127.0.0.1/tv/one?start=" + format.format(new Date(pastStart)) + "&end=" + format.format(new Date(pastEnd));
        // Only the start moves, by 600,000 ms (ten minutes), matching seekTo(600) below; the end
        // stays the programme's.
        String seekUrl = url.replace("start=" + format.format(new Date(pastStart)), "start=" + format.format(new Date(pastStart + 600000)));
        LivePlayActivity activity = start(base + "/epg.xml");
        // The first channel plays; the info bar shows its programme now and the next.
        assertEquals("http://127.0.0.1/tv/one", activity.videoView.getUrl());
        assertEquals("Now On", activity.infoTitleView.getText().toString());
        assertEquals("Up Next", activity.infoNextTitleView.getText().toString());
        // Now On starts at midnight, so the time range begins at 00:00.
        assertTrue(activity.infoTimeView.getText().toString().startsWith("00:00-"));
        // The channel panel's EPG list shows today's programmes, the one on now marked.
        assertTrue(activity.epgListAdapter.items.contains("00:00  Now On"));
        // The selected row is the one whose start and title match the programme on now.
        assertEquals(activity.epgListAdapter.items.indexOf("00:00  Now On"), activity.epgListAdapter.selectedPosition);
        // Yesterday in the date list, then its programme: it plays back from the catch-up template.
        activity.epgDateAdapter.selectListener.onItemAction(5);
        waitForTasks();
        // Searches from the last row back to Yesterday Film, since the other rows of yesterday's
        // list are not fixed by this guide.
        int row = activity.shownEpg.size() - 1;
        while (!activity.shownEpg.get(row).title.equals("Yesterday Film")) {
            row--;
        }
        // Playback comes from the template filled with 20:00 and 21:00 yesterday.
        activity.onEpgItemClick(row, 0, 0, false, true);
        ShadowLooper.idleMainLooper();
        assertEquals(url, activity.videoView.getUrl());
        // The seek bar spans the programme in seconds: one hour gives 3,600.
        assertEquals(3600f, LivePlayActivity.seekPanel.seekBar.getMax(), 0f);
        // The progress tick moves the seek bar while it plays.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(LivePlayActivity.seekPanel.seekBar.getProgress() > 0);
        // Seeking plays the programme from that point.
        activity.seekTo(600);
        assertEquals(seekUrl, activity.videoView.getUrl());
        // The programme on now: live, time-shifted over 24 hours; the tick shows the programme at the position.
        activity.epgDateAdapter.selectListener.onItemAction(6);
        waitForTasks();
        activity.onEpgItemClick(activity.epgListAdapter.selectedPosition, 0, 0, false, true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("http://127.0.0.1/tv/one", activity.videoView.getUrl());
        // A live programme gets a 24-hour time-shift window: 86,400 seconds.
        assertEquals(86400f, LivePlayActivity.seekPanel.seekBar.getMax(), 0f);
        assertEquals("Now On", PlayerViews.titleView.getText().toString());
        // Position 0 is the window's start, so the URL's start is epgStartSeconds formatted like
        // the template.
        activity.seekTo(0);
        assertTrue(activity.videoView.getUrl().startsWith("http://127.0.0.1/tv/one?start="
                + format.format(new Date(LiveChannelPanel.epgStartSeconds * 1000))));
    }

    @Test
    public void theGuidesOfEachSelectedSourceShowAndASwitchedSourcesGuideReplacesThem() throws Exception {
        // The second source's guide has programmes for Two, a channel that only the first playlist
        // lists.
        serve("/more.m3u", "#EXTM3U x-tvg-url=\"" + guide("/more.xml", "Two", "Second") + "\"\n#EXTINF:-1,Three\nhttp://127.0.0.1/tv/three\n");
        LivePlayActivity activity = start(guide("/epg.xml", "One", "First"), source("/more.m3u", "epg3"));
        assertEquals("First", activity.infoTitleView.getText().toString());
        // DOWN moves from One to Two, whose programme can only come from the second source's
        // guide.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        waitForTasks();
        assertEquals("Second", activity.infoTitleView.getText().toString());
        // Another source, whose guide has other programmes for the same channel.
        serve("/other.m3u", "#EXTM3U x-tvg-url=\"" + guide("/other.xml", "Two", "Other") + "\"\n#EXTINF:-1,Two\nhttp://127.0.0.1/tv/two\n");
        // The address list is replaced, and showUi(4) loads it; Two's programme then comes from
        // the new source's guide.
        AppSettings.setItems(new ArrayList<>(List.of(source("/other.m3u", "epg4"))));
        activity.showUi(4);
        waitForTasks();
        assertEquals("Other", activity.infoTitleView.getText().toString());
    }

    @Test
    public void theDailyCleanupDropsTodaysEpgFilesAndTheyAreFetchedAgain() throws Exception {
        long today = midnight();
        serve("/epg.xml", "<tv><channel id=\"c1\"><display-name>One</display-name></channel>"
                + programme("c1", today, today + 86340000L, "All Day") + "</tv>");
        LivePlayActivity activity = start(base + "/epg.xml");
        // The cache folder is named by the date in XmltvParser's date format.
        String day = XmltvParser.dateOnlyFormat.format(new Date());
        File folder = new File(BaseDialog.epgCacheDir, day);
        assertTrue(folder.isDirectory());
        // A new day's first run (the once-a-day flag cleared) deletes today's files and drops them from the maps.
        Hawk.put(CompatUtils.decodeShorts(cleanupFlag, 0, 19, 2792), false);
        // Runs synchronously on the test thread, so the checks below see its result at once.
        new LivePlayTask(activity, 5).run();
        assertFalse(folder.exists());
        assertTrue(LivePlayActivity.epgMap.isEmpty());
        // Parsed-day entries are keyed with the date at the end; none for today may remain.
        assertTrue(EpgParser.epgMap.keySet().stream().noneMatch(key -> ((String) key).endsWith(day)));
        // A fresh load recreates the folder, so the guide is fetched again and not read from
        // memory.
        activity.loadEpg(LivePlayActivity.liveState.currentChannel, 0);
        waitForTasks();
        assertTrue(folder.isDirectory());
        assertEquals("All Day", activity.infoTitleView.getText().toString());
    }

    @Test
    public void anUnreachableEpgLeavesTheChannelPlayingAndShowsOnceTheServerIsBack() throws Exception {
        // /late.xml is not served yet, so the guide request gets a 404.
        LivePlayActivity activity = start(base + "/late.xml");
        assertEquals("http://127.0.0.1/tv/one", activity.videoView.getUrl());
        // Without a guide the title stays empty and the EPG list holds no rows.
        assertEquals("", activity.infoTitleView.getText().toString());
        assertTrue(activity.epgListAdapter.items.isEmpty());
        // Yesterday is picked before the panel opens, so the reload has to find today's programme
        // for the info bar as well.
        activity.epgDateAdapter.selectListener.onItemAction(5);
        // The server answers now: opening the channel panel (on yesterday) brings the EPG, with no restart.
        serve("/late.xml", "<tv><channel id=\"c1\"><display-name>One</display-name></channel>"
                + programme("c1", midnight(), midnight() + 86340000L, "Back Again") + "</tv>");
        // ENTER pressed and released opens the channel panel; that reload asks the server again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitForTasks();
        assertEquals("Back Again", activity.infoTitleView.getText().toString());
        // Today's entry lists the programme fetched on the retry.
        activity.epgDateAdapter.selectListener.onItemAction(6);
        waitForTasks();
        assertTrue(activity.epgListAdapter.items.contains("00:00  Back Again"));
    }

    @Test
    public void aFailedGuideDoesNotHoldBackAChannelAnotherGuideGave() throws Exception {
        // The first guide fails, then its server hangs; the second source's guide has Three's programmes.
        java.util.concurrent.CompletableFuture<Void> held = new java.util.concurrent.CompletableFuture<>();
        // Counts requests: the first gets a 404 at once and later ones block until held completes
        // or 30 s pass.
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        server.createContext("/hung.xml", ex -> {
            if (asked.incrementAndGet() > 1) {
                held.completeOnTimeout(null, 30, TimeUnit.SECONDS).join();
            }
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        // Three is listed only by the second playlist, whose guide has Three's programmes.
        serve("/more.m3u", "#EXTM3U x-tvg-url=\"" + guide("/more.xml", "Three", "Third") + "\"\n#EXTINF:-1,Three\nhttp://127.0.0.1/tv/three\n");
        LivePlayActivity activity = start(base + "/hung.xml", source("/more.m3u", "epg5"));
        try {
            // UP plays Three: its programmes show without the failed guide's retry (a 10 s timeout).
            activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            CountDownLatch done = new CountDownLatch(1);
            TaskRunner.execute(done::countDown);
            // Five seconds is well under the failed guide's 10 s retry, so Third showing here
            // proves the retry did not hold it back.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            waitForTasks();
            assertEquals("Third", activity.infoTitleView.getText().toString());
        } finally {
            // Releases any blocked handler before tearDown stops the server.
            held.complete(null);
        }
    }

    // A URL shape CatchupUrlBuilder builds a catch-up URL from, copied as it is.
    private static final short[] shape = {2511, 2439, 2441, 2452, 2454, 2495, 2444, 2441, 2454, 2437, 2511};

    @Test
    public void aChannelWhoseUrlHasACatchupShapePlaysAPastProgrammeBack() throws Exception {
        // 20:00 yesterday, so the programme appears only under yesterday's date entry.
        long start = midnight() - 4 * 3600000L;
        serve("/epg.xml", "<tv><channel id=\"c2\"><display-name>Two</display-name></channel>"
                + programme("c2", start, start + 3600000L, "Old Show") + "</tv>");
        LivePlayActivity activity = start(base + "/epg.xml");
        // Yesterday is picked before the channel changes: the list shows the new channel's day.
        activity.epgDateAdapter.selectListener.onItemAction(5);
        waitForTasks();
        // DOWN moves to Two while yesterday stays selected.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        waitForTasks();
        // Rows read as start time, two spaces, title; the start is formatted in the device's zone.
        activity.onEpgItemClick(activity.epgListAdapter.items.indexOf(new SimpleDateFormat("HH:mm").format(new Date(start)) + "  Old Show"), 0, 0, false, true);
        ShadowLooper.idleMainLooper();
        // The playlist gives Two's URL the same table and key as the first entry in
        // catchupUrlRules, which expects the start in seconds, here start / 1000.
        assertTrue(activity.videoView.getUrl().contains("/two") && activity.videoView.getUrl().contains("" + start / 1000));
    }

    @Test
    public void aHungEpgServerLetsASecondSourceLoad() throws Exception {
        // The guide's server takes the connection and never answers.
        try (ServerSocket hung = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // The socket accepts connections but never reads or answers, so the guide request
            // waits for its timeout.
            LivePlayActivity activity = start("http://127.0.0.1:" + hung.getLocalPort() + "/epg.xml");
            assertEquals("http://127.0.0.1/tv/one", activity.videoView.getUrl());
            // Channels changed meanwhile try the guide again, once: not a timeout each.
            for (int i = 0; i < 3; i++) {
                // Only the main looper is idled, so the hung guide request may still be pending
                // during these changes.
                activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                ShadowLooper.idleMainLooper();
            }
            // A text list: a group line ending in #genre#, then name,address lines.
            serve("/other.txt", "Other,#genre#\nThree,http://127.0.0.1/tv/three\n");
            AddressItem item = new AddressItem();
            item.setLiveUrl(base + "/other.txt");
            item.setItemId("epg2");
            item.setSelected(true);
            // Built like source(); replacing the list with showUi(4) must load even while the hung
            // guide is outstanding.
            AppSettings.setItems(new ArrayList<>(List.of(item)));
            activity.showUi(4);
            waitForTasks();
            assertEquals("http://127.0.0.1/tv/three", activity.videoView.getUrl());
        }
    }

    // The local files' folder and extension (BaseDialog.scanGroups), copied as they are.
    private static final short[] local = {1634, 3118, 3181, 3182, 3170, 3168, 3181, 3141, 3168, 3189, 3168, 1584, 1651, 1581, 1643};

    @Test
    public void aLocalM3uFilesHeaderNamesTheGuide() throws Exception {
        serve("/local.xml", "<tv><channel id=\"c1\"><display-name>One</display-name></channel>"
                + programme("c1", midnight(), midnight() + 86340000L, "Local Guide") + "</tv>");
        // Sets up the folder fields read below.
        BaseDialog.getInstance();
        // The folder is channelList, a one-character slice, cachePath and a ten-character slice;
        // the name is Mine plus a four-character slice.
        File file = new File(BaseDialog.channelList + slice(local, 0, 1, 1613) + BaseDialog.cachePath
                + slice(local, 1, 10, 3073), "Mine" + slice(local, 11, 4, 1566));
        file.getParentFile().mkdirs();
        // The header in the local file names the guide.
        Files.writeString(file.toPath(), "#EXTM3U x-tvg-url=\"" + base + "/local.xml\"\n#EXTINF:-1,One\nhttp://127.0.0.1/tv/one\n");
        try {
            // The selected address names no guide: the local file's header does.
            assertEquals("Local Guide", start("").infoTitleView.getText().toString());
        } finally {
            // Removed so later tests scan no local files.
            file.delete();
        }
    }

    // The JSON EPG config's file name (LiveConfigLoader), its list and a source's ids keys; an entry's
    // name key, a channel file's separator and extension, and an entry's address key (EpgLookup): copied as they are.
    private static final short[] jsonEpg = {3096, 3154, 3143, 3152, 3176, 3155, 3158, 3139, 3158, 3097, 3165, 3140, 3160,
            3161, 557, 568, 559, 571, 2520, 2519, 2523, 2515, 648, 669, 650, 644, 649, 2047, 2714, 2756, 2778, 2771,
            3158, 3157, 3165, 3157};

    @Test
    public void aJsonEpgServerThatHangsCostsOneWaitNotOneAChannel() throws Exception {
        // The channels' entries name addresses on one server; while it holds Two's answer, UP plays One.
        java.util.concurrent.CompletableFuture<Void> held = new java.util.concurrent.CompletableFuture<>();
        // Handler threads add to this while the test thread reads it, hence the copy-on-write
        // list.
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        // One context matches both /json/one and /json/two; only Two's request blocks, for up to
        // 20 s.
        server.createContext("/json/", ex -> {
            asked.add(ex.getRequestURI().getPath());
            if (ex.getRequestURI().getPath().endsWith("two")) {
                held.completeOnTimeout(null, 20, TimeUnit.SECONDS).join();
            }
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        JsonArray sources = new JsonArray();
        for (String name : new String[]{"One", "Two"}) {
            JsonObject source = new JsonObject();
            // Each entry gets the name and ids keys set to the channel's name, and an address key
            // pointing to its path on this server.
            source.addProperty(slice(jsonEpg, 18, 4, 2486), name);
            source.addProperty(slice(jsonEpg, 22, 5, 749), name);
            source.addProperty(slice(jsonEpg, 32, 4, 3130), base + "/json/" + name.toLowerCase());
            sources.add(source);
        }
        JsonObject config = new JsonObject();
        config.add(slice(jsonEpg, 14, 4, 584), sources);
        BaseDialog.getInstance();
        // Cleared so no parsed entry from an earlier test answers for One.
        EpgParser.epgMap.clear();
        new File(BaseDialog.baseUrl).mkdirs();
        // The config file lives in baseUrl under the fourteen-character name.
        Files.writeString(Path.of(BaseDialog.baseUrl + slice(jsonEpg, 0, 14, 3127)), config.toString());
        LivePlayActivity activity = start("");
        // DOWN asks for Two's address, which blocks; UP returns to One while that request is held.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        ShadowLooper.idleMainLooper();
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        ShadowLooper.idleMainLooper();
        // Releases Two's request before waiting, so waitForTasks finishes in time.
        held.complete(null);
        waitForTasks();
        assertEquals("http://127.0.0.1/tv/one", activity.videoView.getUrl());
        // Each address was asked exactly once, in order: One was not requested again after UP.
        assertEquals(List.of("/json/one", "/json/two"), asked);
    }

    @Test
    public void aJsonEpgConfigInTheEpgFolderGivesItsChannelsProgrammes() throws Exception {
        // A channel's file in the form EpgParser reads, as the XMLTV import writes one.
        BaseDialog.getInstance();
        EpgParser.epgMap.clear();
        // The XMLTV parser writes the channel's file and records its path in EpgParser.epgMap.
        new XmltvParser().parseEpg(new ByteArrayInputStream(("<tv><channel id=\"c1\"><display-name>One</display-name></channel>"
                + programme("c1", midnight(), midnight() + 86340000L, "From Json") + "</tv>").getBytes(StandardCharsets.UTF_8)));
        // The only entry is this channel's day, so the first value is its file.
        String file = FileUtils.readText((String) EpgParser.epgMap.values().iterator().next());
        EpgParser.epgMap.clear();
        JsonObject source = new JsonObject();
        source.addProperty(slice(jsonEpg, 18, 4, 2486), "One");
        // No address key is set, so the programmes come from the channel file written below.
        source.addProperty(slice(jsonEpg, 22, 5, 749), "One");
        JsonArray sources = new JsonArray();
        sources.add(source);
        JsonObject config = new JsonObject();
        config.add(slice(jsonEpg, 14, 4, 584), sources);
        Files.writeString(Path.of(BaseDialog.baseUrl + slice(jsonEpg, 0, 14, 3127)), config.toString());
        // The channel file's name is a one-character separator, "one" and a four-character
        // extension.
        Files.writeString(Path.of(BaseDialog.baseUrl + slice(jsonEpg, 27, 1, 2000) + "one" + slice(jsonEpg, 28, 4, 2740)), file);
        // The m3u names no guide: the channel's programmes come from the JSON config, also in the opened panel.
        LivePlayActivity activity = start("");
        // ENTER down and up opens the panel, so both the info bar and the list are checked.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitForTasks();
        assertEquals("From Json", activity.infoTitleView.getText().toString());
        assertTrue(activity.epgListAdapter.items.contains("00:00  From Json"));
    }

    // LiveConfigLoader's error for a JSON EPG config it can't load, copied as it is.
    private static final short[] configError = {28336, 24236, 2553, 2540, 2555, 2499, 2552, 2557, 2536, 2553, 2482, 2550, 2543,
            2547, 2546, 24992, 22163, -25467, -32141};

    private static String toastText(android.widget.Toast toast) {
        // Reads the toast text from the view with id ToastText, which the shown toast's layout
        // carries.
        return ((android.widget.TextView) toast.getView().findViewById(com.ku9mb.py1762.abc.R.id.ToastText)).getText().toString();
    }

    @Test
    public void aJsonEpgConfigWithoutItsListToastsTheErrorAndTheChannelsStillPlay() throws Exception {
        BaseDialog.getInstance();
        new File(BaseDialog.baseUrl).mkdirs();
        Path config = Path.of(BaseDialog.baseUrl + slice(jsonEpg, 0, 14, 3127));
        // A config with only an "other" key lacks the list the loader needs.
        Files.writeString(config, "{\"other\":[]}");
        try {
            LivePlayActivity activity = start("");
            String error = slice(configError, 2460);
            // Any toast so far may match, since start() can show others too.
            assertTrue(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts().stream()
                    .anyMatch(t -> toastText(t).equals(error)));
            assertEquals("http://127.0.0.1/tv/one", activity.videoView.getUrl());
            // An entry without its ids stops the load with the same error.
            Files.writeString(config, "{\"" + slice(jsonEpg, 14, 4, 584) + "\":[{}]}");
            // Clears earlier toasts so the latest one comes from this load.
            ShadowToast.reset();
            // Called directly on baseUrl; the main looper is idled next because the toast is
            // posted.
            LiveConfigLoader.loadSources(new File(BaseDialog.baseUrl), BaseDialog.baseUrl);
            ShadowLooper.idleMainLooper();
            assertEquals(error, toastText(ShadowToast.getLatestToast()));
        } finally {
            // Deleted so later tests do not load the broken config.
            Files.delete(config);
        }
    }

    @Test
    public void xmltvZonesDaysAndAProgrammeWithNoEnd() throws Exception {
        // A fresh temp folder keeps this parse's files apart from other tests.
        BaseDialog.epgCacheDir = Files.createTempDirectory("epg").toString();
        // 23:30 to 00:30 local time, written in UTC+8: it goes with the day it starts on.
        Calendar late = Calendar.getInstance();
        // 2030-03-01 23:30 local time; its programme ends at 00:30 on the second.
        late.set(2030, Calendar.MARCH, 1, 23, 30, 0);
        late.set(Calendar.MILLISECOND, 0);
        long start = late.getTimeInMillis();
        // Another channel's programme between two of this one's on the same day.
        String xml = "<tv><channel id=\"z\"><display-name>Zone TV</display-name></channel>"
                + "<channel id=\"y\"><display-name>Why TV</display-name></channel>"
                + programme("z", start - 3600000L, start, "Early Show")
                + programme("y", start - 3600000L, start, "Why Show")
                + programme("z", start, start + 3600000L, "Late Show")
                + programme("z", start + 3600000L, -1, "No End") + "</tv>";
        new XmltvParser().parseEpg(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // Keys end with the date, and "why"-prefixed keys belong to the other channel; the zone
        // channel's key starts with its lowercase name.
        String day1 = (String) EpgParser.epgMap.keySet().stream().filter(k -> ((String) k).endsWith("2030-03-01") && !((String) k).startsWith("why")).findFirst().get();
        assertTrue(day1.startsWith("zone tv"));
        ArrayList<Epginfo> list = new ArrayList<>();
        // Reads that day's file for the channel named Zone TV, relative to the given date.
        EpgParser.parseEpgJson(list, FileUtils.readText((String) EpgParser.epgMap.get(day1)), late.getTime(), "Zone TV");
        Epginfo show = list.stream().filter(e -> e.title.equals("Late Show")).findFirst().get();
        // The UTC+8 start is converted back to local 23:30.
        assertEquals("23:30", show.start);
        assertTrue(list.stream().anyMatch(e -> e.title.equals("Early Show")));
        // The programme with no end is on the next day; its end is the day's close, not the epoch's time.
        late.add(Calendar.DAY_OF_MONTH, 1);
        String day2 = day1.replace("2030-03-01", "2030-03-02");
        list.clear();
        // The next day's key differs only in its date.
        EpgParser.parseEpgJson(list, FileUtils.readText((String) EpgParser.epgMap.get(day2)), late.getTime(), "Zone TV");
        Epginfo noEnd = list.stream().filter(e -> e.title.equals("No End")).findFirst().get();
        assertEquals("00:30", noEnd.start);
        // A missing stop must not become the time of epoch zero in the local zone.
        assertNotEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(0)), noEnd.end);
        // The show that ends past midnight, last of its day, runs to the same close.
        assertEquals(noEnd.end, show.end);
    }

    // CatchupUrlBuilder's encoded slices, copied as they are, read through the code's decoder.
    private static String slice(short[] table, int key) {
        // The whole table, from index 0 for its full length.
        return slice(table, 0, table.length, key);
    }

    private static String slice(short[] table, int start, int length, int key) {
        // The same decoder the code under test uses, so the strings match it exactly.
        return CompatUtils.decodeShorts(table, start, length, key);
    }

    @Test
    public void catchupUrlRules() throws Exception {
        // The shared store is cleared and given one large group holding one group, with both
        // indices at 0, so the builder finds that group for the current channel.
        ChannelUtils store = ChannelUtils.getInstance();
        store.channels.clear();
        com.github.tvbox.osc.bean.LargeLiveGroup large = new com.github.tvbox.osc.bean.LargeLiveGroup();
        LiveChannelGroup group = new LiveChannelGroup();
        large.getLiveChannelGroups().add(group);
        store.channels.add(large);
        LiveChannelPanel.largeGroupIndex = 0;
        LiveChannelPanel.groupFocusOffset = 0;
        // 2,000,000,000 s; the start below is 3,600 s earlier, a one-hour programme.
        LiveChannelPanel.epgEndSeconds = 2000000000L;
        long start = 1999996400L;
        LiveChannelItem channel = new LiveChannelItem();
        LivePlayActivity.liveState.currentChannel = channel;
        // The channel's template: placeholders of the start (b) and end (e) in any date format.
        channel.setCatchup("default", "http://h/p?b=${(b)yyyyMMdd}&e=${(e)HHmmss}");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
        SimpleDateFormat time = new SimpleDateFormat("HHmmss", Locale.CHINESE);
        // b is the start's date and e the end's time, both in the device's zone: the end is
        // epgEndSeconds × 1000 = 2,000,000,000,000 ms.
        String filled = "http://h/p?b=" + day.format(new Date(start * 1000)) + "&e=" + time.format(new Date(2000000000000L));
        assertEquals(filled, CatchupUrlBuilder.buildCatchupUrl("http://h/live", start, true));
        // Building also stores the result in LiveInfoDialog.seekBackUrl.
        assertEquals(filled, LiveInfoDialog.seekBackUrl);
        // Without gl the end moves by the group's time-shift addition; the start by its offset.
        group.setGroupAddShiYiTime(60);
        group.setGroupPlayBackOffset(30);
        // With false the end gains 60 s (2,000,000,060,000 ms) and the start 30 s.
        assertEquals("http://h/p?b=" + day.format(new Date((start + 30) * 1000)) + "&e=" + time.format(new Date(2000000060000L)),
                CatchupUrlBuilder.buildCatchupUrl("http://h/live", start, false));
        // Reset so the later cases use the plain start and end.
        group.setGroupAddShiYiTime(0);
        group.setGroupPlayBackOffset(0);
        // The append mode puts the filled template after the channel URL.
        channel.setCatchup(slice(new short[]{2453, 2436, 2436, 2449, 2458, 2448}, 2548), "?s=${(b)yyyyMMdd}");
        String appended = CatchupUrlBuilder.buildCatchupUrl("http://h/live", start, true);
        assertTrue(appended.startsWith("http://h/live") && appended.endsWith("?s=" + day.format(new Date(start * 1000))));
        // With no channel template the group's template is appended.
        channel.setCatchup(null, null);
        group.setGroupPlayBackConfiguration("&s=${(b)yyyyMMdd}");
        // The group's template goes after the URL's own query "?a=1".
        assertTrue(CatchupUrlBuilder.buildCatchupUrl("http://h/live?a=1", start, true).endsWith("&s=" + day.format(new Date(start * 1000))));
        group.setGroupPlayBackConfiguration(null);
        // A URL of no known shape is left as it is.
        assertEquals("http://h/live", CatchupUrlBuilder.buildCatchupUrl("http://h/live", start, true));
        // Each URL shape gets the start in its own form: seconds, or a time in a zone and format.
        String tz = slice(new short[]{1436, 1454, 1460, 1468, 1522, 1422, 1461, 1468, 1459, 1466, 1461, 1468, 1460}, 1501);
        String tz2 = slice(new short[]{319, 318, 297}, 362);
        String fmt = slice(new short[]{2744, 2744, 2744, 2744, 2700, 2700, 2725, 2725, 2697, 2697, 2732, 2732, 2738, 2738}, 2753);
        String fmt2 = slice(new short[]{2264, 2264, 2264, 2264, 2284, 2284, 2245, 2245, 2182, 2293, 2182, 2281, 2281, 2252,
                2252, 2258, 2258, 2182, 2191, 2193, 2193, 2299, 2182}, 2209);
        String seconds = String.valueOf(start);
        // The start formatted in that zone and format, the form most shapes expect.
        String inZone = CatchupUrlBuilder.formatTime(start, tz, fmt);
        // Each row pairs a shape's decoded path text with the form its start should take: seconds
        // or a formatted time.
        String[][] shapes = {
                {slice(new short[]{2511, 2439, 2441, 2452, 2454, 2495, 2444, 2441, 2454, 2437, 2511}, 2528), seconds},
                {slice(new short[]{1066, 1122, 1132, 1137, 1139, 1066}, 1029), inZone},
                {slice(new short[]{960, 988, 964, 966}, 912), inZone},
                {slice(new short[]{978, 976, 969, 962}, 902), inZone},
                {slice(new short[]{985, 922, 927, 896, 915, 985, 902, 900, 921, 913, 900, 919, 923, 985, 922, 927, 896, 915, 985}, 1014), seconds},
                {slice(new short[]{991, 981, 978, 963, 968, 907, 964, 979, 981, 975, 968, 963, 981, 981, 971, 969, 964, 975, 970, 963}, 934), inZone},
                {slice(new short[]{2222, 2212, 2211, 2226, 2233, 2298, 2229, 2210, 2212, 2238, 2233, 2226, 2212, 2212}, 2263), inZone},
                {slice(new short[]{2014, 1987, 1985, 1945, 2004, 2010, 1985, 2014, 2003, 2002, 2008, 1945, 2004, 2009}, 1975),
                        CatchupUrlBuilder.formatTime(start, tz, fmt2)},
                {slice(new short[]{1887, 1876, 1885, 1874, 1874, 1881, 1872, 1809, 1877, 1880, 1793}, 1852), CatchupUrlBuilder.formatTime(start, tz, fmt2)},
                {slice(new short[]{306, 314, 288, 315, 306, 317, 308, 381, 304, 295, 319, 304, 311, 317}, 339), inZone},
                {slice(new short[]{2456, 2462, 2440, 2463, 2436, 2441, 2512, 2442, 2443, 2525, 2525, 2524}, 2541), CatchupUrlBuilder.formatTime(start, tz2, fmt)},
                {slice(new short[]{2994, 2996, 2995, 2992}, 3008) + "/" + slice(new short[]{490, 478, 479, 451, 482, 453, 461, 452, 406}, 427),
                        CatchupUrlBuilder.formatTime(start, tz2, fmt)},
                {slice(new short[]{1064, 1124, 1130, 1140, 1079, 1079, 1078, 1064}, 1031), CatchupUrlBuilder.formatTime(start, tz, fmt2)},
        };
        for (int i = 0; i < shapes.length; i++) {
            String url = CatchupUrlBuilder.buildCatchupUrl("http://h/" + shapes[i][0] + "/x", start, true);
            assertTrue("shape " + i, url.contains(shapes[i][1]));
        }
    }
}
