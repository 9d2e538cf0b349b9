/*
 * Calls the menu's scaleFocusedRows after the base handling each time the list's scroll state
 * changes, so row scaling is reapplied when scrolling starts or stops.
 */
package app.live.menu;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final LivePlayMenu owner;

    public ScrollStateListener(LivePlayMenu menu) {
        this.owner = menu;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int state) {
        super.onScrollStateChanged(view, state);
        this.owner.scaleFocusedRows();
    }
}
