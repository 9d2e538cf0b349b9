/*
 * Handles clicks for one button of the address dialog, choosing the action by the mode given at
 * construction. Mode 0 reads the name and URL fields and either replaces the entry being edited or
 * appends a new one to the dialog's address list, keeping the list adapter and its editing flag in
 * step. Mode 1 clears both fields and leaves edit state. Any other mode reports action 5 with the
 * current source key to the activity, then closes the dialog.
 */
package app.live.menu;

import app.compat.LiveViewUtils;

import app.epg.ShortArrayStringDecoder8;
import app.epg.AppLog;

import android.text.TextUtils;
import android.view.View;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class AddressDialogClickListener implements View.OnClickListener {

    public final AddressDialog dialog;
    /**
     * Fixed per instance: 0 saves, 1 clears, and any other value closes the dialog.
     */
    public final int mode;


    public AddressDialogClickListener(AddressDialog dialog, int mode) {

        this.mode = mode;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {

            case 0:
                String name = dialog.nameEdit.getText().toString().trim();

                String url = dialog.urlEdit.getText().toString().trim();

                AddressItem addressItem = new AddressItem();

                // The trim above makes whitespace-only input count as empty, so the method returns
                // before an item without a URL can reach the list.
                if (TextUtils.isEmpty(url)) {
                    AppLog.showToast(AppLog.typeHint, ShortArrayStringDecoder8.decodeShorts(encodedStrings,0,8,1653));

                    return;
                }

                // Without a name the URL is used as the display name
                name = name.isEmpty() ? url : name;

                addressItem.setLiveUrl(url);
                addressItem.setLiveUrlName(name);

                if (dialog.listAdapter.editing) {

                    // Replace the entry that is being edited
                    int position = dialog.addressList.indexOf(dialog.listAdapter.selectedItem);

                    // indexOf gives -1 when the selected item is no longer in the list; then
                    // nothing is replaced and the editing flag stays set.
                    if (position != -1) {

                        dialog.addressList.set(position, addressItem);

                        dialog.listAdapter.notifyItemChanged(position);

                        dialog.listAdapter.editing = false;
                        AppLog.showToast(0, StringCrypt.decodeShorts(encodedStrings,8,4,1158));

                        dialog.activity.showUi(4);

                    } else {

                        AppLog.showToast(AppLog.typeError,StringCrypt.decodeShorts(encodedStrings,12,12,2715));
                    }

                } else {

                    // The new item lands at the last index, size minus one, which the notify and
                    // scroll calls below all target; for example, with 3 entries it goes to index
                    // 3.
                    dialog.addressList.add(addressItem);

                    dialog.listAdapter.notifyItemInserted(dialog.addressList.size() - 1);

                    dialog.listAdapter.notifyItemChanged(dialog.addressList.size() - 1);

                    // Cleared on this path too, so a later save appends again unless editing is
                    // switched back on.
                    dialog.listAdapter.editing = false;

                    dialog.recyclerView.scrollToPosition(dialog.addressList.size() - 1);

                    AppLog.showToast(0, LiveViewUtils.decodeChars(encodedStrings,24,3,1788));

                    dialog.activity.showUi(4);

                }

                break;

            case 1:
                dialog.nameEdit.setText("");

                dialog.urlEdit.setText("");

                dialog.listAdapter.editing = false;

                break;

            default:
                dialog.activity.onDialogAction(5, LivePlayActivity.sourceKey);

                dialog.dismiss();
                break;

        }

    }


    // Encoded toast messages
    private static final short[] encodedStrings = {
            -29310, -30234, 22288, 20805, 20789, 21115, 18856, 23853,
            19304, 25023, 26262, 22041, 17781, 28578, 21418, -30786,
            -2665, -32386, -28150, -25912, -27934, 17558, 20931, 23987,
            23310, 27399, 21596
    };

}
