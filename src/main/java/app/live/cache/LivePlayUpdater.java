/*
 * Adapter for the live-type choice list, built on BaseUpdater. The highlighted row comes from the
 * live type stored in AdapterHolder. DispatchTask's default branch calls applyRow after any item
 * listener. For every row but 3, applyRow stores the pick in Hawk, refreshes the controller's
 * rows, shows a toast and stores whether row 2 was picked; row 2 also starts a background task.
 * Row 3 opens a theme dialog that is built once, then reused and scrolled to the saved theme
 * index.
 */
package app.live.cache;

import app.epg.ShortArrayStringDecoder8;
import app.compat.LiveViewUtils;
import app.adapter.BaseUpdater;
import app.compat.SpaceItemDecoration;

import app.live.menu.CastHelper;
import app.compat.ThemeAdapterHolder;
import app.live.menu.ThemeDialog;

import app.concurrent.AppExecutors;

import app.epg.AdapterHolder;
import app.epg.AppLog;

import app.live.progress.BackgroundTask;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;

import java.util.Objects;
import java.util.ArrayList;

public final class LivePlayUpdater extends BaseUpdater {

    /**
     * Slices read by applyRow are 0+7=7, 7+9=16 and 16+22=38, which covers all 38 entries.
     * Moving an entry breaks every later slice.
     */
    private static final short[] encodedTable =
    {
        1647, 1658, 1645, -28727, 25018, 31313, 20897, 3012,
        3025, 3014, -32158, 27665, 22131, -32705, 17851, 2977,
        1645, 1638, 1638, 1639, 1628, 1639, 1644, 1652,
        1645, 1647, 1644, 1634, 1639, 1628, 1659, 1646,
        1647, 1655, 1653, 1638, 1651, 1636
    };

    /** Theme dialog, created on first use. */
    public ThemeDialog themeDialog;

    /**
     * items goes to BaseUpdater, and applyRow reads it with items.get(position), so a clicked
     * position must be within its size.
     */
    public LivePlayUpdater(LivePlayActivity activity, ArrayList items) {
        super(activity, items);
    }

    @Override
    public  final int getSelectedIndex() {
        // The index is read from stored state each time, so the highlight follows whatever
        // applyRow last stored rather than a field here.
        return AdapterHolder.instance().getLiveType();
    }

    /**
     * Handles a click on item {@code position}. Every item but 3 is stored as the new selection;
     * item 3 opens the theme dialog.
     * @param position The clicked position
     */
    @Override
    public final void applyRow(int position) {
        if (position != 3) {
            AdapterHolder.instance();
            Hawk.put(LiveViewUtils.decodeChars(encodedTable, 0, 7, 1578), position);
            // Goes through the static activity instance, which must already be set when the click
            // arrives.
            LivePlayActivity.instance.controller.refreshRows();
            String prefix = ShortArrayStringDecoder8.decodeShorts(encodedTable, 0x7, 0x9, 2945);
            AppLog.showToast(0, prefix + items.get(position));
            AdapterHolder.instance();
            // Stored for every row except 3, so picking row 0 writes false and row 2 writes true;
            // picking row 3 leaves the previous flag unchanged.
            Boolean isIndexTwo = position == 2;
            Hawk.put(CastHelper.decodeShorts(encodedTable, 16, 22, 1539), isIndexTwo);
        }

        LivePlayActivity live = activity;
        if (position == 2) {
            // A null activity throws here, before the task is handed to the executor.
            Objects.requireNonNull(live);
            AppExecutors.getExecutor().execute(new BackgroundTask(0));
        } else if (position == 3) {
            // Built only on the first row-3 click. The adapter copies ThemeDialog.themes at that
            // moment, so later changes to that list do not reach the grid.
            if (themeDialog == null) {
                ThemeDialog dialog = new ThemeDialog(live);
                dialog.setContentView(R.layout.dialog_theme);
                dialog.setCanceledOnTouchOutside(true);
                CustomRecyclerView themeView = dialog.findViewById(R.id.theme_GridView);
                dialog.grid = themeView;
                themeView.addItemDecoration(new SpaceItemDecoration());
                ArrayList themes = ThemeDialog.themes;
                ThemeAdapter themeAdapter = new ThemeAdapter();
                // The adapter gets its own list filled from ThemeDialog.themes, so clearing or
                // changing items leaves that shared list alone.
                ArrayList items = new ArrayList<>();
                themeAdapter.items = items;
                // -1 starts the adapter with no selected row.
                themeAdapter.selectedPosition = -1;
                themeAdapter.activity = live;
                items.clear();
                items.addAll(themes);
                dialog.adapter = themeAdapter;
                themeView.setAdapter(themeAdapter);
                // The select listener and the grid's item listener are two separate holders, both
                // wrapping the same dialog.
                themeAdapter.setOnSelectListener(new ThemeAdapterHolder(dialog));
                themeView.setOnItemListener(new ThemeAdapterHolder(dialog));
                themeDialog = dialog;
            }
            // The dialog is shown before the grid is moved, on both the first and later opens.
            themeDialog.show();

            // Select the position from AdapterHolder in the theme grid
            ThemeDialog dialog = themeDialog;
            int currentSelectedPosition = AdapterHolder.instance().getThemeIndex();
            CustomRecyclerView themeView = dialog.grid;
            // The grid is assigned during the one-time build, and this check skips the scroll if
            // it is null.
            if (themeView != null) {
                themeView.moveToPosition(currentSelectedPosition);
                themeView.setSelection(currentSelectedPosition);
            }
        }
    }
}
