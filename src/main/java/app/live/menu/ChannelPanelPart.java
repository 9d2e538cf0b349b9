/*
 * A ListAdapter whose channels field is the same list object as the inherited items, so replacing
 * its contents changes what the adapter draws.
 */
package app.live.menu;

import app.live.cache.ListAdapter;

import java.util.ArrayList;

/**
 * One list of the channel panel (the groups of a large group) with the entries it shows.
 */
public class ChannelPanelPart extends ListAdapter {
    public final ArrayList channels = items;

    /**
     * Replaces the entries shown.
     */
    public void setChannels(ArrayList items) {
        // Clears and refills in place instead of assigning a new list, which keeps channels and
        // items the same object.
        channels.clear();
        channels.addAll(items);
        notifyDataSetChanged();
    }
}
