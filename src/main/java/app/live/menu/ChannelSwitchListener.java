/*
 * Handles actions on a channel-related list item, choosing its behaviour by the type fixed at
 * construction. Type 0 marks the index as selected on the host's inner host and stores it in Hawk.
 * Any other type posts a ChannelItem task, built from the host, the index and the constant 9, to
 * the host's handler.
 */
package app.live.menu;

import app.compat.LiveViewUtils;
import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;
import app.live.common.ChannelItem;
import app.epg.AdapterHolder;

import com.orhanobut.hawk.Hawk;

public final class ChannelSwitchListener implements ItemSelectListener, ItemActionListener {

    /**
     * Decoded as a whole (offset 0, length 4) to form the Hawk key under which the selected index
     * is stored.
     */
    private static final short[] encodedTable = {
            28195, 24127, 23305, 30667
    };
    public final int type;
    public final ChannelListHost host;

    public ChannelSwitchListener(ChannelListHost host, int type) {
        this.type = type;
        this.host = host;
    }
    @Override
    public final void onItemAction(int index) {
        switch (this.type) {
            case 0:
                host.host.setSelected(index);
                AdapterHolder.instance();
                Hawk.put(LiveViewUtils.decodeChars(encodedTable, 0, 4, 2319), index);
                break;
            // The index is not applied here: the posted ChannelItem receives it and runs later on
            // the handler's thread.
            default:
                ChannelListHost channelListHost = host;
                channelListHost.handler.post(new ChannelItem(channelListHost, index, 9));
                break;
        }
    }
}
