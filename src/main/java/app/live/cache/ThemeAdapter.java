package app.live.cache;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.BaseAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * Adapter of the theme grid; a click goes to DispatchTask with type 3.
 */
public final class ThemeAdapter extends BaseAdapter {
    public ArrayList items;
    public LivePlayActivity activity;

    public ThemeAdapter() {
    }

    /** The adapter shows its own copy of themes. */
    public ThemeAdapter(LivePlayActivity activity, ArrayList themes) {
        this.items = new ArrayList<>(themes);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("issue 7");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("issue 7");
    }
}
