/*
 * Routes a click on a list row to one of five handlers, chosen by the integer type fixed at
 * construction, and casts the stored adapter to the class that type expects. Each instance holds
 * one adapter and one row position, so a fresh listener is bound per row. Type 0 opens a confirm
 * dialog, 1 shows a menu group, 2 and the default case forward to an item-click listener, and 3
 * stores a theme choice and closes the theme dialog.
 */
package app.live.cache;


import app.epg.ShortArrayStringDecoder8;
import app.compat.LiveViewUtils;
import app.live.progress.HawkKeyStrings;

import app.live.menu.CastHelper;
import app.live.menu.LiveMenuController;
import app.compat.ItemSelectListener;
import app.live.menu.DeleteConfirmDialog;
import app.compat.MenuHost;
import app.compat.ThemeAdapterHolder;
import app.live.menu.ThemeDialog;

import app.adapter.BaseUpdater;
import app.adapter.ChannelAdapter;

import app.epg.AdapterHolder;
import app.epg.ThemeDrawables;
import app.epg.AppLog;

import app.view.ViewRunnable;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.orhanobut.hawk.Hawk;

import java.util.Objects;

/**
 * Click listener shared by several adapters. {@link #type} tells which kind of adapter
 * {@link #adapter} is, and {@link #position} is the clicked position.
 */
public final class DispatchTask implements View.OnClickListener {

    /**
     * If the second and third arguments of the decode calls below are read as start and length,
     * they tile all 78 entries with no gap: 0+5, 5+16, 21+10, 31+9, 40+12, 52+11 and 63+15=78, so
     * inserting or removing an entry shifts every later string.
     */
    private final static short[] encodedTable =
    {
        773, 784, 785, 26283, 20583, 23140, 29648, 28637, -24609, 22489,
        27871, 28434, -2777, 2670, 2683, 2668, 22667, -31402, 28637, 32564,
        28515, 25154, 20555, 27240, -28151, 1068, 1085, 1085, 31614, 24373,
        -1166, 25824, 22249, 27850, -27477, 21553, 27336, 26440, 19513, -560,
        27933, 24340, 25911, -25258, 2935, 2914, 2933, 29729, 20586, 28341,
        17860, -3027, 24671, 21078, 26741, -28652, 24924, 20800, 21607, -29160,
        25591, 18566, -1681, 28300, 23685, 26278, -24889, 21841, 18088, -30754,
        32295, 30706, 30335, 23220, -32565, 27940, 18005, -2116
    };

    /**
     * Selects the branch in onClick, and must match the runtime class of adapter.
     */
    public final int type;

    public final RecyclerView.Adapter adapter;

    /**
     * Fixed when the listener is made; TrackAdapter builds a new listener on every bind, so the
     * value follows the latest bind of that row.
     */
    public final int position;

    public DispatchTask(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // type decides what adapter is cast to: 0 is TrackAdapter, 1 is BaseViewHolder, 2 is
        // ClickableAdapter, 3 is ThemeAdapter, and anything else is BaseUpdater. A wrong pairing
        // throws ClassCastException on click.
        switch (type) {
            case 0:
                DeleteConfirmDialog menuDialog;

                // The activity is read before the position is checked, so a position outside 0 to
                // 4 still requires a TrackAdapter.
                LivePlayActivity activity = ((TrackAdapter) adapter).activity;
                // Only positions 0 to 4 open a dialog. Any other position falls through without showing
                // anything.
                switch (position) {
                    case 4:
                        // The dialog receives the row position as well as its text, and each of
                        // the five rows reads a different slice of the table for that text.
                        menuDialog = new DeleteConfirmDialog(position, activity, ShortArrayStringDecoder8.decodeShorts(encodedTable, 21, 0xA, 1133));
                        menuDialog.show();
                        break;
                    case 3:
                        menuDialog = new DeleteConfirmDialog(position, activity, HawkKeyStrings.decodeShorts(encodedTable, 0x1F, 9, 719));
                        menuDialog.show();
                        break;
                    case 2:
                        menuDialog = new DeleteConfirmDialog(position, activity, CastHelper.decodeShorts(encodedTable, 0x28, 0xC, 0xB32));
                        menuDialog.show();
                        break;
                    case 1:
                        menuDialog = new DeleteConfirmDialog(position, activity, CompatUtils.decodeShorts(encodedTable, 0x34, 0xB, 1648));
                        menuDialog.show();
                        break;
                    case 0:
                        menuDialog = new DeleteConfirmDialog(position, activity, LiveViewUtils.decodeChars(encodedTable, 0x3F, 0xF, 2211));
                        menuDialog.show();
                }

                return;
            case 1:
                // requireNonNull makes a missing controller fail here, before the view is disabled
                // or anything is posted.
                LiveMenuController liveMenuController = ((MenuHost) ((BaseViewHolder) adapter).menuHost).controller;
                Objects.requireNonNull(liveMenuController);
                // Turning clickability off stops further clicks on this view; the delayed runnable
                // receives the same view.
                view.setClickable(false);
                // Block repeated clicks for a short time
                new Handler().postDelayed(new ViewRunnable(view, 7), 500);
                liveMenuController.showGroup(position);
                return;
            case 2:
                // With no listener set, the click does nothing at all.
                ChannelAdapter clickListener = ((ClickableAdapter) adapter).clickListener;
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
                return;
            case 3:
                ItemSelectListener onSelectListener = ((ThemeAdapter) adapter).selectListener;
                if (onSelectListener != null) {
                    ThemeDialog themeDialog = ((ThemeAdapterHolder) onSelectListener).dialog;
                    RecyclerView.Adapter themeAdapter = themeDialog.adapter;
                    Objects.requireNonNull(themeAdapter);
                    // The old index is read before the new one is saved, and -1 skips the notify.
                    // Rebinding both the old and new rows lets each redraw against the new choice.
                    int lastSelectedPosition = AdapterHolder.instance().getThemeIndex();
                    if (lastSelectedPosition != -1) {
                        themeAdapter.notifyItemChanged(lastSelectedPosition);
                    }
                    int currentSelectedPosition = position;
                    if (currentSelectedPosition != -1) {
                        themeAdapter.notifyItemChanged(currentSelectedPosition);
                    }
                    AdapterHolder.instance();
                    // 记录下最新的
                    Hawk.put(HawkKeyStrings.decodeShorts(encodedTable, 0x0, 0x5, 0x35D), currentSelectedPosition);
                    // The panels' shapes take the theme's colours.
                    ThemeDrawables.applyTheme(currentSelectedPosition);
                    AppLog.showToast(0, LiveHelpersKt.decodeShortArray(encodedTable, 0x5, 0x10, 0xA2B));
                    themeDialog.dismiss();
                }
                // break here has the same effect as the returns in the other cases.
                break;
            default:
                // The listener is optional, but applyRow always runs, even when no listener is
                // set.
                BaseUpdater baseUpdater = (BaseUpdater) adapter;
                ChannelAdapter listener = baseUpdater.onItemClickListener;
                if (listener != null) {
                    listener.onItemClick(position);
                }
                baseUpdater.applyRow(position);
                return;
        }
    }
}
