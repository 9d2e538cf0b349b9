package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        PrimaryVolume.register();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String body = path.equals("/list.m3u") ? "#EXTM3U\n#EXTINF:-1 group-title=\"G\",Scripted\n" + channelUrl() + "\n"
                    : sourceScript();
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
        app.live.channel.ChannelUtils.channelList().setSourceList(new com.google.gson.JsonArray(), 0);
        app.live.channel.ChannelUtils.channelList().refreshGroups();
    }

    private String channelUrl() {
        return base + AT + REMOTE + MARK + "src" + NAME_END + "id=7";
    }

    /** The script: the function LiveSourceHelper's query calls, giving a play address. */
    private String sourceScript() {
        Matcher m = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*").matcher(name(1191, 1197, 1226, 1222, 1230, 1225, 1167, 1244));
        m.find();
        return "function " + m.group() + "(arg) { var r = {}; r['" + URL_KEY + "'] = '" + base + "/played.m3u8'; return r; }";
    }

    @Test
    public void channelNamingAScriptPlaysTheAddressTheScriptGives() throws Exception {
        AddressItem item = new AddressItem();
        item.setLiveUrl(base + "/list.m3u");
        item.setLiveUrlName("Scripts");
        item.setItemId("js");
        item.setSelected(true);
        AppSettings.setItems(new ArrayList<>(List.of(item)));
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        String played = base + "/played.m3u8";
        for (int i = 0; i < 50 && !played.equals(activity.videoView.getUrl()); i++) {
            CountDownLatch done = new CountDownLatch(1);
            EventDispatcher.post((Runnable) done::countDown);
            assertTrue(done.await(20, TimeUnit.SECONDS));
            ShadowLooper.idleMainLooper();
        }
        assertEquals(played, activity.videoView.getUrl());
    }
}
