/*
 * Drives LivePlayActivity under Robolectric against a two-group list served on loopback by
 * SelectedSource.serve, checking key and number navigation, the channel kept across a restart,
 * moving on from a failing source, the player picked by the decoder setting, and stream failures
 * once no channel is left. setUp registers shadowed media info for every URL the list names before
 * any activity exists, and tearDown drains background work before stopping the server. Each test
 * calls start(), which builds the activity and waits for the channel load, then acts through
 * press, click or toggleAddress, each of which idles the main looper before the assertions run.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import app.epg.BaseDialog;
import app.live.channel.ChannelUtils;
import app.live.menu.AddressDialog;
import app.live.menu.ShortcutsMenuDialog;
import app.task.TaskRunner;

import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.BackgroundTasks;
import com.github.tvbox.osc.PrimaryVolume;
import com.github.tvbox.osc.SelectedSource;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;

/** Switching channels and playing them, from the app's start with a 2-group x 3-channel source. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * These URLs are never fetched; the shadowed system player matches them against the media info
     * registered in setUp, so the loopback address needs no port or listener.
     */
    private static final String TV = "http://127.0.0.1/tv/";
    private HttpServer server;
    private ActivityController<LivePlayActivity> controller;

    @Before
    public void setUp() throws Exception {
        PrimaryVolume.register();
        // Cleared so that a value an earlier test left in this static does not carry into this
        // one.
        BaseDialog.instance = null;
        // The system player (shadowed) plays these; One's first source fails as it starts.
        ShadowMediaPlayer.MediaInfo bad = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // The info is a 60-second stream that prepares with no delay; the error, with what 1 and
        // extra 0, fires 100 ms into playback.
        bad.scheduleErrorAtOffset(100, 1, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TV + "bad"), bad);
        // Each good URL gets the same 60-second info with no scheduled error, so any of them
        // prepares and keeps playing.
        for (String name : new String[]{"one", "two", "three", "four", "five", "six"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TV + name), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // One is listed twice, so it becomes one channel with two sources, bad first; channel
        // numbers run across both groups, One 1 through Six 6.
        server = SelectedSource.serve("News,#genre#\nOne," + TV + "bad\nOne," + TV + "one\nTwo," + TV + "two\nThree," + TV + "three\n"
                + "Sports,#genre#\nFour," + TV + "four\nFive," + TV + "five\nSix," + TV + "six\n", "play1");
    }

    @After
    public void tearDown() {
        // Queued loads are finished before the server they may read from goes away.
        BackgroundTasks.drain();
        server.stop(0);
    }

    private LivePlayActivity start() throws InterruptedException {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // the restart test can tear this instance down.
        controller = Robolectric.buildActivity(LivePlayActivity.class).setup();
        awaitBackground();
        return controller.get();
    }

    /** The background work queued so far (the channels loaded), then the main looper. */
    private static void awaitBackground() throws InterruptedException {
        // The latch counts down only when the runner reaches this task, and the 20-second cap
        // fails the test rather than hanging it; idling the main looper then runs whatever the
        // finished work posted back.
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    private static void press(LivePlayActivity activity, int... keyCodes) {
        for (int keyCode : keyCodes) {
            // All keys are delivered before one idle, so work posted by the first key runs only
            // after the last; for 9 then 9 both digits are in before the number is committed.
            activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void keysSwitchChannelsAndTheLastOnePlaysAfterARestart() throws Exception {
        LivePlayActivity activity = start();
        // From One, DOWN plays Two; at the end of a group it goes on to the next group.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(TV + "two", activity.videoView.getUrl());
        // Two then Three, then past the end of News into Four, the first channel of Sports.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(TV + "four", activity.videoView.getUrl());
        // UP crosses the group boundary backwards, from Four to Three.
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(TV + "three", activity.videoView.getUrl());
        // A typed number plays that channel once no digit follows.
        press(activity, KeyEvent.KEYCODE_5);
        assertEquals(View.VISIBLE, activity.numberInputView.getVisibility());
        // Two seconds of virtual time run the delayed commit; 5 is Five, counting One 1, Two 2,
        // Three 3, Four 4.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(TV + "five", activity.videoView.getUrl());
        // A number no channel has shows the error toast; the channel keeps playing.
        int toasts = ShadowToast.shownToastCount();
        // 99 is beyond the six channels, so exactly one toast is added and Five stays.
        press(activity, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(TV + "five", activity.videoView.getUrl());
        assertEquals(View.GONE, activity.numberInputView.getVisibility());
        // After a restart the last channel plays again.
        controller.pause().stop().destroy();
        activity = start();
        assertEquals(TV + "five", activity.videoView.getUrl());
    }

    @Test
    public void aFailedSourceGoesOnToTheNextAndTheSettingPicksThePlayer() throws Exception {
        LivePlayActivity activity = start();
        // One's first URL fails in the system player: its second URL plays.
        press(activity, KeyEvent.KEYCODE_1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(TV + "one", activity.videoView.getUrl());
        // With no decoder setting written, the wrapper around the platform player is used.
        assertTrue(activity.videoView.getMediaPlayer() instanceof AndroidMediaPlayer);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertTrue(activity.speedText.getText().length() > 0);
        // The decoder setting picks ijkplayer (hardware decoding) or ExoPlayer.
        Hawk.put("解码方式", 1);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        IjkmPlayer ijk = (IjkmPlayer) activity.videoView.getMediaPlayer();
        assertEquals(1, ijk.mode);
        assertEquals(TV + "two", ijk.mediaPlayer.dataSource.toString());
        // The stand-in never finishes preparing: the loading view stays up.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        // Value 3 selects the ExoPlayer wrapper on the next switch.
        Hawk.put("解码方式", 3);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(activity.videoView.getMediaPlayer() instanceof EXOmPlayer);
    }

    /** Lays a list out and clicks its row. */
    private static void click(androidx.recyclerview.widget.RecyclerView rows, int position) {
        // An exact 600 by 1000 measure and a layout make the list create its row holders; before
        // layout the lookup finds none, and only rows that fit in 1000 pixels are found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 1000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The address (re)selected or deselected in the shortcuts menu's address dialog, and the channels reloaded. */
    private static void toggleAddress(AddressDialog dialog) throws InterruptedException {
        // Row 0 is the one address saved in the dialog, so each call flips its selection, then
        // waits for the reload it starts.
        click(dialog.recyclerView, 0);
        awaitBackground();
    }

    @Test
    public void aStreamFailingWithNoChannelsLeftLeavesTheAppRunning() throws Exception {
        // Two (one source) and One's first source fail twenty seconds in.
        for (String name : new String[]{"two", "bad"}) {
            // Registering the same data source again replaces setUp's info, so two and bad play
            // for 20 seconds and then error.
            ShadowMediaPlayer.MediaInfo late = new ShadowMediaPlayer.MediaInfo(60000, 0);
            late.scheduleErrorAtOffset(20000, 1, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TV + name), late);
        }
        // The address points at the list server's own bound port.
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/live.txt";
        LivePlayActivity activity = start();
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(TV + "two", activity.videoView.getUrl());
        // The address typed and selected in the address dialog, then deselected: no channel is left, Two goes on.
        ShortcutsMenuDialog menu = new ShortcutsMenuDialog(activity);
        menu.show();
        // Row 11 of the shortcuts menu is the entry that opens the address dialog, as the cast
        // below relies on.
        click(menu.recyclerView, 11);
        AddressDialog dialog = (AddressDialog) ShadowDialog.getLatestDialog();
        dialog.nameEdit.setText("A");
        dialog.urlEdit.setText(address);
        dialog.findViewById(R.id.address_save).performClick();
        toggleAddress(dialog);
        toggleAddress(dialog);
        assertTrue(ChannelUtils.getInstance().channels.isEmpty());
        // Its stream fails: nothing is left to play, and the app stays.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals(TV + "two", activity.videoView.getUrl());
        assertTrue(!activity.isFinishing());
        // Selected again, the channels are back: a failing stream moves on to the next channel.
        toggleAddress(dialog);
        // With the channels reloaded, Two's error at 20 seconds moves playback on to Three.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals(TV + "three", activity.videoView.getUrl());
        // One, on its first of two sources, with the address deselected again: its failure throws nothing either.
        press(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(TV + "bad", activity.videoView.getUrl());
        toggleAddress(dialog);
        // bad errors at 20 seconds while no channel is loaded; the URL stays and the activity
        // keeps running.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals(TV + "bad", activity.videoView.getUrl());
        assertTrue(!activity.isFinishing());
    }
}
