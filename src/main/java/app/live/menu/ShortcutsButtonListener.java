/*
 * Handles the clicks of the shortcut-address dialog's buttons, with the branch fixed by the mode
 * passed to the constructor. Mode 0 reads the name and address fields and builds an AddressItem
 * from them. It then either rejects the input, replaces the item being edited, or appends a new
 * item. Mode 1 resets both fields and the adapter's editing flag. Any other mode hands the
 * shortcuts key to the dialog's menu host and closes the dialog. Every branch works on state owned
 * by the dialog: its edit fields, its items list, and the adapter's editing flag and selectedItem.
 */
package app.live.menu;

import app.compat.LiveViewUtils;
import app.live.adapter.ShortcutsAdapter;
import app.epg.AdapterHolder;
import app.epg.AppLog;
import app.live.progress.ObjectAccessors;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

public final class ShortcutsButtonListener implements View.OnClickListener {
    /**
     * Toast messages are sliced from this one table at offsets 0, 8, 16 and 20 with lengths 8, 8,
     * 4 and 3, which together cover all 23 entries.
     */
    private static final short[] encodedChars = {-28979, -30039, 21599, 21002, 21114, 20788, 19175, 24162, 20654, -29999, 24395, 23009, 21905, 29761, 22197, -25920, 18884, 25363, 25658, 21685, 24437, 28540, 20519};
    public final ShortcutsDialog dialog;
    /**
     * Set once in the constructor, so each listener always runs the same branch of onClick.
     */
    public final int mode;

    public ShortcutsButtonListener(ShortcutsDialog shortcutsDialog, int mode) {
        this.mode = mode;
        this.dialog = shortcutsDialog;
    }

    // mode 0 saves the entered address, mode 1 clears the inputs, any other mode applies and closes
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ShortcutsDialog shortcutsDialog = dialog;
                String name = shortcutsDialog.nameEdit.getText().toString().trim();
                String address = shortcutsDialog.urlEdit.getText().toString().trim();
                AddressItem addressItem = new AddressItem();
                // The address is checked after trimming, so input made only of spaces also counts
                // as empty; in that case only a hint toast is shown and nothing is stored.
                if (TextUtils.isEmpty(address)) {
                    String decodedString = LiveViewUtils.decodeChars(encodedChars, 0, 8, 1338);
                    AppLog.showToast(AppLog.typeHint, decodedString);
                } else {
                    if (name.isEmpty()) name = address;
                    addressItem.setLiveUrl(address);
                    addressItem.setLiveUrlName(name);
                    // The id is the current time in milliseconds as text, so two items saved in
                    // the same millisecond get the same id.
                    addressItem.setItemId(System.currentTimeMillis() + "");
                    addressItem.setSelected(false);
                    ShortcutsAdapter shortcutsAdapter = shortcutsDialog.adapter;
                    boolean isEditing = shortcutsAdapter.editing;
                    ArrayList<AddressItem> shortcuts = shortcutsDialog.items;
                    // The duplicate test uses AddressItem equality through contains and is skipped
                    // while editing, so an edited item can be saved again unchanged.
                    if (!isEditing && shortcuts.contains(addressItem)) {
                        String decodedString = LiveHelpersKt.decodeShortArray(encodedChars, 8, 8, 697);
                        AppLog.showToast(AppLog.typeHint, decodedString);
                    } else if (shortcutsAdapter.editing) {
                        // indexOf returns -1 when the item under edit is no longer in the list,
                        // and then the new item is appended instead.
                        int position = shortcuts.indexOf(shortcutsAdapter.selectedItem);
                        if (position != -1) {
                            // The replacement keeps the old item's selected state, and the adapter
                            // is told through updateItem.
                            if (shortcutsAdapter.selectedItem.isSelected()) {
                                addressItem.setSelected(true);
                                shortcutsAdapter.updateItem(addressItem);
                            }
                            shortcuts.set(position, addressItem);
                            shortcutsAdapter.notifyItemChanged(position);
                            shortcutsAdapter.editing = false;
                            // The whole list is persisted only after an in-place replacement.
                            AdapterHolder.instance().saveShortcuts(shortcuts);
                        } else {
                            shortcutsDialog.addItem(addressItem);
                        }
                        String decodedString = ObjectAccessors.decodeChars(encodedChars, 16, 4, 1578);
                        AppLog.showToast(0, decodedString);
                    } else {
                        shortcutsDialog.addItem(addressItem);
                        String decodedString = CompatUtils.decodeShorts(encodedChars, 20, 3, 647);
                        AppLog.showToast(0, decodedString);
                    }
                }
                break;
            case 1:
                dialog.nameEdit.setText("");
                dialog.urlEdit.setText("");
                // Clearing the flag makes the next save append rather than replace.
                dialog.adapter.editing = false;
                break;
            default:
                String key = LivePlayActivity.shortcutsKey;
                // The host is notified before dismiss runs.
                dialog.menuHost.onDialogAction(0, key);
                dialog.dismiss();
                break;
        }
    }
}
