/*
 * Shows the web cores from a string array in a three-column grid, marks the one stored in Hawk,
 * and passes selection and clicks to two ThemeItemListener instances. The stored index becomes the
 * adapter's selectedPosition, which Rows uses to prefix the marked row's text. focusedPosition
 * picks each row's background. A click on a row view forwards its position to the adapter's select
 * listener.
 */
package app.live.menu;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.compat.BaseAdapter;
import app.compat.LiveViewUtils;
import app.compat.SettingViewHolder;
import app.epg.ThemeDrawables;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * Picker dialog of the web core (system WebView, X5, or the third entry); {@link ThemeItemListener}
 * handles its rows.
 */
public final class OptionThemeDialog extends BaseDialog {
    // The Hawk key of the chosen core, as ThemeItemListener hides it.
    private static final short[] coreKey = {26456, -31777, 23442, 25135};
    /** Row mark put before the text of the marked row (same slice as LivePlayTask2's). */
    private static final short[] markChars = {9701, 2015};

    public final LivePlayActivity activity;
    /** The adapter of the picker's rows. */
    public final BaseAdapter adapter;

    public OptionThemeDialog(LivePlayActivity activity) {
        super(activity);
        this.activity = activity;
        // Layout, rows and their listeners.
        setContentView(R.layout.dialog_theme);
        setCanceledOnTouchOutside(true);
        CustomRecyclerView grid = findViewById(R.id.theme_GridView);
        // Three columns: with three entries, all of them sit on one row.
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setBackground(ThemeDrawables.dialogBg);
        Rows rows = new Rows(LiveMenuController.rows(activity, R.array.i7_web_cores));
        adapter = rows;
        // The core stored so far is marked (the system WebView when none is).
        rows.selectedPosition = Hawk.get(LiveHelpersKt.decodeShortArray(coreKey, 0, 4, 2583), 0);
        grid.setAdapter(rows);
        // The adapter's listener (mode 0) is the one its row clicks call; the grid's own item
        // listener gets mode 1.
        rows.setOnSelectListener(new ThemeItemListener(this, 0));
        grid.setOnItemListener(new ThemeItemListener(this, 1));
    }

    /** The picker's rows; the marked one is the core in use, a click picks one. */
    public static final class Rows extends BaseAdapter {
        /**
         * Raw list: entries are cast to String on bind, so a non-String entry throws
         * ClassCastException there.
         */
        public final ArrayList names;

        public Rows(ArrayList names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // onBindViewHolder casts the holder to SettingViewHolder, so gridItem must return that
            // type.
            return app.live.cache.ThemeAdapter.gridItem(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = ((SettingViewHolder) holder).textView;
            String name = (String) names.get(position);
            // Example: with selectedPosition 1, row 1 shows the decoded mark followed by its name,
            // and rows 0 and 2 show the name alone.
            textView.setText(position == selectedPosition ? LiveViewUtils.decodeChars(markChars, 0, 2, 2047) + name : name);
            textView.setBackgroundResource(position == focusedPosition
                    ? R.drawable.shape_recycleview_item_selected : R.drawable.shape_recycleview_item_no_selected);
            // The lambda captures the position bound here; a rebind replaces it. A click does
            // nothing while no select listener is set.
            holder.itemView.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onItemAction(position);
                }
            });
        }
    }
}
