/*
 * Uses the same address-editor layout as DialogHelper, backed by an InputAdapter and its own Hawk
 * key. The stored list is copied into the adapter's own items, and list refers to those items, so
 * addItem's append shows in the adapter and is then written back under the key. Save goes through
 * AddressSaveClickListener mode 1, while clear and close are InputDialogClickListener modes 0 and
 * 1.
 */
package app.live.menu;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.cache.InputAdapter;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * Dialog that edits a stored list of named URLs: a name and a URL field and the list.
 */
public final class InputDialog extends BaseDialog {
    /** The Hawk key of the stored list (the same slice AddressSaveClickListener uses). */
    private static final short[] encodedChars = {2319, 2314, 2325, 2310, 2364, 2326, 2306, 2364, 2319, 2314, 2320, 2327};

    public final LivePlayActivity activity;
    public final EditText nameEdit;
    public final EditText urlEdit;
    public final InputAdapter adapter;
    public final ArrayList<AddressItem> list;

    public InputDialog(LivePlayActivity activity) {
        super(activity, R.style.CustomDialogStyleDim);
        this.activity = activity;
        setContentView(R.layout.dialog_address);
        setCanceledOnTouchOutside(true);
        nameEdit = findViewById(R.id.address_name);
        urlEdit = findViewById(R.id.address_url);
        InputAdapter adapter = new InputAdapter();
        // addAll copies the stored entries into the adapter's existing list instead of replacing
        // it, so that list stays the adapter's own; an empty list is used when nothing is stored.
        adapter.items.addAll(Hawk.get(CompatUtils.decodeShorts(encodedChars, 0, 12, 2403), new ArrayList<AddressItem>()));
        adapter.editListener = item -> {
            nameEdit.setText(item.getLiveUrlName());
            urlEdit.setText(item.getLiveUrl());
        };
        this.adapter = adapter;
        // Same object as adapter.items, so changes made through list are what the adapter draws.
        list = adapter.items;
        RecyclerView view = findViewById(R.id.address_list);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
        findViewById(R.id.address_save).setOnClickListener(new AddressSaveClickListener(this, activity, 1));
        findViewById(R.id.address_clear).setOnClickListener(new InputDialogClickListener(this, 0));
        findViewById(R.id.address_close).setOnClickListener(new InputDialogClickListener(this, 1));
    }

    /**
     * Appends an entry, shows it in the list and stores the whole list.
     */
    public final void addItem(AddressItem item) {
        list.add(item);
        adapter.notifyItemInserted(list.indexOf(item));
        // Rewrites the full list under the key after every add.
        Hawk.put(CompatUtils.decodeShorts(encodedChars, 0, 12, 2403), list);
    }
}
