/*
 * A hand-run harness that shows one screen of LivePlayActivity. Optional system properties decide
 * whether a channel list is served and stored as the selected source, whether OK is pressed, and
 * whether the menu and a theme are opened. After setup it waits once for the shared task runner,
 * idles the main looper, lays out the decor view at 1280x720, prints every visible non-empty text
 * depth-first, and draws the window into a PNG. Native graphics mode is what lets draw produce
 * real pixels.
 */
package com.github.tvbox.osc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.task.TaskRunner;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the host does (the Application, then the launcher created, started and resumed, the
 * main looper idled), prints the texts on screen and writes a PNG of the window to target/screen.png.
 * With -Dsource=FILE (a channel list), FILE is served on 127.0.0.1 as the selected source address and OK is
 * pressed once the channels are in, so the picture shows the channel panel.
 * Not part of the test suite: run it by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    // The address list's Hawk key, copied as the code hides it.
    private static final short[] key = {2865, 2868, 2859, 2872, 2818, 2856, 2863, 2865, 2818, 2865, 2868, 2862, 2857};

    @Test
    public void start() throws Exception {
        PrimaryVolume.register();
        String source = System.getProperty("source");
        HttpServer server = null;
        // An empty -Dsource= counts as absent, so no server is started.
        if (source != null && !source.isEmpty()) {
            // The file is read once and the same bytes answer every path, so the file name in the
            // URL only mirrors the source.
            byte[] body = Files.readAllBytes(Paths.get(source));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            AddressItem item = new AddressItem();
            item.setLiveUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/" + Paths.get(source).getFileName());
            item.setItemId("start");
            item.setSelected(true);
            ArrayList<AddressItem> list = new ArrayList<>();
            list.add(item);
            // The key comes from the table with offset 0, length 13 and key 2909. The list is
            // stored before the activity starts so that the activity reads it on startup.
            Hawk.put(CompatUtils.decodeShorts(key, 0, 13, 2909), list);
            // Robolectric's media player plays any address as a minute of media.
            ShadowMediaPlayer.setMediaInfoProvider(address -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        CountDownLatch loaded = new CountDownLatch(1);
        TaskRunner.execute(loaded::countDown);
        // The await result is not checked, so after 20 s the run goes on with whatever has loaded.
        loaded.await(20, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        if (server != null) {
            // OK is pressed only when a source was served, once the channels are in. The server
            // stops after the looper has run.
            activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            ShadowLooper.idleMainLooper();
            server.stop(0);
        }
        // With -Dmenu, MENU opens the settings menu; with -Dtheme=N as well, theme N is picked in
        // the theme dialog (the source and theme group's theme row), so the menu shows its colours.
        if (System.getProperty("menu") != null || System.getProperty("theme") != null) {
            activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            ShadowLooper.idleMainLooper();
            String theme = System.getProperty("theme");
            if (theme != null && !theme.isEmpty()) {
                // Opens group 6 and applies its row 3, which per the comment above is the theme
                // row.
                activity.controller.showGroup(6);
                ((app.live.cache.LivePlayUpdater) activity.controller.groups[6]).applyRow(3);
                ShadowLooper.idleMainLooper();
                RecyclerView grid = ((app.live.menu.ThemeDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).grid;
                // The grid is measured and laid out by hand at 1000x400, because
                // findViewHolderForAdapterPosition gives null for positions that are not laid out.
                grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
                grid.layout(0, 0, 1000, 400);
                // -Dtheme must be an adapter position. A non-number makes parseInt throw.
                grid.findViewHolderForAdapterPosition(Integer.parseInt(theme)).itemView.performClick();
                ShadowLooper.idleMainLooper();
            }
        }
        View root = activity.getWindow().getDecorView();
        // The decor view is given exactly 1280x720, the same size as the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder is missing.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
