package app.task;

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

    @Override
    public void run() {
        throw new UnsupportedOperationException("issue 4");
    }
}
