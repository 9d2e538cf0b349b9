/*
 * Robolectric tests that start LivePlayActivity on a one-channel text list whose channel points to
 * a silent WAV on a local server, choosing the player through the stored decoder. With decoder 3
 * the test waits until the ExoPlayer-based player reports its tracks to the video view, then
 * checks that the track dialog lists the single audio track and that picking it stores index 0.
 * With decoder 1 a subtitle track is handed to the view by hand, and two clicks on its row select
 * and then drop track 5 and show and hide the subtitle panel. tearDown releases the player before
 * draining background work.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;


import app.epg.BaseDialog;
import app.live.menu.LiveMenuController;
import app.live.menu.TrackSelectDialog;
import app.player.LiveVideoView;
import app.task.TaskRunner;

import com.github.tvbox.osc.BackgroundTasks;
import com.github.tvbox.osc.PrimaryVolume;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The players report their tracks to the video view; the track dialog lists them. */
@RunWith(RobolectricTestRunner.class)
public class TracksTest {
    // Hidden strings the code reads, copied as they are: the address list's Hawk key (as PlaybackTest)
    // and the audio track's Hawk key (TrackSelectListener).
    private static final short[] keys = {2865, 2868, 2859, 2872, 2818, 2856, 2863, 2865, 2818, 2865, 2868, 2862, 2857,
            2559, 2539, 2554, 2551, 2545, 2509, 2555, 2546, 2555, 2557, 2538, 2555, 2554};
    private HttpServer server;
    private LivePlayActivity activity;

    @Before
    public void setUp() throws Exception {
        PrimaryVolume.register();
        BaseDialog.instance = null;
        // A WAV file: ten seconds of 8 kHz mono 16-bit silence.
        ByteBuffer wav = ByteBuffer.allocate(44 + 160000).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields: RIFF size 36 plus the data size, a 16-byte fmt chunk, format 1 (PCM), one
        // channel, 8000 Hz, byte rate 16000 (8000 times 2), block align 2, 16 bits, then the data
        // size.
        wav.put("RIFF".getBytes()).putInt(36 + 160000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(160000);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The port is bound by create, so the base url is known before the server starts.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] list = ("G,#genre#\nOne," + base + "/one.wav\n").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", ex -> {
            // Any path ending in .wav gets the audio, every other path gets the channel list.
            byte[] b = ex.getRequestURI().getPath().endsWith(".wav") ? wav.array() : list;
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        AddressItem item = new AddressItem();
        item.setLiveUrl(base + "/live.txt");
        item.setItemId("tracks1");
        item.setSelected(true);
        ArrayList<AddressItem> items = new ArrayList<>();
        items.add(item);
        Hawk.put(CompatUtils.decodeShorts(keys, 0, 13, 2909), items);
    }

    @After
    public void tearDown() {
        // Releases the player so it stops before the next test starts.
        activity.videoView.release();
        BackgroundTasks.drain();
        server.stop(0);
    }

    private LivePlayActivity start(int decoder) throws Exception {
        // Stored before the activity is built, since the tests then check which player class it
        // made.
        Hawk.put(LiveMenuController.DECODER_KEY, decoder);
        activity = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private TextView row(TrackSelectDialog dialog, int position) {
        // The grid's list layout is the menus' own (CustomRecyclerView.init).
        ShadowLooper.idleMainLooper();
        return (TextView) dialog.trackGrid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void exoPlayerReportsTheStreamsTracksAndTheDialogListsThem() throws Exception {
        LivePlayActivity a = start(3);
        // Polls for up to 1000 rounds of about 5 ms, advancing the main looper each round, until
        // the player has reported tracks.
        for (int i = 0; i < 1000 && a.videoView.getTrackData() == null; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(a.videoView.getMediaPlayer() instanceof EXOmPlayer);
        TrackSelectDialog dialog = new TrackSelectDialog(a, a.videoView);
        assertTrue(dialog.isShowing());
        // The WAV has only an audio stream, so the dialog lists exactly one track.
        assertEquals(1, dialog.trackGrid.getAdapter().getItemCount());
        TextView row = row(dialog, 0);
        assertEquals("audio/raw", row.getText().toString());
        // Its type is the audio one: a pick is stored under the audio track's key.
        row.performClick();
        assertEquals(0, (int) Hawk.get(CompatUtils.decodeShorts(keys, 13, 13, 2462)));
    }

    @Test
    public void turningASubtitleOffInTheIjkPlayerHidesTheSubtitlePanel() throws Exception {
        LivePlayActivity a = start(1);
        // The ijkplayer stand-in demuxes nothing: the subtitle track is handed to the view.
        TrackInfo info = new TrackInfo();
        // The 5 is the track id that the player later shows in selectedTracks.
        LiveVideoView.addTrack(info, 2, 5, "S", false);
        a.videoView.onTracks(info);
        TextView row = row(new TrackSelectDialog(a, a.videoView), 0);
        // The first click selects track 5 and shows the panel; clicking the same row again
        // deselects it and hides the panel.
        row.performClick();
        IjkmPlayer player = (IjkmPlayer) a.videoView.getMediaPlayer();
        assertTrue(player.mediaPlayer.selectedTracks.contains(5));
        assertEquals(View.VISIBLE, LivePlayActivity.trackPanel.getVisibility());
        row.performClick();
        assertFalse(player.mediaPlayer.selectedTracks.contains(5));
        assertEquals(View.GONE, LivePlayActivity.trackPanel.getVisibility());
    }
}
