/*
 * Shows a list of option values as setting rows built and filled by BaseSettingAdapter. Each row's
 * text is String.valueOf of its item; it is marked when its position equals the option index
 * stored in AdapterHolder and highlighted when it equals focusedPosition. A click reports the
 * row's position to selectListener, inherited from BaseAdapter.
 */
package app.live.cache;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.BaseSettingAdapter;
import app.compat.SettingViewHolder;
import app.epg.AdapterHolder;

import app.compat.BaseAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * Adapter of an option grid.
 */
public final class OptionAdapter extends BaseAdapter {
    /**
     * The caller's list as given; null shows no rows.
     */
    public final ArrayList items;
    public final LivePlayActivity activity;
    public final int type;

    public OptionAdapter(ArrayList items, LivePlayActivity activity, int type) {
        this.items = items;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseSettingAdapter.createRow(parent);
    }

    /** An option, marked when it is the one stored, with the focused background; a click picks it. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseSettingAdapter.bindRow((SettingViewHolder) holder, String.valueOf(items.get(position)),
                AdapterHolder.instance().getOptionIndex() == position, focusedPosition == position, activity);
        // The listener carries the bound position, and selectListener must be set before the first
        // click.
        holder.itemView.setOnClickListener(v -> selectListener.onItemAction(position));
    }
}
