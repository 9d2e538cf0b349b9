/*
 * Shows the available themes as a five-column grid of text cells, each drawn in its theme's own
 * text style. The theme whose position matches the theme index stored in AdapterHolder gets a
 * prefix mark, the cell at focusedPosition gets the selected background shape, and a click hands
 * the position to a DispatchTask with type 3. The grid's background and layout manager are set
 * when the adapter is attached, not by the caller.
 */
package app.live.cache;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.compat.BaseAdapter;
import app.compat.LiveViewUtils;
import app.compat.SettingViewHolder;
import app.epg.AdapterHolder;
import app.epg.ThemeDrawables;

import com.github.tvbox.osc.bean.ThemeColorsItem;
import com.ku9mb.py1762.abc.R;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * Adapter of the theme grid; a click goes to DispatchTask with type 3.
 */
public final class ThemeAdapter extends BaseAdapter {
    /** Row mark put before the text of the theme in use (same slice as LivePlayTask2's). */
    private static final short[] markChars = {9701, 2015};

    /**
     * Null when built with the no-argument constructor; getItemCount then reports no cells.
     */
    public ArrayList items;
    public LivePlayActivity activity;

    public ThemeAdapter() {
    }

    /** The adapter shows its own copy of themes. */
    public ThemeAdapter(LivePlayActivity activity, ArrayList themes) {
        // Copying keeps later changes to the caller's list from shifting positions under the grid
        // without a notify.
        this.items = new ArrayList<>(themes);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** The grid lays the themes out five to a row, on the dialog shape the theme recolours. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setBackground(ThemeDrawables.dialogBg);
        // An existing layout manager is kept, so one set in the layout or by the caller is not
        // replaced.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 5));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return gridItem(parent);
    }

    /** A cell of a dialog's grid (i7_grid_item). */
    public static SettingViewHolder gridItem(ViewGroup parent) {
        // attachToRoot false lets the RecyclerView attach the cell; the root is cast to TextView,
        // so the layout's root must be one.
        TextView textView = (TextView) EventBusHelper.inflate(parent, R.layout.i7_grid_item, parent, false);
        SettingViewHolder holder = new SettingViewHolder(textView);
        // Filled here so onBindViewHolder reads the text view straight from the holder without
        // searching the view.
        holder.textView = textView;
        return holder;
    }

    /**
     * A theme's name in its own text style; the theme in use (AdapterHolder.getThemeIndex) gets the
     * mark, the focused one the selected background. A click picks it (DispatchTask type 3).
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeColorsItem theme = (ThemeColorsItem) items.get(position);
        TextView textView = ((SettingViewHolder) holder).textView;
        // Applied on every bind because a recycled cell may still carry another theme's text
        // style.
        TextViewCompat.setTextAppearance(textView, theme.getStyleRes());
        boolean current = AdapterHolder.instance().getThemeIndex() == position;
        // Only the current theme gets the prefix; every other cell is set to the plain name, which
        // also clears a prefix left by recycling.
        textView.setText(current ? LiveViewUtils.decodeChars(markChars, 0, 2, 2047) + theme.getName() : theme.getName());
        // Both branches set a background, so a recycled cell never keeps an old highlight.
        textView.setBackgroundResource(position == focusedPosition
                ? R.drawable.shape_recycleview_item_selected : R.drawable.shape_recycleview_item_no_selected);
        // A new listener is made on every bind so it carries the position the cell shows now.
        holder.itemView.setOnClickListener(new DispatchTask(this, position, 3));
    }
}
