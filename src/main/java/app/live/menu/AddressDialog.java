/*
 * A dialog for editing stored live addresses. The constructor loads the stored AddressItem list
 * from Hawk into a ChannelAdapter, makes the adapter's edit listener copy an address's name and
 * URL into the two fields, publishes that adapter as the address list in use through
 * LivePlayActivity.liveState, and wires the theme, save, clear and close buttons to listeners that
 * carry this dialog. addItem appends to the same list the adapter shows and writes the whole list
 * back under the same key.
 */
package app.live.menu;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.cache.ChannelAdapter;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * Dialog that edits the list of live addresses: a name and a URL field, the address list and the
 * theme picker.
 */
public final class AddressDialog extends BaseDialog {
    /** The Hawk key of the stored address list (the same slice AddressSaveClickListener uses). */
    private static final short[] encodedChars = {1586, 1591, 1576, 1595, 1537, 1595, 1582, 1593, 1537, 1586, 1591, 1581, 1578};

    public final LivePlayActivity activity;
    public final EditText nameEdit;
    public final EditText urlEdit;
    public final ChannelAdapter listAdapter;
    /**
     * The adapter's own options list, so adding here and notifying the adapter keeps the list and
     * its rows in step.
     */
    public final ArrayList<AddressItem> addressList;
    public final RecyclerView recyclerView;
    /**
     * The same list object as ThemeDialog.themes, not a copy.
     */
    public final ArrayList themeList;
    public final ArrayList optionList;

    public AddressDialog(LivePlayActivity activity) {
        // The content view is set first because every field below is looked up in that layout.
        super(activity, R.style.CustomDialogStyleDim);
        this.activity = activity;
        setContentView(R.layout.dialog_address);
        // Touching outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        nameEdit = findViewById(R.id.address_name);
        urlEdit = findViewById(R.id.address_url);
        // The stored addresses, shown in the list; the list's adapter is the address list in use.
        ChannelAdapter adapter = new ChannelAdapter();
        adapter.activity = activity;
        // The stored items are added to options; when nothing is stored the empty default list
        // adds nothing.
        adapter.options.addAll(Hawk.get(CompatUtils.decodeShorts(encodedChars, 0, 13, 1630), new ArrayList<AddressItem>()));
        adapter.editListener = item -> {
            nameEdit.setText(item.getLiveUrlName());
            urlEdit.setText(item.getLiveUrl());
        };
        listAdapter = adapter;
        addressList = adapter.options;
        // From here the activity's address store points at this dialog's adapter, replacing
        // whatever it held.
        LivePlayActivity.liveState.addressStore.current = adapter;
        recyclerView = findViewById(R.id.address_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // The themes the menu's theme dialog lists. Nothing in the tree names the options, so the
        // option picker has no button and its list stays empty.
        themeList = ThemeDialog.themes;
        optionList = new ArrayList();
        findViewById(R.id.address_theme).setVisibility(android.view.View.VISIBLE);
        // Each of these buttons gets a ThemeDialogClickListener on this dialog with its own mode:
        // 0 for theme, 2 for clear and 3 for close; save has its own listener.
        findViewById(R.id.address_theme).setOnClickListener(new ThemeDialogClickListener(this, 0));
        findViewById(R.id.address_save).setOnClickListener(new AddressSaveClickListener(this, activity, 0));
        findViewById(R.id.address_clear).setOnClickListener(new ThemeDialogClickListener(this, 2));
        findViewById(R.id.address_close).setOnClickListener(new ThemeDialogClickListener(this, 3));
    }

    /**
     * Appends an address, shows it in the list and stores the whole list.
     */
    public final void addItem(AddressItem item) {
        addressList.add(item);
        // indexOf returns the first equal item, so when an equal address is already listed the
        // earlier row is the one notified and scrolled to.
        int position = addressList.indexOf(item);
        listAdapter.notifyItemInserted(position);
        recyclerView.scrollToPosition(position);
        // The whole list is written each time, under the key the constructor reads, so the next
        // dialog shows it.
        Hawk.put(CompatUtils.decodeShorts(encodedChars, 0, 13, 1630), addressList);
    }
}
