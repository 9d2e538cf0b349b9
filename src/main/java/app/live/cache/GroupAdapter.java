package app.live.cache;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * Adapter of an address list (backups, saved addresses).
 */
public class GroupAdapter extends RecyclerView.Adapter {
    public ArrayList<AddressItem> items;
    public LivePlayActivity activity;
    /** True while an entry is being edited. */
    public boolean editing;
    /** The entry being edited. */
    public AddressItem editingItem;
    /** True when the edited entry is the current address. */
    public boolean current;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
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
