/*
 * Builds every settings list of the live menu once, in the constructor, and keeps them in groups
 * indexed by group id. The two ids that open dialogs hold null. pick wraps each list's click so
 * the list's listener runs first, then the list's own onSettingChanged, then a redraw. The group
 * list, GroupRows, sends a row click through DispatchTask type 1 to showGroup, which swaps the
 * adapter of rowList. rowList must be set by the caller before showGroup, refreshRows or
 * selectItem run.
 */
package app.live.menu;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.ItemSelectListener;
import app.compat.MenuHost;
import app.compat.SettingViewHolder;
import app.live.cache.BaseViewHolder;
import app.live.cache.DispatchTask;
import app.live.cache.LivePlayTask2;
import app.live.cache.LivePlayUpdater;
import app.live.cache.SettingsSelectAdapter;
import app.live.cache.TrackAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The settings part of the live menu: the settings groups and the player-type list.
 */
public class LiveMenuController {
    /** Decoder and scale type applied to the video view. */
    public static int playerType;
    public static int scaleType;

    /** Groups that open a dialog instead of showing rows: the web core and the shortcuts menu. */
    public static final int GROUP_WEB_CORE = 7;
    /**
     * Both of these ids hold null in groups; showGroup tests for them before the array, so they
     * open dialogs instead of reaching setAdapter.
     */
    public static final int GROUP_SHORTCUTS = 8;

    /** The decoder setting's Hawk key, as app.player.util.BaseDialog.applyPlayerSettings reads it. */
    public static final String DECODER_KEY = "解码方式";

    /**
     * Also slot 0 of groups; the constructor casts it to LivePlayTask2 for pick, so a caller must
     * pass one.
     */
    public final SettingsSelectAdapter playerTypes;
    public final LivePlayActivity activity;
    /** The group list's adapter; a row click goes to showGroup(id) (DispatchTask type 1). */
    public final GroupRows groupRows;
    /** The rows of each group that shows rows, by group id. */
    public final RecyclerView.Adapter[] groups;
    /** The list the rows of the shown group are in. */
    public CustomRecyclerView rowList;

    public LiveMenuController(SettingsSelectAdapter playerTypes, LivePlayActivity activity) {
        this.playerTypes = playerTypes;
        this.activity = activity;
        // GroupRows reaches the controller through a MenuHost, which is how its row clicks call
        // back into showGroup.
        groupRows = new GroupRows(rows(activity, R.array.i7_menu_groups), this);
        LivePlayTask2 render = new LivePlayTask2(rows(activity, R.array.i7_render_types), activity, 9);
        LivePlayTask2 restart = new LivePlayTask2(rows(activity, R.array.i7_restart_types), activity, 8);
        LivePlayTask2 playback = new LivePlayTask2(rows(activity, R.array.i7_playback_options), activity, 7);
        LivePlayTask2 doh = new LivePlayTask2(rows(activity, R.array.i7_doh_options), activity, 1);
        LivePlayTask2 cache = new LivePlayTask2(rows(activity, R.array.i7_cache_options), activity, 2);
        // The resolver stored goes on the app's HTTP client at the start, as a pick puts it there.
        doh.onSettingChanged(doh.getSelectedIndex());
        // Each list's rows are picked through the listener that stores and applies its setting;
        // the DNS and cache lists store and apply their value themselves (onSettingChanged).
        // The player type picked is also the decoder setting the player is made with
        // (app.player.util.BaseDialog.applyPlayerSettings), and it takes effect as the address in
        // use plays again.
        pick((LivePlayTask2) playerTypes, position -> {
            // Runs the player-type listener, then stores the position under DECODER_KEY, then
            // reloads; pick afterwards adds the list's own change and redraw.
            new PlayerTypeListener(this, 0).onItemAction(position);
            Hawk.put(DECODER_KEY, position);
            // With no address yet there is nothing to reload; the stored decoder applies when
            // playback first starts.
            if (activity.currentUrl != null) {
                activity.reloadPlayer();
            }
        });
        pick(render, new RenderViewSwitcher(new ThemeDialog2(render, activity), 0));
        pick(restart, new VideoRestartListener(new ScriptCallback(restart, activity), 0));
        pick(playback, new SettingChangeListener(null, playback));
        pick(doh, new SettingChangeListener(doh));
        pick(cache, new SettingChangeListener(cache));
        LivePlayTask2 channelOption = new LivePlayTask2(rows(activity, R.array.i7_channel_options), activity, 3);
        LivePlayTask2 epgOption = new LivePlayTask2(rows(activity, R.array.i7_epg_options), activity, 11);
        pick(channelOption, new ChannelSwitchListener(new ChannelListHost(channelOption), 0));
        pick(epgOption, new TrackSelectListener(new LiveSettingsMenu(epgOption, LivePlayActivity.channelPanel), 0));
        // The clear-cache rows each open the dialog that deletes that cache (DispatchTask type 0).
        TrackAdapter clearCache = new TrackAdapter();
        clearCache.items = rows(activity, R.array.i7_clear_cache);
        clearCache.activity = activity;
        // Position in this array is the group id: 0 player types, 1 render, 2 restart, 3 playback,
        // 4 DNS, 5 cache, 6 source options, 7 and 8 null for the dialogs, 9 clear cache, 10
        // channel options, 11 EPG options. It must stay aligned with the row order of the
        // i7_menu_groups array.
        groups = new RecyclerView.Adapter[]{playerTypes, render, restart, playback, doh, cache,
                new LivePlayUpdater(activity, rows(activity, R.array.i7_source_options)), null, null, clearCache,
                channelOption, epgOption};
    }

    /** The texts of a string-array resource. */
    public static ArrayList rows(LivePlayActivity activity, int arrayId) {
        // Copies into a new ArrayList because Arrays.asList is fixed-size, so the rows can be
        // added to or removed later.
        return new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(arrayId)));
    }

    /** A click on a row of list picks the row: the listener, then the list's own change. */
    private static void pick(LivePlayTask2 list, ItemSelectListener listener) {
        // Replaces any click listener the list already had.
        list.clickListener = position -> {
            listener.onItemAction(position);
            // The list stores and marks its own selection after the listener runs, and the redraw
            // then moves the mark on screen.
            list.onSettingChanged(position);
            list.notifyDataSetChanged();
        };
    }

    /**
     * Shows the settings list of group id; the web core and shortcuts groups open their dialog.
     */
    public void showGroup(int id) {
        if (id == GROUP_WEB_CORE) {
            new OptionThemeDialog(activity).show();
        } else if (id == GROUP_SHORTCUTS) {
            new ShortcutsMenuDialog(activity).show();
        } else if (id >= 0 && id < groups.length && groups[id] != null) {
            rowList.setAdapter(groups[id]);
        }
    }

    /**
     * Redraws the shown settings list.
     */
    public void refreshRows() {
        // Null until a group has been shown, in which case there is nothing to redraw.
        RecyclerView.Adapter shown = rowList.getAdapter();
        if (shown != null) {
            shown.notifyDataSetChanged();
        }
    }

    /**
     * Marks item position of the shown settings list.
     */
    public void selectItem(int position) {
        // Only SettingsSelectAdapter lists take a focus mark; other adapter types are left as they
        // are.
        if (rowList.getAdapter() instanceof SettingsSelectAdapter) {
            ((SettingsSelectAdapter) rowList.getAdapter()).setFocused(position);
        }
    }

    /** The group list: a row click shows that group (DispatchTask type 1). */
    public static final class GroupRows extends BaseViewHolder {
        /**
         * Row texts from i7_menu_groups; a row's position is the group id it opens.
         */
        public final ArrayList names;

        public GroupRows(ArrayList names, LiveMenuController controller) {
            this.names = names;
            MenuHost host = new MenuHost();
            host.controller = controller;
            // menuHost is the inherited field that DispatchTask type 1 uses to reach the
            // controller.
            menuHost = host;
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setFocusable(true);
            textView.setTextColor(Color.WHITE);
            // Padding values are raw pixels, not density-scaled.
            textView.setPadding(16, 12, 16, 12);
            SettingViewHolder holder = new SettingViewHolder(textView);
            holder.textView = textView;
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((SettingViewHolder) holder).textView.setText((String) names.get(position));
            // A fresh listener is made on every bind with the current position, so a recycled row
            // opens the right group id.
            holder.itemView.setOnClickListener(new DispatchTask(this, position, 1));
        }
    }
}
