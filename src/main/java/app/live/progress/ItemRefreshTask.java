/*
 * Refreshes a single row of the live play screen's item list, wrapped as a Runnable so it can be
 * posted to run later.
 */
package app.live.progress;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class ItemRefreshTask implements Runnable {
    public final int position;

    public ItemRefreshTask(int position) {
        this.position = position;
    }

    @Override
    public final void run() {
        // The payload 0 asks the adapter for a partial rebind of just that row.
        LivePlayActivity.instance.itemAdapter.notifyItemChanged(this.position, 0);
    }
}
