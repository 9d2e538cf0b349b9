package app.live.menu;

import java.util.ArrayList;

/**
 * One list of the channel panel with the channels it shows.
 */
public class ChannelPanelPart {
    public final ArrayList channels = new ArrayList();

    /**
     * Replaces the channels shown.
     */
    public void setChannels(ArrayList items) {
        channels.clear();
        channels.addAll(items);
    }
}
