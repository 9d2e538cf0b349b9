/*
 * Shows the shortcut-menu functions as a grid on the themed background. Each row's label comes
 * from the i7_shortcuts string array at the same position, with a decoded mark put in front when
 * that item is selected. A click reports the row's position to the select listener.
 */
package app.live.adapter;

import app.live.cache.ThemeAdapter;

import android.view.ViewGroup;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.LiveViewUtils;
import app.epg.ThemeDrawables;
import app.compat.SettingViewHolder;

import com.ku9mb.py1762.abc.R;

import app.compat.ItemSelectListener;

import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * Grid of the shortcut-menu functions; selected ones are marked.
 */
public class ShortcutsMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Row mark put before the name of a selected entry (same slice as LivePlayTask2's). */
    private static final short[] markChars = {9701, 2015};

    /**
     * The activity is used only to reach the resources that hold the label array.
     */
    public final LivePlayActivity activity;
    public final ArrayList<ShortcutsMenuItem> items;
    public ItemSelectListener onSelectListener;

    public ShortcutsMenuAdapter(LivePlayActivity activity, ArrayList<ShortcutsMenuItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnSelectListener(ItemSelectListener listener) {
        this.onSelectListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** The grid lies on the shortcuts menu shape the theme recolours. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The background is set when the grid attaches, so a grid that is reattached takes up the
        // current theme drawable again.
        recyclerView.setBackground(ThemeDrawables.shortcutsMenuBg);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ThemeAdapter.gridItem(parent);
    }

    /** An entry's name, marked when selected; a click picks it (the select listener). */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Names come from the resource array by position, so the array must have at least as many
        // entries as items, in the same order. The array is loaded again on every bind.
        String name = activity.getResources().getStringArray(R.array.i7_shortcuts)[position];
        TextView textView = ((SettingViewHolder) holder).textView;
        // The mark is decoded anew on each bind and put directly in front of the name, with no
        // separator added.
        textView.setText(items.get(position).isSelected() ? LiveViewUtils.decodeChars(markChars, 0, 2, 2047) + name : name);
        holder.itemView.setOnClickListener(v -> {
            // The position is the one captured at bind time. With no listener set, clicks do
            // nothing.
            if (onSelectListener != null) {
                onSelectListener.onItemAction(position);
            }
        });
    }
}
