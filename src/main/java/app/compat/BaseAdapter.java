/*
 * Base adapter keeping two independent row marks, selection and focus, each moved through mark so
 * that only the row losing it and the row gaining it are redrawn; picks are reported through
 * selectListener, set by setOnSelectListener.
 */
package app.compat;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter that reports the row the user picks to one select listener.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter {
    /** Listener told about picked rows; null when none is set. */
    public ItemSelectListener selectListener;
    /** Selected row, -1 for none. */
    public int selectedPosition = -1;
    /** Focused row, -1 for none. */
    public int focusedPosition = -1;

    public void setOnSelectListener(ItemSelectListener listener) {
        this.selectListener = listener;
    }

    /** Marks position as the selected row and redraws the old and the new one. */
    public void setPosition(int position) {
        selectedPosition = mark(this, selectedPosition, position);
    }

    public void setTextColorIfChanged(int position) {
        // Plain alias of setPosition: both rows redraw even when position is already the selected
        // one.
        setPosition(position);
    }

    /** Marks position as the focused row and redraws the old and the new one. */
    public void setFocusBackground(int position) {
        focusedPosition = mark(this, focusedPosition, position);
    }

    /** Moves a mark of adapter from row old to row position (-1 for none), redrawing both; position. */
    public static int mark(RecyclerView.Adapter adapter, int old, int position) {
        // Example: old 2 and position 5 redraw rows 2 and 5 and return 5; old -1 redraws only row
        // 5.
        if (old != -1) {
            adapter.notifyItemChanged(old);
        }
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
        return position;
    }
}
