/*
 * A Runnable for the host's handler that, when run, switches playback to the channel at index
 * within the large group and group offset held in LiveChannelPanel's static fields. The panel's
 * state is read when the task runs, not when it is made, and LivePlayActivity.instance must be set
 * by then.
 */
package app.live.common;

import app.live.menu.LiveChannelPanel;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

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
        // Mode 9 (the only one posted, by ChannelSwitchListener): the channel at index of the
        // playing group plays.
        LivePlayActivity.instance.switchChannel(LiveChannelPanel.largeGroupIndex, LiveChannelPanel.groupFocusOffset,
                index, true, false);
    }
}
