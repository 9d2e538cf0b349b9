/*
 * Address rows for the input dialog. Its items list belongs to the adapter, starts empty and is
 * filled by callers. A long press records the entry, and whether it is the one in use, then passes
 * it to the edit listener.
 */
package app.live.cache;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.AddressItem;

import java.util.ArrayList;

/**
 * Adapter of the address list of the input dialog: a row shows an entry's name, a long press
 * edits it in the dialog's fields.
 */
public class InputAdapter extends RecyclerView.Adapter {
    /** True while an entry is being edited. */
    public boolean editing;
    /** The entry being edited. */
    public AddressItem selectedItem;
    /** True when the edited entry must also be stored as the current one. */
    public boolean saveToHawk;
    /**
     * The list is final, so callers fill this same list and must call a notify method themselves.
     */
    public final ArrayList<AddressItem> items = new ArrayList<>();
    /** Fills the fields with the entry to edit. */
    public ChannelAdapter.EditListener editListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return LivePlayHost.addressRow(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressItem item = items.get(position);
        TextView text = LivePlayHost.showAddress(holder, item);
        // The listener is attached on every bind, so a recycled row always edits the item it
        // currently shows.
        text.setOnLongClickListener(v -> {
            editing = true;
            selectedItem = item;
            saveToHawk = item.isSelected();
            // editListener must be set before a long press, because it is called without a null
            // check.
            editListener.onEdit(item);
            return true;
        });
    }
}
