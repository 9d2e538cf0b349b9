/*
 * Saves the name and URL typed into a live-address dialog as an AddressItem, either rejecting it,
 * replacing the entry being edited, or appending a new one. The two branches follow the same flow,
 * one over AddressDialog's list and ChannelAdapter and the other over InputDialog's list and
 * InputAdapter. Edit mode is held on the adapter as its editing flag and selectedItem, and a
 * successful replace clears it. A replace also writes the whole list to Hawk, and when the
 * adapter's saveToHawk flag is set it goes on to a branch-specific follow-up.
 */
package app.live.menu;

import app.epg.ShortArrayStringDecoder8;
import app.compat.LiveViewUtils;
import app.epg.AdapterHolder;
import app.epg.AppLog;
import app.live.cache.ChannelAdapter;
import app.live.cache.HawkKeys;
import app.live.cache.InputAdapter;
import app.live.progress.HawkKeyStrings;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.orhanobut.hawk.Hawk;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

/**
 * Action 0 treats dialog as an AddressDialog and any other value as an InputDialog. A dialog
 * of the wrong type for its action fails the cast.
 */
public final class AddressSaveClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 for the address dialog, any other value for the input dialog.
     */
    public final int action;
    public final BaseDialog dialog;
    public final LivePlayActivity activity;

    public AddressSaveClickListener(BaseDialog dialog, LivePlayActivity activity, int action) {
        this.action = action;
        this.dialog = dialog;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AddressDialog addressDialog = (AddressDialog)this.dialog;
                String name = addressDialog.nameEdit.getText().toString().trim();
                String url = addressDialog.urlEdit.getText().toString().trim();
                AddressItem item = new AddressItem();
                // A blank URL (after trim) shows a hint and returns before any list, adapter or
                // Hawk change.
                if (TextUtils.isEmpty(url)) {
                    AppLog.showToast(AppLog.typeHint, ShortArrayStringDecoder8.decodeShorts(encodedChars, 53, 8, 1621));
                    return;
                }

                // A blank name falls back to the URL, so an entry saved with only a URL shows the
                // URL as its name.
                if (name.isEmpty()) {
                    name = url;
                }

                item.setLiveUrl(url);
                item.setLiveUrlName(name);
                ChannelAdapter adapter = addressDialog.listAdapter;
                ArrayList<AddressItem> items = addressDialog.addressList;
                // The duplicate check uses the list's contains, so it rests on AddressItem
                // equality. It is skipped while editing, which lets an edited entry be saved even
                // if it matches an existing one.
                if (!addressDialog.listAdapter.editing && addressDialog.addressList.contains(item)) {
                    AppLog.showToast(AppLog.typeHint, CompatUtils.decodeShorts(encodedChars, 61, 8, 2508));
                } else {
                    if (adapter.editing) {
                        // Finds the entry being edited by indexOf on selectedItem. If that item is
                        // no longer in the list, the index is -1 and the new item is appended
                        // instead, with editing left set.
                        int index = items.indexOf(adapter.selectedItem);
                        if (index != -1) {
                            items.set(index, item);
                            adapter.notifyItemChanged(index);
                            // Clearing edit mode makes the next save append rather than replace.
                            adapter.editing = false;
                            AdapterHolder.instance();
                            // Only a replace writes the list here. The whole list is stored under
                            // one key, so Hawk holds the edited order and contents.
                            Hawk.put(LiveViewUtils.decodeChars(encodedChars, 69, 13, 1630), items);
                            // With saveToHawk set, the replaced entry also becomes the activity's
                            // current URL and is stored on its own under a second key.
                            if (adapter.saveToHawk) {
                                this.activity.currentUrl = url;
                                AdapterHolder.instance();
                                Hawk.put(LiveHelpersKt.decodeShortArray(encodedChars, 82, 5, 3066), item);
                            }
                        } else {
                            addressDialog.addItem(item);
                        }

                        // This toast shows after a replace and also after the fallback append.
                        AppLog.showToast(0, LiveHelpersKt.decodeShortArray(encodedChars, 87, 4, 350));
                    } else {
                        // Not editing and not a duplicate: addItem appends, and this path writes
                        // nothing to Hawk here.
                        addressDialog.addItem(item);
                        AppLog.showToast(0, ShortArrayStringDecoder8.decodeShorts(encodedChars, 91, 3, 2507));
                    }

                }
                break;

            default:
                // Same flow as action 0 but over InputDialog's fields, list and InputAdapter. A
                // dialog of another type fails this cast.
                InputDialog inputDialog = (InputDialog)this.dialog;
                name = inputDialog.nameEdit.getText().toString().trim();
                url = inputDialog.urlEdit.getText().toString().trim();
                item = new AddressItem();
                if (TextUtils.isEmpty(url)) {
                    AppLog.showToast(AppLog.typeHint, HawkKeyStrings.decodeShorts(encodedChars, 0, 8, 2447));
                    return;
                }

                if (name.isEmpty()) {
                    name = url;
                }

                item.setLiveUrl(url);
                item.setLiveUrlName(name);
                InputAdapter inputAdapter = inputDialog.adapter;
                ArrayList<AddressItem> inputItems = inputDialog.list;
                // As in action 0, a duplicate is refused only outside edit mode.
                if (!inputDialog.adapter.editing && inputDialog.list.contains(item)) {
                    AppLog.showToast(AppLog.typeHint, CompatUtils.decodeShorts(encodedChars, 8, 8, 3213));
                } else {
                    if (inputAdapter.editing) {
                        int index = inputItems.indexOf(inputAdapter.selectedItem);
                        if (index != -1) {
                            inputItems.set(index, item);
                            inputAdapter.notifyItemChanged(index);
                            inputAdapter.editing = false;
                            AdapterHolder.instance();
                            // Persists the whole input list after a replace, under its own key.
                            Hawk.put(CompatUtils.decodeShorts(encodedChars, 16, 12, 2403), inputItems);
                            if (inputAdapter.saveToHawk) {
                                // With saveToHawk set, this branch builds a key from two decoded
                                // parts around the saved URL through HawkKeys.getKey, then hands
                                // it to DialogHelper.showEditDialog with the activity.
                                DialogHelper.showEditDialog(HawkKeys.getKey(CastHelper.decodeShorts(encodedChars, 28, 16, 2250), url, LiveHelpersKt.decodeShortArray(encodedChars, 44, 2, 2748)), this.activity);
                            }
                        } else {
                            inputDialog.addItem(item);
                        }

                        AppLog.showToast(0, CastHelper.decodeShorts(encodedChars, 46, 4, 2073));
                    } else {
                        inputDialog.addItem(item);
                        AppLog.showToast(0, HawkKeyStrings.decodeShorts(encodedChars, 50, 3, 327));
                    }

                }
        }
    }
    /**
     * Shared table read by every toast and key call. Each call passes an offset, a length and a
     * number to a decode helper. The slices used (0–8, 8–16, 16–28, 28–44, 44–46, 46–50, 50–53,
     * 53–61, 61–69, 69–82, 82–87, 87–91, 91–94) tile all 94 entries with no gap or overlap, so
     * editing an entry changes exactly one string.
     */
    private static final short[] encodedChars = {
            -32136, -31204, 22762, 24255, 24271, 23937, 18002, 21207,
            24218, -31515, 20863, 22485, 23461, 31349, 22657, -27404,
            2319, 2314, 2325, 2310, 2364, 2326, 2306, 2364,
            2319, 2314, 2320, 2327, 2225, 2280, 2207, 2233,
            2223, 2232, 2279, 2187, 2221, 2223, 2212, 2238,
            2280, 2288, 2282, 2280, 2718, 2753, 18423, 27936,
            27145, 23174, 23733, 27836, 21479, -29278, -30266, 22320,
            20837, 20757, 21083, 18824, 23821, 23515, -32348, 21566,
            21140, 24292, 32564, 24000, -28235, 1586, 1591, 1576,
            1595, 1537, 1595, 1582, 1593, 1537, 1586, 1591,
            1581, 1578, 3007, 2986, 3005, 23754, 23738, 20144,
            25703, 25422, 21441, 21561, 25648, 23403
    };


}
