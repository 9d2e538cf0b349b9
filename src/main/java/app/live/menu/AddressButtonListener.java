/*
 * Handles clicks on the buttons of an address-editing dialog. Each button gets its own listener,
 * chosen by its action code. Saving reads the name and URL fields of the shared DialogHelper. It
 * rejects an empty URL, and also rejects a duplicate unless an edit is in progress. It then either
 * replaces the item being edited in place or appends a new one through addItem. Edit mode lives on
 * the helper's GroupAdapter, which is why the clear action also turns it off.
 */
package app.live.menu;

import app.epg.AppContext;
import app.epg.ShortArrayStringDecoder8;
import app.epg.AppLog;
import app.live.cache.GroupAdapter;
import app.live.progress.HawkKeyStrings;

import android.text.TextUtils;
import android.view.View;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.orhanobut.hawk.Hawk;

public final class AddressButtonListener implements View.OnClickListener {
    public final DialogHelper dialog;
    public final int action;

    public AddressButtonListener(DialogHelper dialogHelper, int actionCode) {
        this.action = actionCode;
        this.dialog = dialogHelper;
    }

    /**
     * Each toast and storage-key call reads a slice of this array by offset and length. The slices
     * run back to back from 0 to 49, so inserting or removing values here moves every later slice.
     */
    private static final short[] encodedChars = {(short) -28909, (short) -29833, 21889, 21460, 21412, 20714, 19257, 24508, 20784, (short) -29873, 24277, 22655, 21519, 30175, 22315,
            (short) -25762, 1719, 1714, 1709, 1726, 1668, 1715, 1726, 1722, 1727, 1726, 1705, 1704, 1668, 1719, 1714, 1704, 1711,
            2525, 2512, 2516, 2513, 2512, 2503, 2502,
            (short) 24229, 24277, 19495, 26352, 25049, 20822, 22059, 26146, 22905
    };

    // 0: save the entered address, 1: clear the inputs, otherwise: apply the current live URL and close
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                final DialogHelper helper = this.dialog;
                String name = helper.nameEdit.getText().toString().trim();
                String url = helper.urlEdit.getText().toString().trim();
                AddressItem newItem = new AddressItem();

                if (TextUtils.isEmpty(url)) {
                    AppLog.showToast(AppLog.typeHint, StringCrypt.decodeShorts(encodedChars, 0, 8, 0x4E4));
                    return;
                }
                if (name.isEmpty()) {
                    name = url;
                }
                newItem.setLiveUrl(url);
                newItem.setLiveUrlName(name);

                GroupAdapter adapter = helper.adapter;
                // The duplicate test uses the list's contains, which depends on AddressItem
                // equality. It is skipped while editing, so re-saving an unchanged entry is
                // allowed.
                if (!adapter.editing && helper.addressList.contains(newItem)) {
                    AppLog.showToast(AppLog.typeHint, HawkKeyStrings.decodeShorts(encodedChars, 8, 8, 0x327));
                    return;
                }

                if (adapter.editing) {
                    // If the edited item is no longer in the list, the entry is added as a new one
                    // instead.
                    int idx = helper.addressList.indexOf(adapter.editingItem);
                    if (idx != -1) {
                        helper.addressList.set(idx, newItem);
                        adapter.notifyItemChanged(idx);
                        adapter.editing = false;
                        AppContext.instance();
                        // After the in-place replacement, the whole list is stored again so the
                        // edit persists.
                        Hawk.put(ShortArrayStringDecoder8.decodeShorts(encodedChars, 16, 17, 0x6DB), helper.addressList);
                        // When the edited entry is the one in use, it is also stored on its own,
                        // and its URL is handed to saveUrl together with the host.
                        if (adapter.current) {
                            AppContext.instance();
                            Hawk.put(StringCrypt.decodeShorts(encodedChars, 33, 9, 0x995), newItem);
                            DialogHelper.saveUrl(url, helper.host);
                        }
                    } else {
                        helper.addItem(newItem);
                    }
                    AppLog.showToast(0, StringCrypt.decodeShorts(encodedChars, 42, 4, 0x3C9));
                } else {
                    helper.addItem(newItem);
                    AppLog.showToast(0, CompatUtils.decodeShorts(encodedChars, 46, 3, 0xBD9));
                }
                return;
            }
            case 1: {
                final DialogHelper helper = this.dialog;
                helper.nameEdit.setText("");
                helper.urlEdit.setText("");
                helper.adapter.editing = false;
                return;
            }
            default: {
                final DialogHelper helper = this.dialog;
                // Hands action code 3 and the current live URL to the host before closing the
                // dialog.
                helper.host.onDialogAction(3, LivePlayActivity.LIVE_URL);
                helper.dismiss();
            }
        }
    }
}
