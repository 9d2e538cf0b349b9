/*
 * A Runnable that carries a target, an index and an argument and dispatches on mode. Only mode 0
 * exists, and it plays a channel on a LivePlayActivity. Which constructor is used is decided by
 * the static types of the arguments, and the stored fields end up the same either way.
 */
package app.live.progress;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/// 按 mode 将调用分发到对应目标的任务
public final class ChannelPlayTask implements Runnable {
    public final int mode;
    public final Object target;
    public final int index;
    public final Object arg;

    /**
     * The two constructors differ only in the order of index and arg. Both keep mode last.
     */
    public ChannelPlayTask(Object target, int index, Object arg, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
        this.arg = arg;
    }

    public ChannelPlayTask(Object target, Object arg, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
        this.index = index;
    }

    /**
     * Each mode casts target and arg to fixed types. A mismatched pair throws ClassCastException
     * when the task runs, not when it is built.
     */
    @Override
    public final void run() {
        Object target = this.target;
        Object arg = this.arg;
        int index = this.index;
        // The switch has no default, so any mode other than 0 does nothing when run.
        switch (mode) {
            // Mode 0 expects a LivePlayActivity target and a LiveChannelItem arg, and passes null
            // as the third argument.
            case 0:
                // The cast happens at run time, so a non-LiveChannelItem arg fails only when the
                // task executes, after it was posted.
                LiveChannelItem channelItem = (LiveChannelItem) arg;
                ((LivePlayActivity) target).playChannel(channelItem, index, null);
                break;
        }
    }

}
