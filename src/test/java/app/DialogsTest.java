/*
 * Tests the live screen's dialogs on an activity launched before each test, against a local HTTP
 * server. The server answers update.json with the json field, app.apk with a zero-filled package,
 * and any other path with a one-channel M3U built from the path. Most dialogs are opened as entry
 * numbers of a ShortcutsMenuDialog. Persistence is checked by building a new activity (start) or
 * dialog and reading the state back from Hawk and the ChannelUtils singleton. Because that state
 * outlives a test, stop() deletes the group cache directory and empties the source list.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ImageView;

import app.epg.BaseDialog;
import app.event.EventDispatcher;
import app.live.channel.ChannelUtils;
import app.epg.AppSettings;
import app.live.menu.AddressDialog;
import app.live.menu.BackupDialog;
import app.live.menu.DialogHelper;
import app.live.menu.ShortcutsDialog;
import app.live.menu.ShortcutsMenuDialog;
import app.live.menu.InputDialog;
import app.live.menu.GroupEditDialog;
import app.live.menu.TrackSelectDialog;
import app.live.menu.UpdateDialog;
import app.util.FileUtils;

import com.github.tvbox.osc.BackgroundTasks;
import com.github.tvbox.osc.PrimaryVolume;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.CrashActivity;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import com.google.gson.JsonArray;

import androidx.recyclerview.widget.RecyclerView;
import com.ku9mb.py1762.abc.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The dialogs of the live screen, opened as the menus open them, on the launched activity. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Twenty thousand zero bytes served as /app.apk; the download test compares the saved file's
     * length with this array's length.
     */
    private static final byte[] APK = new byte[20000];
    private HttpServer server;
    /**
     * Filled by update() before a check runs, and read by the handler on every request for
     * /update.json.
     */
    private String json;
    private LivePlayActivity activity;

    @Before
    public void launch() throws Exception {
        // The restored channel plays at the start: the system player (shadowed) takes any address.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        // Port 0 lets the system pick a free port; url() reads it back from the server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The path without its leading slash: "/a" gives "a".
            String g = ex.getRequestURI().getPath().substring(1);
            byte[] b = g.equals("update.json") ? json.getBytes(StandardCharsets.UTF_8) : g.equals("app.apk") ? APK : ("#EXTM3U\n#EXTINF:-1 group-title=\"G" + g + "\",C" + g + "\nhttp://tv/" + g + "\n").getBytes(StandardCharsets.UTF_8);
            // The exact body length is given, so the response is sent with a fixed length instead
            // of chunked.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // Registered before the launch below.
        PrimaryVolume.register();
        activity = start();
    }

    @After
    public void stop() {
        BackgroundTasks.drain();
        server.stop(0);
        // The cached copies of the fetched source lists live in this directory; removing them
        // keeps a later test from loading a previous test's channels.
        FileUtils.delete(new File(BaseDialog.groupList));
        // An empty source list followed by refreshGroups leaves the shared ChannelUtils instance
        // with no channels for the next test.
        ChannelUtils.getInstance().setSourceList(new JsonArray(), 0);
        ChannelUtils.getInstance().refreshGroups();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static LivePlayActivity start() throws Exception {
        LivePlayActivity a = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        idle();
        return a;
    }

    /** The background work queued so far, then the main looper. */
    private static void idle() throws Exception {
        // The same barrier as elsewhere, queued on EventDispatcher instead: once the countdown
        // runs, work queued before it is taken as done, and the test fails after 20 s.
        CountDownLatch done = new CountDownLatch(1);
        EventDispatcher.post((Runnable) done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles first so that a posted toast is shown. It returns the resource id of the icon in the
     * custom toast view, so tests can tell a hint toast from a success toast.
     */
    private static int toastIcon() {
        ShadowLooper.idleMainLooper();
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.ToastStytle);
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void save(AddressDialog d, String name, String url) {
        d.nameEdit.setText(name);
        d.urlEdit.setText(url);
        d.findViewById(R.id.address_save).performClick();
    }

    /**
     * Idles first so that adapter changes are laid out; a position with no view holder throws a
     * NullPointerException.
     */
    private static View row(AddressDialog d, int position) {
        ShadowLooper.idleMainLooper();
        return d.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Searches every source, then its groups, then their channels, and is true on the first name
     * that matches.
     */
    private static boolean hasChannel(String name) {
        return ChannelUtils.getInstance().channels.stream().flatMap(l -> l.getLiveChannelGroups().stream())
                .flatMap(g -> g.getLiveChannels().stream()).anyMatch(c -> name.equals(c.getChannelName()));
    }

    @Test
    public void addressesAddedEditedAndSelectedOutliveARestart() throws Exception {
        // Entry 11 of the shortcuts menu is the address dialog.
        AddressDialog d = (AddressDialog) shortcut(11);
        save(d, "A", url("/a"));
        save(d, "", url("/b"));
        // Edited in place from its row: the fields take it, the save replaces it.
        row(d, 0).performLongClick();
        assertEquals(url("/a"), d.urlEdit.getText().toString());
        // Saving while editing replaces row 0 in place: /a becomes /c, and no third entry appears.
        save(d, "A", url("/c"));
        // Selecting /b fetches it, and its channel Cb loads.
        row(d, 1).performClick();
        idle();
        assertTrue(hasChannel("Cb"));
        d.findViewById(R.id.address_close).performClick();
        assertFalse(d.isShowing());

        // Clears the loaded channels so that the checks after the restart see only what was stored
        // and restored.
        ChannelUtils.getInstance().setSourceList(new JsonArray(), 0);
        ChannelUtils.getInstance().refreshGroups();
        AddressDialog again = new AddressDialog(start());
        List<AddressItem> list = again.addressList;
        assertEquals(2, list.size());
        assertEquals("A", list.get(0).getLiveUrlName());
        assertEquals(url("/c"), list.get(0).getLiveUrl());
        // A blank name is the URL.
        assertEquals(url("/b"), list.get(1).getLiveUrlName());
        assertTrue(list.get(1).isSelected());
        assertTrue(hasChannel("Cb"));
        // /c was saved but never selected, so its channel is never loaded.
        assertFalse(hasChannel("Cc"));
    }

    @Test
    public void emptyUrlOnlyHintsAndADuplicateIsRefusedUnlessEdited() throws Exception {
        AddressDialog d = (AddressDialog) shortcut(11);
        // A URL of only spaces counts as empty: it gives a hint toast and adds nothing.
        save(d, "A", "  ");
        assertEquals(R.drawable.icon_toast_hint, toastIcon());
        assertEquals(0, d.addressList.size());
        save(d, "A", url("/a"));
        // The same URL saved again outside editing is refused with a hint.
        save(d, "A", url("/a"));
        assertEquals(R.drawable.icon_toast_hint, toastIcon());
        assertEquals(1, d.addressList.size());
        // Saved over itself while editing, it stays one entry; clearing ends the editing.
        row(d, 0).performLongClick();
        save(d, "A", url("/a"));
        assertEquals(R.drawable.icon_toast_success, toastIcon());
        assertEquals(1, d.addressList.size());
        d.findViewById(R.id.address_clear).performClick();
        assertEquals("", d.urlEdit.getText().toString());
        assertFalse(d.listAdapter.editing);
    }

    @Test
    public void twoSelectedAddressesKeepTheirOwnCachedLists() throws Exception {
        AddressDialog d = (AddressDialog) shortcut(11);
        save(d, "A", url("/a"));
        save(d, "B", url("/b"));
        // Both rows are selected, so both lists are fetched and cached.
        row(d, 0).performClick();
        row(d, 1).performClick();
        idle();
        // Their servers down, each list loads from its own cached copy.
        server.stop(0);
        ChannelUtils.getInstance().setSourceList(new JsonArray(), 0);
        ChannelUtils.getInstance().refreshGroups();
        start();
        assertTrue(hasChannel("Ca"));
        assertTrue(hasChannel("Cb"));
    }

    /** The address list with one address, selected (so fetched and its channels loaded). */
    private AddressDialog oneSelected() throws Exception {
        // Saves /a as "A" and selects it, so that after the idle channel Ca of group Ga is loaded
        // and playing.
        AddressDialog d = (AddressDialog) shortcut(11);
        save(d, "A", url("/a"));
        row(d, 0).performClick();
        idle();
        return d;
    }

    /** Clicks a row of a list (laid out first); the dialog that is shown last. */
    private static Dialog click(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 1000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** A row of the menu's shown list. */
    private Dialog menuRow(int position) {
        // Needs the menu already shown with a group, as showMenu and showGroup arrange.
        return click(activity.menu.rowList, position);
    }

    /** An entry of the shortcuts menu, as the app opens it. */
    private Dialog shortcut(int entry) {
        // A new menu each call; entry is the adapter position of the menu's row.
        ShortcutsMenuDialog menu = new ShortcutsMenuDialog(activity);
        menu.show();
        return click(menu.recyclerView, entry);
    }

    private static AddressItem item(String name, String url) {
        AddressItem item = new AddressItem();
        item.setLiveUrlName(name);
        item.setLiveUrl(url);
        return item;
    }

    // AppSettings' slice: the key of the source addresses the start loads.
    private static final short[] SOURCES = {2865, 2868, 2859, 2872, 2818, 2856, 2863, 2865, 2818, 2865, 2868, 2862, 2857};

    @Test
    public void shortcutAddressesAreAddedMadeActiveAndKept() throws Exception {
        // Entry 14 is the shortcuts dialog.
        ShortcutsDialog s = (ShortcutsDialog) shortcut(14);
        // The same URL saved twice: the second save is refused, which leaves one item and a hint
        // toast.
        for (int i = 0; i < 2; i++) {
            s.urlEdit.setText(url("/s"));
            s.findViewById(R.id.address_save).performClick();
        }
        assertEquals(1, s.items.size());
        assertEquals(R.drawable.icon_toast_hint, toastIcon());
        // Clicking the row makes it the active shortcut; the stored copy is read back from Hawk
        // below.
        click((RecyclerView) s.findViewById(R.id.address_list), 0);
        List<AddressItem> stored = Hawk.get(AppSettings.SHORTCUTS);
        // No name was typed, so the stored name is the URL itself.
        assertEquals(url("/s"), stored.get(0).getLiveUrlName());
        assertTrue(stored.get(0).isSelected());
    }

    @Test
    public void backupMergesIntoTheAddressListWithNewIds() throws Exception {
        // A is already in the address list and selected before the backup runs.
        oneSelected();
        // The backup is the shortcut addresses, merged into the address list it opens over.
        Hawk.put(AppSettings.SHORTCUTS, new ArrayList<>(Arrays.asList(item("A", url("/a")), item("B", url("/b")), item("C", url("/c")))));
        BackupDialog b = (BackupDialog) shortcut(15);
        // The backup runs in the background; idle() waits for it before the dialog and toast are
        // checked.
        b.findViewById(R.id.backup).performClick();
        idle();
        assertFalse(b.isShowing());
        assertEquals(R.drawable.icon_toast_success, toastIcon());
        // The stored source addresses: the one already there kept as it was, the others with ids.
        List<AddressItem> list = Hawk.get(CompatUtils.decodeShorts(SOURCES, 0, 13, 2909));
        assertEquals(Arrays.asList("A", "B", "C"), list.stream().map(AddressItem::getLiveUrlName).collect(Collectors.toList()));
        assertTrue(list.get(0).isSelected());
        assertNotNull(list.get(1).getItemId());
        assertNotNull(list.get(2).getItemId());
        // The in-memory address store holds a list equal to the stored one.
        assertEquals(list, LivePlayActivity.liveState.addressStore.current.options);
        // After a restart the address dialog lists them; two picked load their own cached lists.
        activity = start();
        AddressDialog d = (AddressDialog) shortcut(11);
        assertEquals(list, d.addressList);
        // Selecting B and C fetches /b and /c, so both get cached copies.
        row(d, 1).performClick();
        row(d, 2).performClick();
        idle();
        // A second copy adds nothing.
        ((BackupDialog) shortcut(15)).findViewById(R.id.backup).performClick();
        idle();
        assertEquals(list, Hawk.get(CompatUtils.decodeShorts(SOURCES, 0, 13, 2909)));
        // Server down and channels cleared: Cb and Cc after this restart can only come from the
        // cache.
        server.stop(0);
        ChannelUtils.getInstance().setSourceList(new JsonArray(), 0);
        ChannelUtils.getInstance().refreshGroups();
        start();
        assertTrue(hasChannel("Cb") && hasChannel("Cc"));
    }

    @Test
    public void clearingTheSourceCacheRemovesItsFiles() throws Exception {
        oneSelected();
        File cache = new File(BaseDialog.groupList);
        // Loading a selected address leaves at least one cached file.
        assertTrue(cache.list().length > 0);
        // The menu's clear-cache group: its first row asks for the source bodies.
        activity.showMenu();
        // Group 9 of the menu holds the clear-cache rows.
        activity.controller.showGroup(9);
        // Row 0 asks for confirmation; cancel closes the dialog and keeps the directory.
        Dialog cancelled = menuRow(0);
        cancelled.findViewById(R.id.cancel).performClick();
        assertFalse(cancelled.isShowing());
        assertTrue(cache.exists());
        Dialog d = menuRow(0);
        // OK deletes the directory in the background, which idle() waits for.
        d.findViewById(R.id.ok).performClick();
        idle();
        assertFalse(cache.exists());
        assertFalse(d.isShowing());
        // No EPG files yet: the EPG row only hints.
        menuRow(2).findViewById(R.id.ok).performClick();
        idle();
        assertEquals(R.drawable.icon_toast_hint, toastIcon());
    }

    // GroupConfigClickListener's slices: the stored key's prefix, its separator, the parts' separator.
    private static final short[] GROUP = {1203, 1190, 1211, 1185, 1188, 1195, 1207, 1211, 1210, 1202, 1213, 1203, 1243, 1992, 1955};

    @Test
    public void aGroupsConfigIsStoredAndApplied() throws Exception {
        oneSelected();
        // Entry 16 edits the configuration of the playing channel's group, Ga here.
        GroupEditDialog g = (GroupEditDialog) shortcut(16);
        LiveChannelGroup group = g.groupConfig.current;
        String sep = CompatUtils.decodeShorts(GROUP, 14, 1, 1920);
        // Five parts joined by the separator: playback URL, playback offset 30, added time 60,
        // decoder 1 and scale 2, as the assertions below read them back.
        String text = "http://c/x" + sep + "30" + sep + "60" + sep + "1" + sep + "2";
        g.input.setText(text);
        g.findViewById(R.id.group_save).performClick();
        // The stored key is the prefix, then the large-group index, the group index and the group
        // name, separated by the one-character separator.
        String key = CompatUtils.decodeShorts(GROUP, 0, 13, 1268) + group.getLargeGroupIndex()
                + CompatUtils.decodeShorts(GROUP, 13, 1, 2021) + group.getGroupIndex()
                + CompatUtils.decodeShorts(GROUP, 13, 1, 2021) + group.getGroupName();
        assertEquals(text, Hawk.get(key));
        assertEquals(text, group.getGroupConfiguration());
        assertEquals("http://c/x", group.getGroupPlayBackConfiguration());
        assertEquals(30, group.getGroupPlayBackOffset());
        assertEquals(60, group.getGroupAddShiYiTime());
        assertEquals(1, group.getGroupPlayerDecode());
        assertEquals(2, group.getGroupPlayerScale());
        g.findViewById(R.id.group_close).performClick();
        assertFalse(g.isShowing());
        // After a restart the group plays with it (decoding 1: the IJK player) and the dialog shows it.
        ChannelUtils.getInstance().setSourceList(new JsonArray(), 0);
        ChannelUtils.getInstance().refreshGroups();
        activity = start();
        // With the stored decoder value 1, the restarted activity plays through IjkmPlayer.
        assertTrue(activity.videoView.getMediaPlayer() instanceof com.github.tvbox.osc.player.IjkmPlayer);
        g = (GroupEditDialog) shortcut(16);
        assertEquals(text, g.input.getText().toString());
        g.findViewById(R.id.group_clear).performClick();
        assertEquals("", g.input.getText().toString());
    }

    @Test
    public void infoShowsThePlayingChannelAndCopiesAValue() throws Exception {
        oneSelected();
        // Read before the info dialog opens, for comparison with the number it shows.
        LiveChannelItem channel = activity.currentChannel;
        Dialog info = shortcut(18);
        ShadowLooper.idleMainLooper();
        assertTrue(info.isShowing());
        TextView name = info.findViewById(R.id.nameTxt);
        // Name, group and address all come from the server's body for /a.
        assertEquals("Ca", name.getText().toString());
        assertEquals(String.valueOf(channel.getChannelNum()), ((TextView) info.findViewById(R.id.numTxt)).getText().toString());
        assertEquals("Ga", ((TextView) info.findViewById(R.id.grpTxt)).getText().toString());
        assertEquals("http://tv/a", ((TextView) info.findViewById(R.id.urlTxt)).getText().toString());
        // The channel carries no user agent, so that row is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.userAgentGroup).getVisibility());
        // A long click on a value copies it to the clipboard.
        name.performLongClick();
        ClipboardManager clip = activity.getSystemService(ClipboardManager.class);
        assertEquals("Ca", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // UpdateRunnable's slices: the update object and its force, version code, message, size and package URL keys.
    private static final short[] UPDATE = {2673, 2644, 2624, 2629, 2640, 2625, -2786, 1324, 1317, 1335, 1297, 1332, 1312, 1317, 1328,
            1313, 522, 537, 526, 527, 533, 531, 530, 575, 531, 536, 537, 793, 796, 776, 781, 792, 777, 800, 771, 779, 3270,
            3287, 3276, 3316, 3278, 3293, 3266, 1829, 1844, 1839, 1809, 1846, 1832};

    /**
     * Builds the update JSON for the server with force as given, version code 999, notes, a size
     * and the package URL. It stores the update address before a fresh start, because the address
     * is read at the start. It then opens entry 19 and waits for the check.
     */
    private Dialog update(boolean force) throws Exception {
        JSONObject info = new JSONObject().put(CompatUtils.decodeShorts(UPDATE, 7, 9, 1348), force)
                .put(CompatUtils.decodeShorts(UPDATE, 16, 11, 636), 999)
                .put(CompatUtils.decodeShorts(UPDATE, 27, 9, 876), "notes")
                .put(CompatUtils.decodeShorts(UPDATE, 36, 7, 3239), "12 MB")
                .put(CompatUtils.decodeShorts(UPDATE, 43, 6, 1860), url("/app.apk"));
        json = new JSONObject().put(CompatUtils.decodeShorts(UPDATE, 0, 6, 2596), info).toString();
        // The update address is a setting read at the start.
        Hawk.put(AppSettings.UPDATE_URL, url("/update.json"));
        activity = start();
        // Cleared so that the polling loop can tell when this check has posted its message.
        UpdateDialog.message = null;
        shortcut(19);
        // Read, then compared and handed to the main thread.
        for (int i = 0; i < 100 && UpdateDialog.message == null; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerForcedVersionShowsTheDialogAndOkDownloads() throws Exception {
        UpdateDialog d = (UpdateDialog) update(true);
        assertTrue(d.isShowing());
        assertEquals("notes", ((TextView) d.findViewById(R.id.mes)).getText().toString());
        // The progress area stays hidden until OK starts the download.
        assertEquals(View.GONE, d.frameLayout.getVisibility());
        d.okButton.performClick();
        assertEquals(View.VISIBLE, d.frameLayout.getVisibility());
        // Up to 5 s for the label to reach "100%", idling each time so the progress updates posted
        // to the UI are applied.
        for (int i = 0; i < 100 && !"100%".equals(d.percentageText.getText().toString()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(100, d.progressBar.getProgress());
        // The saved package has the same 20000 bytes that were served.
        assertEquals(APK.length, d.packageFile().length());
    }

    @Test
    public void anUnforcedVersionShowsNothing() throws Exception {
        // Without force, the latest dialog is not an UpdateDialog.
        assertFalse(update(false) instanceof UpdateDialog);
    }

    @Test
    public void aDownUpdateServerEndsTheCheckQuietly() throws Exception {
        // With the server down, the check shows no dialog and starts no activity.
        server.stop(0);
        assertFalse(update(true) instanceof UpdateDialog);
        assertEquals(null, Shadows.shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCrashShowsItsTextOnTheCrashScreen() throws Exception {
        // Calls the installed default handler directly, which starts the crash screen recorded by
        // the shadow application.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent started = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        // Built from the recorded intent, the crash activity shows the text in a dialog.
        Robolectric.buildActivity(CrashActivity.class, started).setup();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.Crash_text);
        assertTrue(text.getText().toString().contains("boom"));
        // A long click copies the whole crash text.
        text.performLongClick();
        ClipboardManager clip = activity.getSystemService(ClipboardManager.class);
        assertEquals(text.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // TrackSelectListener's slices: the subtitle type, the key of its pick, the key of its on/off.
    private static final short[] TRACKS = {1536, 1553, 1548, 1536, 3126, 3120, 3111, 3094, 3104, 3113, 3104, 3110, 3121,
            3104, 3105, 2552, 2558, 2537, 2520, 2556, 2530, 2559, 2536, 2531};

    @Test
    public void theTrackDialogListsThePlayersTracksAndAPickIsStored() throws Exception {
        oneSelected();
        TrackInfo info = new TrackInfo();
        // Two subtitle tracks, ids 0 and 1, named S0 and S1, handed to the video view.
        for (int id = 0; id < 2; id++) {
            TrackInfo.Track track = new TrackInfo.Track();
            track.type = CompatUtils.decodeShorts(TRACKS, 0, 4, 1620);
            track.trackId = id;
            track.name = "S" + id;
            info.getTrackList().add(track);
        }
        activity.videoView.onTracks(info);
        TrackSelectDialog t = (TrackSelectDialog) shortcut(17);
        assertTrue(t.isShowing());
        ShadowLooper.idleMainLooper();
        // Position 1 is S1.
        TextView row = (TextView) t.trackGrid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("S1", row.getText().toString());
        row.performClick();
        // The pick stores track id 1 and turns its flag on.
        assertEquals(1, (int) Hawk.get(CompatUtils.decodeShorts(TRACKS, 4, 11, 3141)));
        assertTrue(Hawk.get(CompatUtils.decodeShorts(TRACKS, 15, 9, 2443)));
        // A second press on the picked one turns it off.
        row.performClick();
        assertFalse(Hawk.get(CompatUtils.decodeShorts(TRACKS, 15, 9, 2443)));
    }

    @Test
    public void aPickedTrackIsTurnedOnInTheIjkPlayer() throws Exception {
        // Decoder 1 is stored before the channel loads, so the player built for it is IjkmPlayer.
        Hawk.put(app.live.menu.LiveMenuController.DECODER_KEY, 1);
        oneSelected();
        TrackInfo info = new TrackInfo();
        TrackInfo.Track track = new TrackInfo.Track();
        track.type = CompatUtils.decodeShorts(TRACKS, 0, 4, 1620);
        track.trackId = 7;
        info.getTrackList().add(track);
        activity.videoView.onTracks(info);
        // Built directly instead of through the menu; the grid's first row is track 7.
        TrackSelectDialog t = new TrackSelectDialog(activity, activity.videoView);
        ShadowLooper.idleMainLooper();
        t.trackGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        com.github.tvbox.osc.player.IjkmPlayer player = (com.github.tvbox.osc.player.IjkmPlayer) activity.videoView.getMediaPlayer();
        // The click selected track 7 in the IJK player's media player.
        assertTrue(player.mediaPlayer.selectedTracks.contains(7));
    }

    @Test
    public void withoutTrackInfoTheTrackDialogOnlyHints() throws Exception {
        // Without track info, the dialog is not shown and only a hint toast appears.
        TrackSelectDialog t = new TrackSelectDialog(activity, activity.videoView);
        assertFalse(t.isShowing());
        assertEquals(R.drawable.icon_toast_hint, toastIcon());
    }

    @Test
    public void theAddressListAndInputDialogsKeepTheirEntries() throws Exception {
        // Entry 13 is DialogHelper and entry 12 is InputDialog; each saves an entry and is closed.
        DialogHelper h = (DialogHelper) shortcut(13);
        h.nameEdit.setText("H");
        h.urlEdit.setText(url("/h"));
        h.findViewById(R.id.address_save).performClick();
        h.findViewById(R.id.address_close).performClick();
        assertFalse(h.isShowing());
        InputDialog in = (InputDialog) shortcut(12);
        in.urlEdit.setText(url("/i"));
        in.findViewById(R.id.address_save).performClick();
        in.findViewById(R.id.address_close).performClick();
        assertFalse(in.isShowing());
        LivePlayActivity again = start();
        // New dialogs on a restarted activity read the saved entries back.
        assertEquals(url("/h"), new DialogHelper(again).addressList.get(0).getLiveUrl());
        // Only a URL was typed, so the entry's name is the URL.
        assertEquals(url("/i"), new InputDialog(again).list.get(0).getLiveUrlName());
    }
}
