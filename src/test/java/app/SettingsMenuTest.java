package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.AppSettings;
import app.epg.ThemeDrawables;
import app.live.controller.DnsCache;
import app.live.menu.LiveMenuController;
import app.live.menu.OptionThemeDialog;
import app.live.menu.RenderViewSwitcher;
import app.live.menu.ShortcutsMenuDialog;
import app.live.menu.ThemeDialog;
import app.live.menu.ThemeDialog2;
import app.task.TaskRunner;

import com.bumptech.glide.IoUtils;
import com.github.tvbox.osc.BackgroundTasks;
import com.github.tvbox.osc.PrimaryVolume;
import com.github.tvbox.osc.SelectedSource;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.ThemeColorsItem;
import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.dnsoverhttps.DnsOverHttps;

import app.player.SurfaceRenderView;

/** The settings menu (MENU), its settings, the theme and web core dialogs and the shortcuts menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
    // Hidden strings the code reads, copied as they are: the address list's and the web core's
    // Hawk keys.
    private static final short[] keys = {2865, 2868, 2859, 2872, 2818, 2856, 2863, 2865, 2818, 2865, 2868, 2862, 2857,
            26456, -31777, 23442, 25135};
    private static final String TV = "http://127.0.0.1/tv/";
    private HttpServer server;
    private ActivityController<LivePlayActivity> controller;
    private LivePlayActivity activity;

    @Before
    public void setUp() throws Exception {
        PrimaryVolume.register();
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(TV + "one"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        server = SelectedSource.serve("News,#genre#\nOne," + TV + "one\n", "menu1");
    }

    @After
    public void tearDown() {
        DnsCache.instance.setUrl(null);
        BackgroundTasks.drain();
        server.stop(0);
    }

    private void start() throws InterruptedException {
        controller = Robolectric.buildActivity(LivePlayActivity.class).setup();
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity = controller.get();
    }

    /** Starts (again); the source is fetched off the main thread before the last channel plays. */
    private void restart() throws InterruptedException {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        start();
        for (int i = 0; i < 50 && activity.videoView.getUrl() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** MENU, then the group's row in the menu. */
    private void openGroup(int group) {
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(activity.menu.isShowing());
        click(activity.menu.groupList, group);
    }

    /** Clicks a row of a list (laid out first if it is not yet). */
    private static void click(RecyclerView list, int position) {
        row(list, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 600, 1000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position) {
        return ((TextView) row(list, position)).getText().toString();
    }

    @Test
    public void menuPicksThePlayerTypeWhichSurvivesARestart() throws Exception {
        start();
        openGroup(0);
        RecyclerView rows = activity.menu.rowList;
        // Never stored: the first player (the system one) is marked.
        assertNotEquals("System", text(rows, 0));
        assertTrue(text(rows, 0).endsWith("System"));
        assertEquals("IJK (hardware)", text(rows, 1));
        click(rows, 1);
        assertEquals(1, ((IjkmPlayer) activity.videoView.getMediaPlayer()).mode);
        assertTrue(text(rows, 1).endsWith("IJK (hardware)") && !text(rows, 1).equals("IJK (hardware)"));
        // MENU closes the menu.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(activity.menu.isShowing());
        restart();
        assertEquals(TV + "one", activity.videoView.getUrl());
        assertTrue(activity.videoView.getMediaPlayer() instanceof IjkmPlayer);
    }

    @Test
    public void aResolverPickedIsSetOnTheHttpClientAndAfterARestart() throws Exception {
        start();
        openGroup(4);
        click(activity.menu.rowList, 2);
        Field resolver = DnsCache.class.getDeclaredField("resolver");
        resolver.setAccessible(true);
        String host = ((DnsOverHttps) resolver.get(DnsCache.instance)).url().host();
        // A new process starts on the system's DNS; the stored pick applies at the start, before
        // the source address is fetched: named by a host only the system's DNS knows here, it gives nothing.
        DnsCache.instance.setUrl(null);
        AddressItem named = new AddressItem();
        named.setLiveUrl("http://localhost:" + server.getAddress().getPort() + "/live.txt");
        named.setItemId("doh1");
        named.setSelected(true);
        AppSettings.setItems(new ArrayList<>(List.of(named)));
        restart();
        assertEquals(null, activity.videoView.getUrl());
        // The app's fetch of a named host asks that resolver (which no test can reach).
        try {
            IoUtils.get("http://tv.example.com/");
            fail();
        } catch (UncheckedIOException e) {
            assertTrue(String.valueOf(e.getCause().getMessage()), e.getCause().getMessage().contains(host));
        }
        openGroup(4);
        click(activity.menu.rowList, 0);
        assertSame(Dns.SYSTEM, resolver.get(DnsCache.instance));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theThemePickedRecoloursTheMenuAndChannelPanelAndSurvivesARestart() throws Exception {
        start();
        // Between them the gradient theme (9): a solid theme after it is drawn solid.
        for (int theme : new int[]{2, 9, 4}) {
            openGroup(6);
            click(activity.menu.rowList, 3);
            ThemeDialog dialog = (ThemeDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            click(dialog.grid, theme);
            assertFalse(dialog.isShowing());
            assertDrawn(theme);
            activity.menu.hide();
        }
        ThemeDrawables.applyTheme(0);
        restart();
        assertDrawn(4);
    }

    /** The menu's group list and the channel panel, drawn, show the theme's colours (9, its gradient). */
    private void assertDrawn(int theme) {
        int menu = drawn(activity.menu.groupList);
        int panel = drawn(activity.bottomPanel);
        if (theme != 9) {
            assertColour(themeColour(theme, 0.8f), menu);
            assertColour(themeColour(theme, 0.8f), panel);
        }
    }

    private static int drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(300, 2000, Bitmap.Config.ARGB_8888);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 2000);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(299, 1999);
    }

    private static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xFF, (actual >>> shift) & 0xFF, 2);
        }
    }

    @Test
    public void theAddressDialogsThemeButtonOpensTheThemeGridAndAPickRecolours() throws Exception {
        start();
        openGroup(LiveMenuController.GROUP_SHORTCUTS);
        ShortcutsMenuDialog shortcuts = (ShortcutsMenuDialog) ShadowDialog.getLatestDialog();
        activity.menu.hide();
        click(shortcuts.recyclerView, 11);
        ShadowDialog.getLatestDialog().findViewById(com.ku9mb.py1762.abc.R.id.address_theme).performClick();
        ThemeDialog themes = (ThemeDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = themes.findViewById(com.ku9mb.py1762.abc.R.id.theme_GridView);
        assertEquals(ThemeDrawables.themeColorItems.size(), grid.getAdapter().getItemCount());
        click(grid, 4);
        assertFalse(themes.isShowing());
        assertEquals(themeColour(4, 0.8f), panelColour());
    }

    private int panelColour() {
        return ((GradientDrawable) activity.menu.groupList.getBackground()).getColor().getDefaultColor();
    }

    private static int themeColour(int theme, float alpha) {
        int c = Color.parseColor(((ThemeColorsItem) ThemeDrawables.themeColorPairs.get(theme)).getHexValue());
        return Color.argb((int) (alpha * 255.0f), Color.red(c), Color.green(c), Color.blue(c));
    }

    @Test
    public void aThemeIndexOutOfRangePaintsTheFallbackTheme() throws Exception {
        Hawk.put(CompatUtils.decodeShorts(new short[]{773, 784, 785, 26283, 20583}, 0, 5, 0x35D), 12);
        start();
        assertEquals(themeColour(6, 0.8f), panelColour());
    }

    @Test
    public void theWebCorePickedIsStoredAndThePlayingChannelPlaysAgain() throws Exception {
        String key = LiveHelpersKt.decodeShortArray(keys, 13, 4, 2583);
        Hawk.put(key, 1);
        server.stop(0);
        server = SelectedSource.serve("News,#genre#\nOne," + TV + "one\nSports,#genre#\nFour," + TV + "four\n", "menu1");
        restart();
        // The panel browsed to another group, then hidden: the selection is not the channel playing.
        activity.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        row(LivePlayActivity.channelPanel.groupList, 1).requestFocus();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        openGroup(LiveMenuController.GROUP_WEB_CORE);
        OptionThemeDialog dialog = (OptionThemeDialog) ShadowDialog.getLatestDialog();
        RecyclerView cores = (RecyclerView) dialog.findViewById(com.ku9mb.py1762.abc.R.id.theme_GridView);
        // X5 with no local core file: the code's error toast, nothing stored or thrown.
        click(cores, 1);
        android.widget.ImageView icon = ShadowToast.getLatestToast().getView().findViewById(com.ku9mb.py1762.abc.R.id.ToastStytle);
        assertEquals(com.ku9mb.py1762.abc.R.drawable.icon_toast_error, org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(1, (int) Hawk.get(key));
        Object player = activity.videoView.getMediaPlayer();
        click(cores, 0);
        assertEquals(0, (int) Hawk.get(key));
        // The channel playing is opened again, on a new player.
        assertEquals(TV + "one", activity.videoView.getUrl());
        assertNotSame(player, activity.videoView.getMediaPlayer());
    }

    @Test
    public void aCachePickIsStoredAndClearsTheCacheOffTheMainThread() throws Exception {
        start();
        openGroup(5);
        click(activity.menu.rowList, 1);
        assertEquals(1, app.epg.AdapterHolder.instance().cacheSetting());
        TextView toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(com.ku9mb.py1762.abc.R.id.ToastText);
        assertTrue(toast.getText().toString().endsWith("Cache 2"));
        // BackgroundTask 1 ran on a worker: the executor takes the next task after it.
        CountDownLatch after = new CountDownLatch(1);
        app.concurrent.AppExecutors.getExecutor().execute(after::countDown);
        assertTrue(after.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void afterClearingEverythingUpAndDownPlayNothing() throws Exception {
        start();
        openGroup(9);
        click(activity.menu.rowList, 4);
        ShadowDialog.getLatestDialog().findViewById(com.ku9mb.py1762.abc.R.id.ok).performClick();
        BackgroundTasks.drain();
        // Clear cache > everything: the screen starts again with no addresses, so no channels.
        activity = LivePlayActivity.instance;
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        ShadowLooper.idleMainLooper();
        assertEquals(null, activity.videoView.getUrl());
    }

    @Test
    public void thePlaybackToggleRowFlipsItsFlag() throws Exception {
        start();
        openGroup(3);
        RecyclerView rows = activity.menu.rowList;
        assertEquals("Toggle", text(rows, 2));
        click(rows, 2);
        assertNotEquals("Toggle", text(rows, 2));
        click(rows, 2);
        assertEquals("Toggle", text(rows, 2));
    }

    @Test
    public void aRenderTypeOtherThanZeroOrOneUsesTheSurfaceView() throws Exception {
        start();
        new RenderViewSwitcher(new ThemeDialog2(activity.controller.playerTypes, activity), 0).onItemAction(2);
        ShadowLooper.idleMainLooper();
        assertTrue(contains(activity.videoView, SurfaceRenderView.class));
    }

    private static boolean contains(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theChannelAndEpgOptionListsStoreTheirPick() throws Exception {
        start();
        openGroup(11);
        RecyclerView rows = activity.menu.rowList;
        assertTrue(text(rows, 0).endsWith("Option 1") && !text(rows, 0).equals("Option 1"));
        click(rows, 1);
        assertEquals(1, app.epg.AdapterHolder.instance().epgSource());
        assertTrue(text(rows, 1).endsWith("Option 2") && !text(rows, 1).equals("Option 2"));
        click(activity.menu.groupList, 10);
        click(rows, 1);
        assertEquals(1, app.epg.AdapterHolder.instance().channelSwitchSetting());
    }

    @Test
    public void eachShortcutsEntryOpensItsPanelOrDialog() throws Exception {
        start();
        for (int entry = 0; entry < 11; entry++) {
            openGroup(LiveMenuController.GROUP_SHORTCUTS);
            ShortcutsMenuDialog shortcuts = (ShortcutsMenuDialog) ShadowDialog.getLatestDialog();
            click(shortcuts.recyclerView, entry);
            assertFalse(shortcuts.isShowing());
            if (entry == 0) {
                // Picked from the open menu, the channel panel opens in its place.
                assertFalse(activity.menu.isShowing());
                assertEquals(View.VISIBLE, activity.bottomPanel.getVisibility());
                activity.bottomPanel.setVisibility(View.GONE);
            } else if (entry == 1) {
                android.widget.PopupWindow search = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
                assertTrue(search.isShowing());
                search.dismiss();
                activity.menu.hide();
            } else if (entry <= 8) {
                assertTrue(activity.menu.isShowing());
                assertSame(activity.controller.groups[entry - 2], activity.menu.rowList.getAdapter());
                activity.menu.hide();
            } else {
                Dialog opened = ShadowDialog.getLatestDialog();
                assertTrue(opened.isShowing() && (entry == 9 ? opened instanceof ThemeDialog : opened instanceof OptionThemeDialog));
                opened.dismiss();
                activity.menu.hide();
            }
        }
        // The entries picked are marked when the menu opens again.
        new ShortcutsMenuDialog(activity);
        assertTrue(com.github.tvbox.osc.bean.ShortcutsMenuItem.menuItems.get(10).isSelected());
    }
}
