/*
 * Starts LivePlayActivity with selected addresses that point at a loopback HttpServer, which
 * serves an M3U list, a header-checked list and, on any other path, a script text. Channel and
 * address URLs are assembled from slices that name() builds, so they carry the markers the app's
 * script handling looks for. Each test sets the script field, calls start(), then polls with
 * waitFor until a predicate on the activity or the channel store holds, and asserts on the played
 * URL, the loaded channels, the toasts or the script bridge state. stop() drains background work,
 * stops the server and clears the cached list file and the store's sources, so the next start
 * loads afresh.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.epg.AppSettings;
import app.event.EventDispatcher;

import com.github.tvbox.osc.BackgroundTasks;
import com.github.tvbox.osc.PrimaryVolume;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A channel whose URL names a script source, played from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ScriptEntryTest {
    // Names the code hides, copied as they are (same shorts, same keys).
    private static String name(int key, int... shorts) {
        // The cast keeps the low 16 bits; every value passed here is below 32768, so none changes
        // sign before the array and key go to CompatUtils.decodeShorts.
        short[] table = new short[shorts.length];
        for (int i = 0; i < shorts.length; i++) {
            table[i] = (short) shorts[i];
        }
        return CompatUtils.decodeShorts(table, 0, table.length, key);
    }

    // DispatchTask mode 8's slices: a script marker, the end of the script's name, the remote marker, where the
    // script's folder ends, the play-address key.
    private static final String MARK = name(3030, 3065, 3005, 2979, 3055, 3065, 3004, 2981, 3065);
    private static final String NAME_END = name(2459, 2485);
    private static final String REMOTE = name(2561, 2606, 2666, 2604, 2678, 2660, 2659, 2606);
    private static final String AT = name(1780, 1755, 1695, 1753, 1667, 1681, 1686, 1755);
    private static final String URL_KEY = name(1893, 1808, 1815, 1801);
    // The mark DispatchTask mode 8 runs a Python source by.
    private static final String PY_MARK = name(1478, 1453, 1459, 1535, 1513, 1462, 1471, 1513);
    /**
     * A fresh server per test; base is filled in only once it has bound, and a null script means
     * the default script body.
     */
    private HttpServer server;
    private String base;
    private String script;

    @Before
    public void start() throws Exception {
        PrimaryVolume.register();
        // Every data source gets 60-second info, so whatever URL a script yields can prepare
        // without being registered first.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // /list.m3u lists one channel, Scripted in group G, at channelUrl(); /news returns a
            // News list only when the X-Token header is abc and an empty body otherwise; every
            // other path returns the script field or, if that is null, a script mapping URL_KEY to
            // base + /played.m3u8.
            String path = ex.getRequestURI().getPath();
            String body = path.equals("/list.m3u") ? "#EXTM3U\n#EXTINF:-1 group-title=\"G\",Scripted\n" + channelUrl() + "\n"
                    : path.equals("/news") ? ("abc".equals(ex.getRequestHeaders().getFirst("X-Token")) ? "#EXTM3U\n#EXTINF:-1,News\nhttp://tv/n\n" : "")
                    : script != null ? script : sourceScript("var r = {}; r['" + URL_KEY + "'] = '" + base + "/played.m3u8'; return r;");
            // The length is taken from the UTF-8 bytes, not the string, so the declared length
            // matches what is written.
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        BackgroundTasks.drain();
        server.stop(0);
        // The cached copy of the list and the store's sources, for the next start.
        app.util.FileUtils.delete(new java.io.File(app.epg.BaseDialog.groupList));
        // An empty source array and a group refresh leave the shared store with no channels from
        // this test.
        app.live.channel.ChannelUtils.getInstance().setSourceList(new com.google.gson.JsonArray(), 0);
        app.live.channel.ChannelUtils.getInstance().refreshGroups();
    }

    private String channelUrl() {
        // Computed per request rather than stored, since base exists only after the server has
        // started; the script name is src and the query id=7.
        return base + AT + REMOTE + MARK + "src" + NAME_END + "id=7";
    }

    /** The script: the function LiveSourceHelper's query calls, with this body. */
    private static String sourceScript(String body) {
        // The first identifier-shaped run in the decoded text is taken as the function name, so
        // the served script defines exactly the function the query calls.
        Matcher m = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*").matcher(name(1191, 1197, 1226, 1222, 1230, 1225, 1167, 1244));
        m.find();
        return "function " + m.group() + "(arg) { " + body + " }";
    }

    /** Starts the app with these source addresses selected, waiting out its background work while it goes on. */
    private LivePlayActivity start(String url, java.util.function.Predicate<LivePlayActivity> until, String... more) throws Exception {
        // One item per URL, the first argument then the rest in order, with ids js0, js1 and so
        // on, all selected; they are stored before the activity is built, so its start reads them.
        ArrayList<AddressItem> items = new ArrayList<>();
        List<String> urls = new ArrayList<>(List.of(url));
        urls.addAll(List.of(more));
        for (String each : urls) {
            AddressItem item = new AddressItem();
            item.setLiveUrl(each);
            item.setLiveUrlName("Scripts");
            item.setItemId("js" + items.size());
            item.setSelected(true);
            items.add(item);
        }
        AppSettings.setItems(items);
        return waitFor(Robolectric.buildActivity(LivePlayActivity.class).setup().get(), until);
    }

    private static LivePlayActivity waitFor(LivePlayActivity activity, java.util.function.Predicate<LivePlayActivity> until) throws Exception {
        // The predicate is checked before every round, so an already-true condition returns at
        // once; each round posts a countdown to the dispatcher, waits up to 20 seconds, then idles
        // the main looper, and after 50 rounds it returns anyway and leaves the verdict to the
        // caller's assertion.
        for (int i = 0; i < 50 && !until.test(activity); i++) {
            CountDownLatch done = new CountDownLatch(1);
            EventDispatcher.post((Runnable) done::countDown);
            assertTrue(done.await(20, TimeUnit.SECONDS));
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static boolean toasted(String part) {
        // Each toast uses a custom view, so its text is read from the ToastText view inside it.
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> ((android.widget.TextView) t.getView().findViewById(com.ku9mb.py1762.abc.R.id.ToastText)).getText().toString().contains(part));
    }

    private static boolean hasChannel(String name) {
        // Flattens every loaded source into its groups and their channels and matches on the exact
        // name.
        return app.live.channel.ChannelUtils.getInstance().channels.stream().flatMap(l -> l.getLiveChannelGroups().stream())
                .flatMap(g -> g.getLiveChannels().stream()).anyMatch(c -> name.equals(c.getChannelName()));
    }

    @Test
    public void channelNamingAScriptPlaysTheAddressTheScriptGives() throws Exception {
        String played = base + "/played.m3u8";
        // The default script maps URL_KEY to /played.m3u8, so that URL being played shows the
        // script's result reached the player.
        assertEquals(played, start(base + "/list.m3u", a -> played.equals(a.videoView.getUrl())).videoView.getUrl());
    }

    @Test
    public void aScriptMadePlaylistPlaysThroughTheLocalServer() throws Exception {
        // The result key DispatchTask reads for a script-made playlist, from its own slice.
        script = sourceScript("var r = {}; r['" + name(608, 525, 595, 533, 600) + "'] = '#EXTM3U\\n#made'; return r;");
        // A free port is found by binding and releasing a socket, and it is set before start so
        // the local playlist server listens there.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            app.live.task.LiveM3u8Handler.port = free.getLocalPort();
        }
        try {
            // The played URL is recognised by the local server's port, then fetched to prove that
            // server returns the text the script made.
            LivePlayActivity a = start(base + "/list.m3u", x -> x.videoView.getUrl() != null && x.videoView.getUrl().contains(":" + app.live.task.LiveM3u8Handler.port));
            java.net.URLConnection played = new java.net.URL(a.videoView.getUrl()).openConnection();
            assertEquals("#EXTM3U\n#made", new String(played.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            // The server is stopped and its field cleared even on failure, so a later test starts
            // a new one.
            app.server.ServerManager.get().server.stop();
            app.server.ServerManager.get().server = null;
        }
    }

    @Test
    public void aSourceScriptsWebSocketSendsReceivesAndIsDroppedWhenThePeerCloses() throws Exception {
        // Backlog 1 on loopback is enough for the single connection the script opens.
        java.net.ServerSocket listener = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        Thread peer = new Thread(() -> ScriptSourcesTest.echoTwiceAndClose(listener));
        peer.start();
        script = sourceScript(ScriptSourcesTest.socketScript(listener.getLocalPort()) + "return '#EXTM3U';");
        // The wait ends once the bridge has recorded the close; the join gives the peer thread up
        // to 10 seconds to finish.
        start(base + "/" + MARK + "src" + NAME_END + "id=1", a -> app.epg.JsBridge.config.has("closed"));
        peer.join(10000);
        assertTrue(app.epg.JsBridge.config.has("echo:hi") && app.epg.JsBridge.config.has("echo:again"));
        // 1000 is the WebSocket normal-closure code.
        assertTrue(app.epg.JsBridge.config.getJSONObject("closed").toString().contains("1000"));
        // After the close the bridge no longer holds the socket under its id.
        assertFalse(app.epg.JsSocketBridge.getInstance().sockets.containsKey("sock1"));
    }

    @Test
    public void javaScriptSourceAddressFetchingWithHeadersEndsInItsChannels() throws Exception {
        // /news answers with a list only when X-Token is abc, so a News channel proves the
        // script's call sent that header.
        script = sourceScript("return " + name(1155, 1256, 1270, 1210) + "." + name(3118, 3145, 3147, 3162)
                + "('" + base + "/news', {'X-Token': 'abc'});");
        start(base + "/" + MARK + "src" + NAME_END + "id=1", a -> hasChannel("News"));
        assertTrue(hasChannel("News"));
    }

    @Test
    public void pythonSourceAddressEndsInItsChannelsThroughTheBundledModule() throws Exception {
        // The Python source sets result to list text directly instead of returning it from a
        // function.
        script = "result = '#EXTM3U\\n#EXTINF:-1,PyNews\\nhttp://tv/p\\n'";
        start(base + "/" + PY_MARK + "src" + NAME_END + "id=1", a -> hasChannel("PyNews"));
        assertTrue(hasChannel("PyNews"));
    }

    @Test
    public void localScriptFilesNamedByChannelsPlayWhatTheyCompute() throws Exception {
        // Both channel URLs are bare slices with no host, and the served list gives them numbers 1
        // and 2.
        String js = MARK + "local" + NAME_END + "id=4", py = PY_MARK + "local" + NAME_END + "id=5";
        script = "#EXTM3U\n#EXTINF:-1,JsLocal\n" + js + "\n#EXTINF:-1,PyLocal\n" + py + "\n";
        LivePlayActivity a = start(base + "/local.m3u", x -> hasChannel("PyLocal"));
        // Placed in the app's script folders by the extensions DispatchTask mode 8 adds (JavaScript, Python).
        java.nio.file.Files.writeString(new java.io.File(app.epg.AppContext.localSourceDir, "local" + name(1622, 1656, 1596, 1573)).toPath(),
                sourceScript("var r = {}; r['" + URL_KEY + "'] = 'http://tv/js/' + (2 * 3); return r;"));
        java.nio.file.Files.writeString(new java.io.File(app.epg.AppContext.externalSourceDir, "local" + name(602, 628, 554, 547)).toPath(),
                "result = {'" + URL_KEY + "': 'http://tv/py/' + str(5 * 11)}");
        // 2 × 3 = 6 and 5 × 11 = 55 show that each script was run, not just read.
        String[] played = {"http://tv/js/6", "http://tv/py/55"};
        for (int i = 0; i < played.length; i++) {
            // The channel's number typed, as a user picks it.
            a.onKeyDown(KeyEvent.KEYCODE_1 + i, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1 + i));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            String url = played[i];
            assertEquals(url, waitFor(a, x -> url.equals(x.videoView.getUrl())).videoView.getUrl());
        }
    }

    @Test
    public void aRaisingPythonSourceAddressToastsAndTheNextAddressStillLoads() throws Exception {
        script = "raise ValueError('no list today')";
        // The raising address comes first, and the second address's Scripted channel still loads.
        start(base + "/" + PY_MARK + "src" + NAME_END + "id=1", a -> hasChannel("Scripted"), base + "/list.m3u");
        assertTrue(hasChannel("Scripted"));
        assertTrue(toasted("no list today"));
    }

    @Test
    public void aScriptAddressWithoutANameLeavesTheNextAddressLoaded() throws Exception {
        // MARK with no script name after it loads nothing, and the list address after it still
        // loads.
        start(base + "/" + MARK, a -> hasChannel("Scripted"), base + "/list.m3u");
        assertTrue(hasChannel("Scripted"));
    }

    @Test
    public void aThrowingJavaScriptSourcesToastNamesThatScript() throws Exception {
        script = sourceScript("throw new Error('broken');");
        start(base + "/" + MARK + "thrower" + NAME_END + "id=1", a -> toasted("broken"));
        // The toast names the script, thrower, taken from between MARK and NAME_END, as well as
        // the error text.
        assertTrue(toasted("thrower"));
    }
}
