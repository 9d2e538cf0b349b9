/*
 * Shows the shortcut addresses as rows. A click makes a row the single active shortcut and stores
 * the whole list. A long press marks the row as the one the next save replaces, then hands it to
 * the edit listener, which fills the dialog's fields.
 */
package app.live.adapter;

import android.view.ViewGroup;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.AdapterHolder;
import app.live.cache.ChannelAdapter;
import app.live.cache.LivePlayHost;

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
    /** Fills the dialog's fields with the entry to edit. */
    public ChannelAdapter.EditListener editListener;

    public ShortcutsAdapter(ArrayList<AddressItem> items) {
        this.items = items;
    }

    /**
     * Makes item the active shortcut.
     */
    public void updateItem(AddressItem item) {
        // Every entry is cleared first, so exactly one entry is selected afterwards, even if
        // several were selected before.
        for (AddressItem other : items) {
            other.setSelected(false);
        }
        item.setSelected(true);
        // The whole list is redrawn because the old selection could be on any row.
        notifyDataSetChanged();
        // The full list is saved, not just the chosen item, so the stored selection matches what
        // is shown.
        AdapterHolder.instance().saveShortcuts(items);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return LivePlayHost.addressRow(parent);
    }

    /** A click makes the entry the active one; a long press edits it. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressItem item = items.get(position);
        TextView text = LivePlayHost.showAddress(holder, item);
        // The item is captured at bind time, so a rebound holder acts on the item it now shows.
        text.setOnClickListener(v -> updateItem(item));
        text.setOnLongClickListener(v -> {
            editing = true;
            selectedItem = item;
            // editListener must be set before any row is long-pressed.
            editListener.onEdit(item);
            return true;
        });
    }
}
