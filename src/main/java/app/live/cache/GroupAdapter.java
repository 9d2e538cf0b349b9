/*
 * Shows address lists. A row is editable only if an edit listener was set when that row was bound.
 * A long press records the entry, and whether it is the current address, before the fields are
 * filled.
 */
package app.live.cache;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        // A list that was never set counts as empty, so no row is requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it moves with the row when the list changes.
        return position;
    }

    /** Fills the fields with the address to edit; a list without fields (a backup's) is not edited. */
    public ChannelAdapter.EditListener editListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return LivePlayHost.addressRow(parent);
    }

    /** A row shows the address's name; with fields to edit in, a long press edits it. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressItem item = items.get(position);
        TextView text = LivePlayHost.showAddress(holder, item);
        // The check is made at bind time, so a listener set later applies only to rows bound after
        // that.
        if (editListener != null) {
            text.setOnLongClickListener(v -> {
                editing = true;
                editingItem = item;
                // Read at press time, so it records whether the entry was current when the edit
                // began.
                current = item.isSelected();
                editListener.onEdit(item);
                return true;
            });
        }
    }
}
