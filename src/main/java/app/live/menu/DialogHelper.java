/*
 * Builds the address-editing dialog from a layout and loads the stored address list from Hawk. The
 * list is shown in a GroupAdapter whose edit callback copies a row into the name and URL fields.
 * The save, clear and close buttons share AddressButtonListener, told apart by modes 0, 1 and 2.
 * addItem appends to the same list object the adapter shows and writes it back under the same key,
 * so the list, the screen and storage stay in step.
 */
package app.live.menu;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.cache.GroupAdapter;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * Dialog that edits the list of live-source addresses: a name field ({@link #nameEdit}), a URL
 * field ({@link #urlEdit}) and the address list.
 */
public final class DialogHelper extends BaseDialog {
    /** The Hawk key of the stored address list (the same slice AddressButtonListener uses). */
    private static final short[] encodedChars = {1719, 1714, 1709, 1726, 1668, 1715, 1726, 1722, 1727, 1726, 1705, 1704, 1668, 1719, 1714, 1704, 1711};

    /**
     * The activity the dialog is shown over; it is also handed to the adapter.
     */
    public final LivePlayActivity host;
    /** The name field. */
    public final EditText nameEdit;
    /** The URL field. */
    public final EditText urlEdit;
    public final GroupAdapter adapter;
    public final ArrayList<AddressItem> addressList;

    public DialogHelper(LivePlayActivity host) {
        super(host, R.style.CustomDialogStyleDim);
        this.host = host;
        setContentView(R.layout.dialog_address);
        setCanceledOnTouchOutside(true);
        nameEdit = findViewById(R.id.address_name);
        urlEdit = findViewById(R.id.address_url);
        adapter = new GroupAdapter();
        adapter.activity = host;
        // The list read from Hawk, or a new empty one when nothing is stored, becomes both
        // adapter.items and addressList, so an addition through either shows in both.
        adapter.items = addressList = Hawk.get(CompatUtils.decodeShorts(encodedChars, 0, 17, 0x6DB), new ArrayList<AddressItem>());
        adapter.editListener = item -> {
            nameEdit.setText(item.getLiveUrlName());
            urlEdit.setText(item.getLiveUrl());
        };
        RecyclerView list = findViewById(R.id.address_list);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        findViewById(R.id.address_save).setOnClickListener(new AddressButtonListener(this, 0));
        findViewById(R.id.address_clear).setOnClickListener(new AddressButtonListener(this, 1));
        findViewById(R.id.address_close).setOnClickListener(new AddressButtonListener(this, 2));
    }

    /**
     * Makes url the activity's current live address.
     */
    public static void saveUrl(String url, LivePlayActivity host) {
        host.currentUrl = url;
    }

    /**
     * Opens the editor for the stored entry under key.
     */
    public static void showEditDialog(String key, LivePlayActivity nameEdit) {
        DialogHelper dialog = new DialogHelper(nameEdit);
        AddressItem stored = Hawk.get(key, null);
        if (stored != null) {
            // Reuses the adapter's edit callback, so a stored entry fills the name and URL fields
            // just as tapping its row would.
            dialog.adapter.editListener.onEdit(stored);
        }
        // The dialog is shown whether or not an entry was found under key; with none, the fields
        // keep their layout text.
        dialog.show();
    }

    /**
     * Appends an address, shows it in the list and stores the whole list.
     */
    public final void addItem(AddressItem item) {
        addressList.add(item);
        adapter.notifyItemInserted(addressList.indexOf(item));
        // Writes the whole list on every add, not just the new entry.
        Hawk.put(CompatUtils.decodeShorts(encodedChars, 0, 17, 0x6DB), addressList);
    }
}
