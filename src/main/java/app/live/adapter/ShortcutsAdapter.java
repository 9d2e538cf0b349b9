package app.live.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.AddressItem;

import java.util.ArrayList;

/**
 * List of the shortcut addresses in the shortcuts dialog.
 */
public class ShortcutsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<AddressItem> items;
    /** While true the next save replaces {@link #selectedItem}. */
    public boolean editing;
    /** The entry being edited. */
    public AddressItem selectedItem;

    public ShortcutsAdapter(ArrayList<AddressItem> items) {
        this.items = items;
    }

    /**
     * Makes item the active shortcut.
     */
    public void updateItem(AddressItem item) {
        throw new UnsupportedOperationException("issue 8");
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
