/*
 * Robolectric tests of LivePlayActivity's start and of AppLog's toasts. The start test stores a
 * selected address served by a local server and an unselected one, holds TaskRunner until a stale
 * cache file for the unselected address exists, then lets the queued work run and checks the
 * folder paths, AppContext, the bridges, the cache files and the channels in the store.
 * awaitBackground queues a latch task on TaskRunner and waits for it. The toast test shows one
 * toast of each type 0 to 2 and checks that their text matches and that both their colours differ.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.epg.AppContext;
import app.epg.BaseDialog;
import app.epg.JsBridge;
import app.epg.PythonBridge;
import app.epg.AppLog;
import app.live.channel.ChannelUtils;
import app.task.TaskRunner;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.BackgroundTasks;
import com.github.tvbox.osc.PrimaryVolume;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's start (settings, paths, bridges, source load) and its toasts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    // Hidden strings the code reads, copied as they are: the address list's Hawk key, the cache
    // file's separator and suffix (LivePlayTask) and a storage-volume marker (BaseDialog).
    private static final short[] keys = {2865, 2868, 2859, 2872, 2818, 2856, 2863, 2865, 2818, 2865, 2868, 2862, 2857,
            515, 516, 529, 2526, 674, 760, 756, 760};
    /**
     * Serves a fixed M3U with two News channels, One and Two, at /live.m3u only.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // A device has a primary volume; the code picks the one whose path carries a marker.
        PrimaryVolume.register();
        // The restored channel plays: the system player (shadowed) takes any address.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        // The static instance is cleared so no BaseDialog left from an earlier test in the same
        // JVM carries over into this start.
        BaseDialog.instance = null;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live.m3u", exchange -> {
            byte[] body = ("#EXTM3U\n#EXTINF:-1 group-title=\"News\",One\nhttp://127.0.0.1/one\n"
                    + "#EXTINF:-1 group-title=\"News\",Two\nhttp://127.0.0.1/two\n").getBytes(StandardCharsets.UTF_8);
            // The body has a fixed, known length, so it is sent with that length rather than
            // chunked.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body stream also ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        BackgroundTasks.drain();
        server.stop(0);
    }

    /**
     * Passes once TaskRunner runs the latch task, failing after 20 seconds.
     */
    private static void awaitBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void startSetsPathsAndLoadsTheSelectedAddress() throws Exception {
        AddressItem item = new AddressItem();
        item.setLiveUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/live.m3u");
        item.setLiveUrlName("Local");
        item.setItemId("start1");
        item.setSelected(true);
        // Not selected and with the "?old" suffix, so its url differs from the selected one; only
        // its id names the stale cache file.
        AddressItem old = new AddressItem();
        old.setLiveUrl(item.getLiveUrl() + "?old");
        old.setItemId("old1");
        ArrayList<AddressItem> list = new ArrayList<>();
        list.add(item);
        list.add(old);
        // The list is stored under the address list's Hawk key before the activity reads it.
        Hawk.put(CompatUtils.decodeShorts(keys, 0, 13, 2909), list);

        // The loads wait until the screen is up, so the restore they post stays queued (the
        // channel panel it fills belongs to the main screen).
        CountDownLatch hold = new CountDownLatch(1);
        // Blocks a TaskRunner task until released, so the stale cache file below is written before
        // the start's queued work reaches it.
        TaskRunner.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        // An address no longer selected loses its cached copy.
        File oldCache = new File(BaseDialog.groupList + CompatUtils.decodeShorts(keys, 16, 1, 2545) + "old1"
                + CompatUtils.decodeShorts(keys, 17, 4, 652));
        oldCache.getParentFile().mkdirs();
        Files.write(oldCache.toPath(), new byte[]{1});
        // Releases the held task; awaitBackground then waits for the work queued behind it.
        hold.countDown();
        awaitBackground();

        // The paths sit in the app folder of the marked volume.
        String appFolder = BaseDialog.channelList + File.separator + "Android";
        assertTrue(BaseDialog.groupList.startsWith(appFolder));
        // Both fields must be the same string, so the cache path comes from the one derived
        // folder.
        assertEquals(BaseDialog.groupList, AppContext.liveCachePath);
        assertEquals(activity, AppContext.getInstance().currentActivity);
        assertNotNull(JsBridge.instance);
        assertNotNull(PythonBridge.instance);
        // The body is cached under the source folder and its channels are in the store.
        assertTrue(new File(oldCache.getParent(), "start1" + CompatUtils.decodeShorts(keys, 17, 4, 652)).isFile());
        assertFalse(oldCache.exists());
        ArrayList<String> names = new ArrayList<>();
        // Walks every large group and every group in it, collecting all channel names; the list is
        // printed if the check fails.
        for (int large = 0; large < ChannelUtils.getInstance().channels.size(); large++) {
            for (int g = 0; g < ChannelUtils.getInstance().getChannelItems(large).size(); g++) {
                for (LiveChannelItem channel : ChannelUtils.getInstance().getEpgItems(large, g)) {
                    names.add(channel.getChannelName());
                }
            }
        }
        assertTrue(names.toString(), names.contains("One") && names.contains("Two"));
    }

    @Test
    public void toastsTellSuccessHintAndErrorApart() {
        // Sets of colours: three distinct types must give three distinct values in each set.
        HashSet<Integer> backgrounds = new HashSet<>();
        HashSet<Integer> icons = new HashSet<>();
        for (int type = 0; type < 3; type++) {
            AppLog.showToast(type, "message " + type);
            ShadowLooper.idleMainLooper();
            View view = ShadowToast.getLatestToast().getView();
            assertEquals("message " + type, ((TextView) view.findViewById(R.id.ToastText)).getText().toString());
            // The background colour and the icon's colour are read from their GradientDrawables.
            backgrounds.add(((GradientDrawable) view.findViewById(R.id.ToastDrawable).getBackground()).getColor().getDefaultColor());
            icons.add(((GradientDrawable) ((ImageView) view.findViewById(R.id.ToastStytle)).getDrawable()).getColor().getDefaultColor());
        }
        assertEquals(3, backgrounds.size());
        assertEquals(3, icons.size());
        // One toast at a time: the last one shown is the one kept.
        assertEquals(ShadowToast.getLatestToast(), AppLog.toast);
    }
}
