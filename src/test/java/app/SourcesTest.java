/*
 * Robolectric tests that start LivePlayActivity against a local HTTP server and check what each
 * kind of address leaves in the ChannelUtils store, the address list or the toasts. A test puts
 * path-to-body pairs in bodies, builds AddressItems pointing at url(path), and calls start, which
 * stores them through AppSettings, builds the activity and waits in idle for the dispatcher and
 * the main looper. The hits counter counts every request the server gets, so a test can tell a
 * fresh fetch from a cached read. stop drains background work, stops the server, deletes the cache
 * folder and empties the store's source lists, so no test sees another's sources.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import app.epg.AppSettings;
import app.epg.BaseDialog;
import app.epg.LiveAddressParser;
import app.event.EventDispatcher;
import app.live.cache.LivePlayHost;
import app.live.channel.ChannelUtils;
import app.live.menu.LiveMenuController;
import app.live.progress.BackgroundTask;
import app.live.progress.LivePlayTask;
import app.util.FileUtils;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.gson.JsonArray;
import com.orhanobut.hawk.Hawk;
import com.ku9mb.py1762.abc.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import com.github.tvbox.osc.BackgroundTasks;
import com.github.tvbox.osc.PrimaryVolume;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Source addresses loaded at the app's start into the channel store, from a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest {
    // The index keys LiveAddressParser reads (its own encoded slices): the item array, url, name.
    private static final short[] KEYS = {1122, 1127, 1144, 1131, 1149, 1334, 1329, 1327, 1260, 1251, 1263, 1255};
    // BaseDialog's encoded slices: the path separator, the scanned folder, a list file's suffix,
    // the local tree's switch.
    private static final short[] LOCAL = {1634, 3118, 3181, 3182, 3170, 3168, 3181, 3141, 3168, 3189, 3168,
            1584, 1651, 1581, 1643, 22947, 21132, 24975, 20883, -28827, -25038};
    // AppSettings' encoded slices: the live source type, the address in use.
    private static final short[] DAILY = {1647, 1658, 1645, -28727, 25018, 31313, 20897, 3007, 2986, 3005, 23754, 23738};
    /**
     * Response bodies keyed by request path; a path with no entry gets a 404 with no body.
     */
    private final Map<String, String> bodies = new HashMap<>();
    /**
     * Counts every request, 404s included, across the whole test.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        PrimaryVolume.register();
        // The restored channel plays at the start: the system player (shadowed) takes any address.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        // Port 0 lets the system choose a free port, which url reads back; backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            // Only the path is looked up, so a query string on the address does not change the
            // body served.
            String body = bodies.get(ex.getRequestURI().getPath());
            byte[] b = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // HttpServer takes a length of -1 as no body at all (0 would mean chunked), so an
            // empty or missing body goes out as -1 and the zero-byte write below sends nothing.
            ex.sendResponseHeaders(body == null ? 404 : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Drained first, so tasks the test left running are finished before the server and the
        // cached files go.
        BackgroundTasks.drain();
        server.stop(0);
        // The cached copies of the bodies fetched, and the store's sources, for the next start.
        FileUtils.delete(new File(BaseDialog.groupList));
        // Source slots 0 to 4 are each given an empty list; refreshGroups is then called so the
        // channels list matches the emptied slots.
        for (int source = 0; source < 5; source++) {
            ChannelUtils.getInstance().setSourceList(new JsonArray(), source);
        }
        ChannelUtils.getInstance().refreshGroups();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Every address is selected and named "Src" plus its id; the tests look the source up by that
     * name as the store's large group name.
     */
    private static AddressItem address(String url, String id) {
        AddressItem item = new AddressItem();
        item.setLiveUrl(url);
        item.setLiveUrlName("Src" + id);
        item.setItemId(id);
        item.setSelected(true);
        return item;
    }

    /** A fresh start of the app with these addresses stored, waited out. */
    private static LivePlayActivity start(AddressItem... items) throws Exception {
        // With no arguments an empty list is stored, which still gives a started activity for
        // tests that call the parser directly.
        AppSettings.setItems(new ArrayList<>(Arrays.asList(items)));
        // setup drives the activity through create, start and resume before returning it.
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The latch opens only when EventDispatcher runs the posted runnable, and the assertion fails
     * the test after 20 seconds; idling the main looper afterwards runs what the finished work
     * posted to the main thread.
     */
    private static void idle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        EventDispatcher.post((Runnable) done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    /** The groups of the store's large group named after the source. */
    private static List<LiveChannelGroup> groupsOf(String source) {
        // orElseThrow turns a missing source into a test failure rather than a
        // NullPointerException.
        return ChannelUtils.getInstance().channels.stream().filter(l -> source.equals(l.getLargeGroupName()))
                .findFirst().orElseThrow(AssertionError::new).getLiveChannelGroups();
    }

    /** The store's channel of this name, in any group. */
    private static LiveChannelItem channel(String name) {
        // Returns the first match, so with two channels of one name only the first found is
        // checked.
        return ChannelUtils.getInstance().channels.stream().flatMap(l -> l.getLiveChannelGroups().stream())
                .flatMap(g -> g.getLiveChannels().stream()).filter(c -> name.equals(c.getChannelName()))
                .findFirst().orElseThrow(AssertionError::new);
    }

    /**
     * Channel c goes to group c / 3, so channels 0 to 2 are News and 3 to 5 are Sport.
     */
    private static final String[] GROUPS = {"News", "Sport"};

    private static String m3u() {
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        for (int c = 0; c < 6; c++) {
            String g = GROUPS[c / 3];
            sb.append("#EXTINF:-1 tvg-name=\"x\" group-title=\"").append(g).append("\",").append(g).append(c % 3)
                    .append("\nhttp://tv/").append(g).append(c % 3).append(".m3u8\n");
        }
        return sb.toString();
    }

    /**
     * Checks both group order and channel order: entry c must sit at group c / 3, position c % 3.
     */
    private static void assertServedChannels(String source) {
        List<LiveChannelGroup> groups = groupsOf(source);
        assertEquals(2, groups.size());
        for (int c = 0; c < 6; c++) {
            String g = GROUPS[c / 3];
            assertEquals(g, groups.get(c / 3).getGroupName());
            assertEquals(3, groups.get(c / 3).getLiveChannels().size());
            LiveChannelItem item = groups.get(c / 3).getLiveChannels().get(c % 3);
            assertEquals(g + c % 3, item.getChannelName());
            assertEquals("http://tv/" + g + c % 3 + ".m3u8", item.getUrl());
        }
    }

    @Test
    public void m3uAddressEndsInTheStore() throws Exception {
        bodies.put("/a.m3u", m3u());
        // The nanoTime suffix gives each run its own item id, so no cached copy under that id can
        // answer in place of the server.
        AddressItem item = address(url("/a.m3u"), "m3u" + System.nanoTime());
        start(item);
        assertServedChannels(item.getLiveUrlName());
    }

    @Test
    public void textListGathersTheUrlsOfAChannelNamedTwice() throws Exception {
        // "News,#genre#" opens the group; One appears twice, so the group holds two channels and
        // One carries both urls in file order with a source count of 2.
        bodies.put("/a.txt", "News,#genre#\nOne,http://tv/1a\nTwo,http://tv/2\nOne,http://tv/1b\n");
        AddressItem item = address(url("/a.txt"), "txt" + System.nanoTime());
        start(item);
        List<LiveChannelItem> news = groupsOf(item.getLiveUrlName()).get(0).getLiveChannels();
        assertEquals(2, news.size());
        assertEquals(Arrays.asList("http://tv/1a", "http://tv/1b"), news.get(0).getChannelUrls());
        assertEquals(2, news.get(0).getSourceNum());
    }

    @Test
    public void cachedCopyServesWhenTheServerIsGone() throws Exception {
        bodies.put("/a.m3u", m3u());
        AddressItem item = address(url("/a.m3u"), "cache" + System.nanoTime());
        start(item);
        // The server is gone and the store emptied, so the second start can only fill the store
        // from the copy cached by the first.
        server.stop(0);
        ChannelUtils.getInstance().channels.clear();
        start(item);
        assertServedChannels(item.getLiveUrlName());
    }

    @Test
    public void badUrlWithoutCacheShowsTheErrorToast() throws Exception {
        // /missing.m3u has no body entry, so the fetch gets a 404, and the new id rules out a
        // cached copy.
        LivePlayActivity activity = start(address(url("/missing.m3u"), "bad" + System.nanoTime()));
        assertErrorToast();
        assertTrue(!activity.isFinishing());
    }

    private static void assertErrorToast() {
        // The toast type is read from the icon's resource id, not from its text.
        assertNotNull(ShadowToast.getLatestToast());
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.ToastStytle);
        assertEquals(R.drawable.icon_toast_error, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void jsonIndexFillsTheAddressList() throws Exception {
        // decodeShorts takes the array, a start, a count and a key; the three calls take entries 0
        // to 4, 5 to 7 and 8 to 11 of KEYS.
        String items = CompatUtils.decodeShorts(KEYS, 0, 5, 1038);
        String u = CompatUtils.decodeShorts(KEYS, 5, 3, 1347);
        String n = CompatUtils.decodeShorts(KEYS, 8, 4, 1154);
        // An index whose item array holds two addresses, each with a url and a name.
        bodies.put("/index.json", "{\"" + items + "\":[{\"" + u + "\":\"http://s/1\",\"" + n + "\":\"One\"},"
                + "{\"" + u + "\":\"http://s/2\",\"" + n + "\":\"Two\"}]}");
        AddressItem index = address(url("/index.json"), "idx" + System.nanoTime());
        LivePlayActivity activity = start(index);
        // The start alone parses the index into LiveAddressParser's static address list, which
        // keeps the two entries.
        assertEquals(2, LiveAddressParser.addressList.size());
        // Reloaded from the address list, the index's addresses are shown there.
        LivePlayHost host = new LivePlayHost();
        // The host is made the current address store so the parse's results can be read from
        // host.options.
        LivePlayActivity.liveState.addressStore.current = host;
        LiveAddressParser.parseLiveAddress(index, true, activity, new JsonArray());
        ShadowLooper.idleMainLooper();
        // The options appear only after the main looper runs, in the index's order, which is why
        // index 1 is the second item.
        assertEquals(2, host.options.size());
        assertEquals("http://s/2", host.options.get(1).getLiveUrl());
        assertEquals("Two", host.options.get(1).getLiveUrlName());
    }

    @Test
    public void noUrlOrEmptyBodyAddsNothingAndToastsTheError() throws Exception {
        // An empty start, so LivePlayActivity.instance exists for the parser calls below.
        start();
        bodies.put("/empty.txt", "");
        // A null url never reaches the server; the empty body is served with length -1. Both must
        // leave out empty and raise an error toast.
        for (AddressItem item : new AddressItem[]{address(null, "none"), address(url("/empty.txt"), "empty" + System.nanoTime())}) {
            JsonArray out = new JsonArray();
            LiveAddressParser.parseLiveAddress(item, false, LivePlayActivity.instance, out);
            ShadowLooper.idleMainLooper();
            assertEquals(0, out.size());
            assertErrorToast();
        }
    }

    @Test
    public void dailyRefreshFetchesAgainOnlyWhenTheUrlOrDayChanged() throws Exception {
        start();
        bodies.put("/d.m3u", m3u());
        bodies.put("/e.m3u", m3u());
        // The live source type 2 (refreshed daily) and, in turn, the address in use.
        Hawk.put(CompatUtils.decodeShorts(DAILY, 0, 7, 1578), 2);
        // The first /d.m3u run fetches, the second has the same url and is skipped, the /e.m3u run
        // fetches again: two hits.
        for (String path : new String[]{"/d.m3u", "/d.m3u", "/e.m3u"}) {
            Hawk.put(CompatUtils.decodeShorts(DAILY, 7, 5, 3066), address(url(path), "day"));
            new BackgroundTask(0).run();
        }
        assertEquals(2, hits.get());
        // LivePlayTask's daily check refreshes too, unless the system player (type 0) is picked: a hint.
        Hawk.put(CompatUtils.decodeShorts(DAILY, 7, 5, 3066), address(url("/d.m3u"), "day"));
        Hawk.put(LiveMenuController.DECODER_KEY, 0);
        // With decoder 0 this run only shows the hint toast; the final count shows it made no
        // request.
        new LivePlayTask(LivePlayActivity.instance, 5).run();
        ShadowLooper.idleMainLooper();
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.ToastStytle);
        assertEquals(R.drawable.icon_toast_hint, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        Hawk.put(LiveMenuController.DECODER_KEY, 1);
        // With decoder 1 the refresh goes ahead, the third request.
        new LivePlayTask(LivePlayActivity.instance, 5).run();
        assertEquals(3, hits.get());
    }

    @Test
    public void localFilesTheLocalTreeAndRemoteAddressesAreSourcesToo() throws Exception {
        BaseDialog.getInstance();
        // The scanned folder is built from BaseDialog's channelList and cachePath joined by the
        // decoded separator and folder name.
        File scanned = new File(BaseDialog.channelList + CompatUtils.decodeShorts(LOCAL, 0, 1, 1613)
                + BaseDialog.cachePath + CompatUtils.decodeShorts(LOCAL, 1, 10, 3073));
        // A text list file in the scanned folder, giving group Films with channel F1.
        write(new File(scanned, "Mine" + CompatUtils.decodeShorts(LOCAL, 11, 4, 1566)), "Films,#genre#\nF1,http://tv/f1\n");
        // A plain file under PageLoader's Clips folder, which the local tree turns into a channel
        // named after the file.
        File clip = new File(BaseDialog.PageLoader + File.separator + "Clips", "clip1");
        write(clip, "x");
        Hawk.put(CompatUtils.decodeShorts(LOCAL, 15, 6, 1699), true);
        // Two remote addresses with the same id R, which the test expects to meet in one channel
        // SrcR holding both urls.
        BaseDialog.dialogHelper.add(address("http://r/1", "R"));
        BaseDialog.dialogHelper.add(address("http://r/2", "R"));
        try {
            start();
        } finally {
            // The finally block removes the remote addresses and the written files even when the
            // start fails.
            BaseDialog.dialogHelper.clear();
            FileUtils.delete(scanned);
            FileUtils.delete(clip.getParentFile());
        }
        assertEquals("http://tv/f1", channel("F1").getUrl());
        // The clip channel's url is only checked to end with the file's path.
        assertTrue(channel("clip1").getUrl().endsWith(clip.getPath()));
        assertEquals(Arrays.asList("http://r/1", "http://r/2"), channel("SrcR").getChannelUrls());
    }

    private static void write(File file, String text) throws Exception {
        // Creates the missing parent folders before writing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
