/*
 * Backs the shortcuts menu: a shared static list of named entries, each with a selection flag, and
 * a family of static actions that act on the live-play screen through LivePlayActivity.instance.
 * Entry order matters, because an entry's position picks the action it runs; inserting a name into
 * the array moves every later entry onto another action. Actions that open the settings menu go
 * through showMenuGroup, which shows the menu and then jumps to one of its row groups. The other
 * actions build a dialog or panel on the activity.
 */
package com.github.tvbox.osc.bean;

import android.view.KeyEvent;

import app.live.cache.LivePlayUpdater;
import app.epg.AppSettings;
import app.live.menu.AddressDialog;
import app.live.menu.BackupDialog;
import app.live.menu.ChannelSearchPanel;
import app.live.menu.DialogHelper;
import app.live.menu.GroupEditDialog;
import app.live.menu.InputDialog;
import app.live.menu.LiveInfoDialog;
import app.live.menu.OptionThemeDialog;
import app.live.menu.ShortcutsDialog;
import app.live.menu.TrackSelectDialog;
import app.live.menu.UpdateDialog;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * An entry of the shortcuts menu: the function it stands for and whether the user picked it.
 * menuItems holds the shared entries; the numbered actions are what the entries run: entry k runs
 * action 3 + k (BackgroundTask 3 + k), which opens one of the screen's panels or dialogs. Actions
 * past the entries, like any other value, run the default one: the settings menu.
 */
public class ShortcutsMenuItem {
    /**
     * The static block below fills this list once. It is shared by every user of the class, so a
     * setSelected call on one of its items is seen everywhere.
     */
    public static final ArrayList<ShortcutsMenuItem> menuItems = new ArrayList<>();

    static {
        // In action order, from 3: the channel panel, the channel search, the settings menu on
        // each of its row groups (0 to 6), the theme dialog, the web core dialog, then the address
        // dialogs, the backup, the group configuration, the tracks, the channel info and the
        // update check.
        String[] functions = {"channel_panel", "channel_search", "menu_player", "menu_render", "menu_restart",
                "menu_playback", "menu_dns", "menu_cache", "menu_source", "theme", "web_core", "addresses",
                "input_addresses", "source_addresses", "shortcut_addresses", "backup", "group_config", "tracks",
                "channel_info", "update"};
        // One item per function name, added in array order; every item starts unselected.
        for (String function : functions) {
            menuItems.add(new ShortcutsMenuItem(function));
        }
    }

    private String function;
    private boolean selected;

    public ShortcutsMenuItem(String function) {
        this.function = function;
    }

    public String getFunction() {
        return function;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Every action goes through this method, so all of them need LivePlayActivity.onCreate to have
     * set instance first; before that, the field accesses on it throw.
     */
    private static LivePlayActivity activity() {
        return LivePlayActivity.instance;
    }

    /** The settings menu, on its row group. */
    private static void showMenuGroup(int group) {
        // The menu is shown first. Then the controller and the visible group list are both pointed
        // at the same row group, so the content shown and the highlighted row match.
        activity().showMenu();
        activity().controller.showGroup(group);
        activity().menu.groupList.setSelection(group);
    }

    /** The channel panel on the playing channel, as OK opens it (the settings menu, which would take OK, closes first). */
    public static void runMenuAction3() {
        // Hiding the menu first matters: while it shows, LivePlayActivity.onKeyDown routes keys to
        // the menu, and ENTER would never reach the branch that opens the channel panel.
        activity().menu.hide();
        // A synthetic ENTER key-down, so the panel opens exactly as it does from the remote,
        // including the auto-hide timer that onKeyDown schedules.
        activity().onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The channel search. */
    public static void runMenuAction4() {
        new ChannelSearchPanel().show(activity());
    }

    /**
     * Actions 5 to 11 open row groups 0 to 6, in order.
     */
    public static void runMenuAction5() {
        showMenuGroup(0);
    }

    public static void runMenuAction6() {
        showMenuGroup(1);
    }

    public static void runMenuAction7() {
        showMenuGroup(2);
    }

    public static void runMenuAction8() {
        showMenuGroup(3);
    }

    public static void runMenuAction9() {
        showMenuGroup(4);
    }

    public static void runMenuAction10() {
        showMenuGroup(5);
    }

    public static void runMenuAction11() {
        showMenuGroup(6);
    }

    /** The theme dialog (the theme row of the source and theme group). */
    public static void runMenuAction12() {
        // Opens group 6 first and then applies its row 3 directly. The cast assumes the
        // controller's seventh group is a LivePlayUpdater.
        showMenuGroup(6);
        ((LivePlayUpdater) activity().controller.groups[6]).applyRow(3);
    }

    /** The web core dialog. */
    public static void runMenuAction13() {
        new OptionThemeDialog(activity()).show();
    }

    /** The address list. */
    public static void runMenuAction14() {
        new AddressDialog(activity()).show();
    }

    public static void runMenuAction15() {
        new InputDialog(activity()).show();
    }

    public static void runMenuAction16() {
        new DialogHelper(activity()).show();
    }

    public static void runMenuAction17() {
        new ShortcutsDialog(activity()).show();
    }

    /** The shortcut addresses as a backup to merge into the address list, shown over it. */
    public static void runMenuAction18() {
        // The address dialog is shown first so the backup dialog opens over it. The backup's items
        // are the stored SHORTCUTS list, or a new empty list when nothing is stored.
        new AddressDialog(activity()).show();
        BackupDialog backup = new BackupDialog(activity());
        backup.setItems(Hawk.get(AppSettings.SHORTCUTS, new ArrayList<AddressItem>()));
        backup.show();
    }

    public static void runMenuAction19() {
        new GroupEditDialog(activity()).show();
    }

    public static void runMenuAction20() {
        // No show() call follows here; this action and the next two leave the showing to their
        // constructors.
        new TrackSelectDialog(activity(), activity().videoView);
    }

    public static void runMenuAction21() {
        new LiveInfoDialog(activity());
    }

    /** The update check: the dialog shows only for a newer forced version. */
    public static void runMenuAction22() {
        new UpdateDialog(activity());
    }

    public static void runMenuAction23() {
        // menuItems holds 20 entries, so the last one runs action 22. Actions 23 to 28 have no
        // entry and fall back to the settings menu.
        runDefaultMenuAction();
    }

    public static void runMenuAction24() {
        runDefaultMenuAction();
    }

    public static void runMenuAction25() {
        runDefaultMenuAction();
    }

    public static void runMenuAction26() {
        runDefaultMenuAction();
    }

    public static void runMenuAction27() {
        runDefaultMenuAction();
    }

    public static void runMenuAction28() {
        runDefaultMenuAction();
    }

    /** The settings menu. */
    public static void runDefaultMenuAction() {
        // Unlike showMenuGroup, this picks no row group.
        activity().showMenu();
    }
}
