/*
 * Carries a parsed list to the live screen. When run in mode 4, it swaps the contents of the
 * current address adapter's options for the list and tells the adapter to redraw; other modes do
 * nothing.
 */
package app.task;

import app.live.cache.LivePlayHost;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * Posted to the live screen's handler with a freshly parsed list; mode 4 hands over the address
 * list read from a source index.
 */
public final class ListUpdateTask implements Runnable {
    public final int mode;
    public final LivePlayActivity activity;
    public final ArrayList list;

    public ListUpdateTask(int mode, LivePlayActivity activity, ArrayList list) {
        this.mode = mode;
        this.activity = activity;
        this.list = list;
    }

    /**
     * Mode 4: the address list on screen (the adapter of the source addresses) shows the list in
     * place of what it held.
     */
    @Override
    public void run() {
        if (mode == 4) {
            LivePlayHost host = LivePlayActivity.liveState.addressStore.current;
            // Clearing and refilling keeps the same options list object the adapter already holds,
            // so the adapter needs no new list; list must not be null, or addAll throws.
            host.options.clear();
            host.options.addAll(list);
            host.notifyDataSetChanged();
        }
    }
}
