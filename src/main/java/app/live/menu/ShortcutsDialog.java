package app.live.menu;

import android.widget.EditText;

import app.epg.AdapterHolder;
import app.live.adapter.ShortcutsAdapter;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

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
        super(menuHost);
        this.menuHost = menuHost;
        // Layout, stored shortcuts, adapter and button listeners.
        throw new UnsupportedOperationException("issue 8");
    }

    /**
     * Appends a shortcut, shows it in the list and stores the whole list.
     */
    public final void addItem(AddressItem item) {
        items.add(item);
        adapter.notifyItemInserted(items.size() - 1);
        AdapterHolder.instance().saveShortcuts(items);
    }
}
