package app.live.cache;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.BaseAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * Adapter of an option grid.
 */
public final class OptionAdapter extends BaseAdapter {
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
        throw new UnsupportedOperationException("issue 8");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("issue 8");
    }
}
