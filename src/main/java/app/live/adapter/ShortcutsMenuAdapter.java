package app.live.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.ItemSelectListener;

import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * Grid of the shortcut-menu functions; selected ones are marked.
 */
public class ShortcutsMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("issue 7");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("issue 7");
    }
}
