package app.live.cache;

import com.github.tvbox.osc.bean.AddressItem;

/**
 * Adapter of the address list of the address dialog: the live source addresses, which a long
 * press edits in the dialog's fields.
 */
public class ChannelAdapter extends LivePlayHost {
    /** True while an entry is being edited. */
    public boolean editing;
    /** The entry being edited. */
    public AddressItem selectedItem;
    /** True when the edited entry must also be stored as the current one. */
    public boolean saveToHawk;
    /** Fills the fields with the address to edit. */
    public EditListener editListener;

    public interface EditListener {
        void onEdit(AddressItem item);
    }

    /** The next save replaces this entry; an entry in use stays the one in use. */
    @Override
    public void edit(AddressItem item) {
        editing = true;
        selectedItem = item;
        saveToHawk = item.isSelected();
        if (editListener != null) {
            editListener.onEdit(item);
        }
    }
}
