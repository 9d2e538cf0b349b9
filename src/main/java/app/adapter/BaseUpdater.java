/*
 * Base of option lists drawn as one-text rows: subclasses supply the row texts, the selected index
 * and applyRow, while binding reuses BaseSettingAdapter's row factory and painter so these lists
 * look like the settings lists. Each bind attaches a DispatchTask carrying this adapter, the row
 * and type 4 as the click handler.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.BaseSettingAdapter;
import app.compat.SettingViewHolder;
import app.live.cache.DispatchTask;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * Adapter of an option list; a row click goes to the click listener, then to applyRow (DispatchTask type 4).
 */
public abstract class BaseUpdater extends RecyclerView.Adapter<SettingViewHolder> {
    /** The row texts. */
    public final ArrayList items;
    public final LivePlayActivity activity;
    /** Focused row, -1 for none. */
    public int focusedPosition = -1;
    /** Told about clicked rows before applyRow; null when none is set. */
    public ChannelAdapter onItemClickListener;

    public BaseUpdater(LivePlayActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    /** The row marked as the current value. */
    public abstract int getSelectedIndex();

    /** Applies the row clicked; subclasses store or open what the row stands for. */
    public void applyRow(int position) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView draws no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseSettingAdapter.createRow(parent);
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        // Every row text must be a String; the cast fails on anything else.
        BaseSettingAdapter.bindRow(holder, (String) items.get(position), getSelectedIndex() == position, focusedPosition == position, activity);
        holder.itemView.setOnClickListener(new DispatchTask(this, position, 4));
    }
}
