package app.live.menu;

import android.widget.PopupWindow;

import app.live.cache.ItemAdapter;

/**
 * The menu popup of the live screen with its item grid.
 */
public class LivePlayMenu {
    public PopupWindow popupWindow;
    public ItemAdapter itemAdapter;

    /**
     * Re-applies the zoom of the grid's focused item after the grid scrolled.
     */
    public void scaleMode() {
        throw new UnsupportedOperationException("issue 7");
    }
}
