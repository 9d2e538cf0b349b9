/*
 * Adapter of the address dialog. Selecting an address also stores the host's whole option list
 * under the dialog's Hawk key. A long press records which entry the next save replaces, and
 * whether that entry is the one in use, then lets the listener fill the fields.
 */
package app.live.cache;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.orhanobut.hawk.Hawk;

/**
 * Adapter of the address list of the address dialog: the live source addresses, which a long
 * press edits in the dialog's fields.
 */
public class ChannelAdapter extends LivePlayHost {
    /** The Hawk key of the dialog's stored address list (AddressDialog's slice). */
    private static final short[] encodedChars = {1586, 1591, 1576, 1595, 1537, 1595, 1582, 1593, 1537, 1586, 1591, 1581, 1578};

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

    /** The selection is kept with the dialog's own list too. */
    @Override
    public void select(AddressItem item) {
        // The host's selection runs first, so the list stored next already includes the new
        // selection.
        super.select(item);
        store(options);
    }

    /** Stores a list as the dialog's address list. */
    public static void store(java.util.ArrayList<AddressItem> items) {
        // The key is decoded from encodedChars on every call.
        Hawk.put(CompatUtils.decodeShorts(encodedChars, 0, 13, 1630), items);
    }

    /** The next save replaces this entry; an entry in use stays the one in use. */
    @Override
    public void edit(AddressItem item) {
        editing = true;
        selectedItem = item;
        // This is read at the time of the long press. An entry that becomes selected later does
        // not update this flag.
        saveToHawk = item.isSelected();
        if (editListener != null) {
            editListener.onEdit(item);
        }
    }
}
