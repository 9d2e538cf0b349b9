/*
 * Refreshes the channel list adapter each time the observed data emits a new list.
 */
package app.live.menu;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.live.cache.ListAdapter;

public final class ListUpdateObserver implements Observer {
    public final LiveChannelPanel holder;
    public ListUpdateObserver(LiveChannelPanel holder) {
        this.holder = holder;
    }
    /**
     * Refills the adapter's existing list in place, then redraws it all; a non-ArrayList value
     * throws.
     */
    @Override public final void onChanged(Object value) {
        ArrayList newData = (ArrayList) value;
        ListAdapter channelAdapter = holder.channelAdapter;
        channelAdapter.items.clear();
        channelAdapter.items.addAll(newData);
        channelAdapter.notifyDataSetChanged();
    }
}
