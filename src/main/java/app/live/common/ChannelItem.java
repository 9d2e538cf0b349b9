package app.live.common;

import app.live.menu.ChannelListHost;

/**
 * A task posted to the host's handler; mode 9 switches to the channel at index.
 */
public final class ChannelItem implements Runnable {
    public final ChannelListHost host;
    public final int index;
    public final int mode;

    public ChannelItem(ChannelListHost host, int index, int mode) {
        this.host = host;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("issue 7");
    }
}
