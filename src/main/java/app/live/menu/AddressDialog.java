package app.live.menu;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.live.cache.ChannelAdapter;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * Dialog that edits the list of live addresses: a name and a URL field, the address list and the
 * theme and option pickers.
 *
 * The click listeners name the same views and lists two ways (nameEdit/nameInput,
 * urlEdit/urlInput, channelUrl/groupStore, list/addressList); each pair refers to one object.
 */
public final class AddressDialog extends BaseDialog {
    /** The Hawk key of the stored address list (the same slice AddressSaveClickListener uses). */
    private static final short[] encodedChars = {1586, 1591, 1576, 1595, 1537, 1595, 1582, 1593, 1537, 1586, 1591, 1581, 1578};

    public final LivePlayActivity activity;
    public final EditText nameEdit;
    public final EditText nameInput;
    public final EditText urlEdit;
    public final EditText urlInput;
    public final ChannelAdapter channelUrl;
    public final ChannelAdapter groupStore;
    public final ArrayList<AddressItem> list;
    public final ArrayList<AddressItem> addressList;
    public final RecyclerView recyclerView;
    public final ArrayList themeList;
    public final ArrayList optionList;

    public AddressDialog(LivePlayActivity activity) {
        super(activity);
        this.activity = activity;
        // Layout, stored list, adapter and button listeners.
        throw new UnsupportedOperationException("issue 8");
    }

    /**
     * Appends an address, shows it in the list and stores the whole list.
     */
    public final void addItem(AddressItem item) {
        list.add(item);
        int position = list.indexOf(item);
        channelUrl.notifyItemInserted(position);
        recyclerView.scrollToPosition(position);
        Hawk.put(CompatUtils.decodeShorts(encodedChars, 0, 13, 1630), list);
    }
}
