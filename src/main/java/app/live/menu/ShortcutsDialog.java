/*
 * Loads the stored shortcut list from Hawk and shows it through a ShortcutsAdapter. When the
 * adapter's edit callback fires, the chosen row is copied into the name and URL fields. The save,
 * clear and close buttons share ShortcutsButtonListener with modes 0, 1 and 2. addItem keeps the
 * list, the adapter and storage in step.
 */
package app.live.menu;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.epg.AdapterHolder;
import app.epg.AppSettings;
import app.live.adapter.ShortcutsAdapter;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * Dialog that edits the shortcut addresses: a name and a URL field and the shortcut list.
 */
public final class ShortcutsDialog extends BaseDialog {
    public final LivePlayActivity menuHost;
    public final EditText nameEdit;
    public final EditText urlEdit;
    public final ShortcutsAdapter adapter;
    public final ArrayList<AddressItem> items;

    public ShortcutsDialog(LivePlayActivity menuHost) {
        super(menuHost, R.style.CustomDialogStyleDim);
        this.menuHost = menuHost;
        setContentView(R.layout.dialog_address);
        setCanceledOnTouchOutside(true);
        nameEdit = findViewById(R.id.address_name);
        urlEdit = findViewById(R.id.address_url);
        // When nothing is stored, a new empty list is used; this same list object is what the
        // adapter shows and addItem changes.
        items = Hawk.get(AppSettings.SHORTCUTS, new ArrayList<AddressItem>());
        adapter = new ShortcutsAdapter(items);
        // Editing a row only fills the two fields; the list itself is unchanged until a button
        // acts.
        adapter.editListener = item -> {
            nameEdit.setText(item.getLiveUrlName());
            urlEdit.setText(item.getLiveUrl());
        };
        RecyclerView list = findViewById(R.id.address_list);
        list.setLayoutManager(new LinearLayoutManager(menuHost));
        list.setAdapter(adapter);
        findViewById(R.id.address_save).setOnClickListener(new ShortcutsButtonListener(this, 0));
        findViewById(R.id.address_clear).setOnClickListener(new ShortcutsButtonListener(this, 1));
        findViewById(R.id.address_close).setOnClickListener(new ShortcutsButtonListener(this, 2));
    }

    /**
     * Appends a shortcut, shows it in the list and stores the whole list.
     */
    public final void addItem(AddressItem item) {
        items.add(item);
        // Only the new last index is notified: for example, a size of 4 after the add notifies
        // position 3 and leaves the other rows bound.
        adapter.notifyItemInserted(items.size() - 1);
        // The whole list is saved after every add, not just the new item.
        AdapterHolder.instance().saveShortcuts(items);
    }
}
