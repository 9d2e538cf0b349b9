/*
 * Robolectric tests that start LivePlayActivity against a local HttpServer and check how it plays
 * a script source's page in its web view and how DNS overrides route its fetches. The server
 * answers every path: a path ending in .js gets the JavaScript from sourceScript, and any other
 * path gets "served " plus the path. playPage feeds the activity a channel whose URL points at
 * that script, then waits for the shared task runner and the main looper, so every test starts
 * from a loaded page. The dns field is read by sourceScript on each script request. scriptHost is
 * written on the server's handler thread and read by the test thread.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.epg.SnifferJsInterface;
import app.live.menu.CastHelper;
import app.live.progress.DispatchTask;
import app.live.progress.EpgLoadTask;
import app.task.TaskRunner;

import com.bumptech.glide.IoUtils;
import com.github.tvbox.osc.BackgroundTasks;
import com.github.tvbox.osc.PrimaryVolume;
import com.github.tvbox.osc.SelectedSource;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import xyz.doikki.videoplayer.player.VideoView;

/** A script source's page played in the web view, and DNS overrides, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WebSnifferTest {
    // Names the code hides, copied as they are (same shorts, same keys): DispatchTask's page and
    // script keys, LiveSourceHelper's header key and query function, WebViewLoader's header names
    // and cookie separator, PlayerWebViewClient's sub-resource pattern.
    private static String name(int key, int... shorts) {
        // Each int is narrowed to a short. Every value passed here is below 32768, so the
        // narrowing keeps it unchanged: 2057 stays 2057.
        short[] table = new short[shorts.length];
        for (int i = 0; i < shorts.length; i++) {
            table[i] = (short) shorts[i];
        }
        // The whole table is passed (offset 0, its full length) together with the per-string key.
        return CompatUtils.decodeShorts(table, 0, table.length, key);
    }

    private static final String PAGE_KEY = name(2174, 2057, 2075, 2076, 2056, 2071, 2075, 2057);
    private static final String SCRIPT_KEY = name(2019, 1929, 1936, 1920, 1932, 1927, 1926);
    private static final String HEADER_KEY = name(2794, 2690, 2703, 2699, 2702, 2703, 2712, 2713);
    private static final String AGENT = name(2625, 2580, 2610, 2596, 2611, 2668, 2560, 2598, 2596, 2607, 2613);
    private static final String COOKIE = name(2038, 1973, 1945, 1945, 1949, 1951, 1939);
    /**
     * It joins the two cookies inside one header value, so the first test can check that both a=1
     * and b=2 reach the cookie store.
     */
    private static final String SEP = name(841, 882);
    // LiveSourceHelper's key for a source's DNS value.
    private static final String DNS_KEY = name(1500, 1460, 1459, 1455, 1448);
    /**
     * The first test expects exactly this text as the page's last evaluated script after
     * onPageFinished.
     */
    private static final String JS = "document.querySelector('video').play();";
    private HttpServer server;
    private String base;
    private LivePlayActivity activity;
    /**
     * When null, the served script carries no DNS entry. Only the DNS test sets it, before its
     * first playPage.
     */
    private String dns;
    /**
     * It holds the Host header of the last script request and is volatile because the server
     * thread writes it.
     */
    private volatile String scriptHost;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        // Each test gets its own server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith(".js")) {
                // The Host header is recorded so the DNS test can prove that a request sent to a
                // made-up name still reached this server.
                scriptHost = ex.getRequestHeaders().getFirst("Host");
            }
            // The script is built per request, so it reflects the current dns and base.
            byte[] body = (path.endsWith(".js") ? sourceScript() : "served " + path).getBytes(StandardCharsets.UTF_8);
            // The length is known beforehand, so the response is sent with a fixed Content-Length.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The volume is registered first, so the activity built next finds a primary volume.
        PrimaryVolume.register();
        activity = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        // Runs the main-thread work that the activity posted during setup.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        // The order matters: the server stops only after queued background fetches have finished,
        // so none of them hits a stopped server.
        BackgroundTasks.drain();
        server.stop(0);
    }

    /** A JavaScript source handing the page, its script and its headers to the web player. */
    private String sourceScript() {
        // The function name is the first identifier-shaped run in that text. find() has to succeed
        // before group() can be called.
        Matcher m = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*").matcher(name(1191, 1197, 1226, 1222, 1230, 1225, 1167, 1244));
        m.find();
        // The headers form a JSON object inside a single-quoted JS string. The cookie value is
        // a=1, then SEP, then b=2.
        String headers = "{\"" + AGENT + "\": \"TestAgent/1.0\", \"" + COOKIE + "\": \"a=1" + SEP + "b=2\"}";
        // This returns the source function the app calls. It builds an object with the page URL,
        // the play script and the headers, and adds the DNS entry only when dns is set.
        return "function " + m.group() + "(arg) { var r = {}; r['" + PAGE_KEY + "'] = '" + base + "/page.html'; r['"
                + SCRIPT_KEY + "'] = \"" + JS + "\"; r['" + HEADER_KEY + "'] = '" + headers + "'; "
                + (dns == null ? "" : "r['" + DNS_KEY + "'] = '" + dns + "'; ") + "return r; }";
    }

    // DispatchTask mode 8's slices: a script marker, the end of the script's name, the remote marker, where the
    // script's folder ends.
    private static final String MARK = name(3030, 3065, 3005, 2979, 3055, 3065, 3004, 2981, 3065);
    private static final String NAME_END = name(2459, 2485);
    private static final String REMOTE = name(2561, 2606, 2666, 2604, 2678, 2660, 2659, 2606);
    private static final String AT = name(1780, 1755, 1695, 1753, 1667, 1681, 1686, 1755);

    /**
     * Plays a channel whose URL names the script at host/src.js (the app runs it, DispatchTask mode 8, and hands the
     * page to the web player); the page's system web view.
     */
    private ShadowWebView playPage(String host) throws InterruptedException {
        LiveChannelItem channel = new LiveChannelItem();
        // The URL is built as host + AT + REMOTE + MARK + "src" + NAME_END + "id=1", so the app
        // treats it as a remote script source.
        channel.setChannelUrls(new ArrayList<>(List.of(host + AT + REMOTE + MARK + "src" + NAME_END + "id=1")));
        activity.playChannel(channel, 0, null);
        CountDownLatch done = new CountDownLatch(1);
        // The runner is one shared thread, so this countDown runs only after the work playChannel
        // queued ahead of it.
        TaskRunner.execute(done::countDown);
        // The 20-second cap makes a stuck task fail the test instead of hanging it.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Runs what the background work posted to the main thread, including the web view's load.
        ShadowLooper.idleMainLooper();
        return shadowOf((WebView) activity.webView.getView());
    }

    @Test
    public void scriptSourcePagePlaysInTheWebViewAndReportsToThePlayer() throws Exception {
        // The page loads but stays in buffering until onPageFinished is called by hand below.
        ShadowWebView page = playPage(base);
        String url = base + "/page.html";
        assertEquals(url, page.getLastLoadedUrl());
        // The web view is attached inside the video view and shown.
        assertSame(activity.videoView, activity.webView.getParent());
        assertEquals(android.view.View.VISIBLE, activity.webView.getVisibility());
        // The user agent from the script is sent both as an extra load header and as the web
        // view's UA string.
        assertEquals("TestAgent/1.0", page.getLastAdditionalHttpHeaders().get(AGENT));
        assertEquals("TestAgent/1.0", activity.webView.getSettings().getUserAgentString());
        // The cookie value is split at SEP and stored for the page URL.
        String cookies = android.webkit.CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("a=1") && cookies.contains("b=2"));
        assertEquals(VideoView.STATE_BUFFERING, activity.videoView.getCurrentPlayState());
        // The page finishes: its script runs and the player is told the page plays.
        page.getWebViewClient().onPageFinished((WebView) activity.webView.getView(), url);
        assertEquals(JS, page.getLastEvaluatedJavascript());
        assertEquals(VideoView.STATE_PLAYING, activity.videoView.getCurrentPlayState());
        // The page's script reports through the bridge; the player reads it.
        SnifferJsInterface bridge = (SnifferJsInterface) page.getJavascriptInterface(
                CastHelper.decodeShorts(SimpleWebView.getShortTable(), 122, 3, 599));
        // The bridge reports seconds and the player reports milliseconds: 125.5 s becomes 125500
        // and 3 s becomes 3000.
        bridge.setDuration(125.5f);
        bridge.setPosition(3f);
        assertEquals(125500, activity.videoView.getDuration());
        assertEquals(3000, activity.videoView.getCurrentPosition());
        // Seeking, scale and speed run the page's scripts.
        activity.videoView.seekTo(60000);
        assertTrue(page.getLastEvaluatedJavascript().contains("60"));
        activity.videoView.setSpeed(1.5f);
        assertTrue(page.getLastEvaluatedJavascript().contains("1.5"));
        activity.videoView.setScreenScaleType(4);
        assertTrue(page.getLastEvaluatedJavascript().contains("4"));
    }

    /** A sub-resource request of the page, through the system web view's client. */
    private static WebResourceResponse request(ShadowWebView page, WebView view, String url) {
        // A null answer means the web view loads the resource itself. A response replaces the
        // resource.
        return page.getWebViewClient().shouldInterceptRequest(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            // The request is a sub-resource, not the main frame, using GET with no headers.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    @Test
    public void downFromAPlainChannelToAWebPageChannelLoadsItsPage() throws Exception {
        String plain = "http://127.0.0.1/tv/one";
        // Robolectric's media player needs media info for this data source: a 60000 ms duration
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(plain), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The list holds a group "News" with the plain channel first and the web page channel
        // second.
        HttpServer list = SelectedSource.serve("News,#genre#\nOne," + plain + "\nPage," + base + AT + REMOTE + MARK + "src" + NAME_END + "id=1\n", "web1");
        // The activity is rebuilt so that it starts from the newly selected source.
        activity = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        // The loop drains up to 50 times until the player has a URL, because loading the list
        // takes several rounds of background and main-thread work.
        for (int i = 0; i < 50 && activity.videoView.getUrl() == null; i++) {
            BackgroundTasks.drain();
        }
        assertEquals(plain, activity.videoView.getUrl());
        // DPAD_DOWN moves to the next channel, the page channel.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        BackgroundTasks.drain();
        // The list server stops only after the drain, so the fetch is done.
        list.stop(0);
        assertEquals(base + "/page.html", shadowOf((WebView) activity.webView.getView()).getLastLoadedUrl());
    }

    @Test
    public void matchedSubResourcesAreBlankedAndTheTimeoutIsScheduled() throws Exception {
        ShadowWebView page = playPage(base);
        WebView view = (WebView) activity.webView.getView();
        // The code's own pattern picks which of these paths it blanks.
        Pattern pattern = Pattern.compile(name(2678, 2648, 2652, 2602, 2648, 2654, 2566, 2584, 2577, 2570, 2588, 2566, 2579, 2633,
                2577, 2570, 2577, 2591, 2576, 2570, 2561, 2579, 2580, 2566, 2570, 2580, 2587, 2566, 2570, 2565, 2560, 2577,
                2570, 2591, 2581, 2585, 2655, 2642));
        String matched = null, unmatched = null;
        // The loop keeps the first path the pattern matches and the first one it misses.
        for (String p : new String[]{"/live/index.m3u8", "/logo.png", "/a.jpg", "/s.css", "/f.woff", "/i.gif", "/v.mp4", "/x.svg"}) {
            if (pattern.matcher(p).matches()) {
                matched = matched == null ? p : matched;
            } else {
                unmatched = unmatched == null ? p : unmatched;
            }
        }
        // The matched path is upper-cased, so a blank response here means the app's matching
        // ignores case.
        WebResourceResponse blank = request(page, view, base + matched.toUpperCase());
        // A blanked resource is an empty body, so the first read returns -1.
        assertEquals(-1, blank.getData().read());
        assertNull(request(page, view, base + unmatched));
        // A page with a timeout schedules the timeout task (DispatchTask mode 9) when it finishes; it runs then.
        activity.webView.setTimeout(5000);
        // The due time is taken before onPageFinished, so the task it schedules is due at or after
        // this time.
        long due = android.os.SystemClock.uptimeMillis() + 5000;
        page.getWebViewClient().onPageFinished(view, base + "/page.html");
        assertTrue(timeoutQueued(due));
        // Advancing the clock 6 s passes the 5 s timeout, so the task runs and leaves the queue.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(timeoutQueued(due));
    }

    /** Whether the main looper holds the web view's timeout task, due no sooner than that time. */
    private static boolean timeoutQueued(long due) {
        // This walks the main queue's private message list through the mMessages and next fields,
        // because Robolectric's paused looper keeps pending messages there.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            // A match needs a DispatchTask callback in mode 9 that is due no sooner than the given
            // time.
            if (m.getCallback() instanceof DispatchTask && ((DispatchTask) m.getCallback()).mode == 9 && m.getWhen() >= due) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSourcesDnsMapSendsTheNextSourceFetchUnderAMadeUpNameToThisMachine() throws Exception {
        // The DNS value is a JSON map from a name to an address. The first play runs the script
        // that carries it.
        dns = "{\"made.up.test\": \"127.0.0.1\"}";
        playPage(base);
        String host = "made.up.test:" + server.getAddress().getPort();
        // The second play fetches the script from the made-up name, which only resolves through
        // that map.
        playPage("http://" + host);
        // The Host header keeps the name and port, which shows the request arrived under the
        // made-up name.
        assertEquals(host, scriptHost);
    }

    @Test
    public void dnsOverridesSendTheAppsRequestsToTheirAddress() {
        String port = ":" + server.getAddress().getPort();
        // A domain with one address maps that single name.
        new EpgLoadTask(activity, 1, "live.source.test", "127.0.0.1").run();
        assertEquals("served /list", IoUtils.get("http://live.source.test" + port + "/list"));
        // A map sets several domains at once.
        new EpgLoadTask(activity, 1, null, "{\"one.test\": \"127.0.0.1\", \"two.test\": \"127.0.0.1\"}").run();
        assertEquals("served /a", IoUtils.get("http://one.test" + port + "/a"));
        assertEquals("served /b", IoUtils.get("http://two.test" + port + "/b"));
        // A value that is no address shows the error toast.
        int toasts = ShadowToast.shownToastCount();
        // An invalid address triggers a toast. The idle call runs the toast that was posted to the
        // main looper.
        new EpgLoadTask(activity, 1, "bad.test", "not an address").run();
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
