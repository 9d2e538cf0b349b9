/*
 * Base for setting lists that track one selected and one focused row by position. Both setters
 * pass the old and the new position to BaseAdapter.mark and keep the value it returns, so
 * subclasses only read the two fields when binding rows.
 */
package app.live.cache;

import app.compat.BaseAdapter;

import app.compat.SettingViewHolder;

/**
 * Adapter of a settings list that marks one selected row and one focused row; its row clicks go
 * to the click listener.
 */
public abstract class SettingsSelectAdapter extends ClickableAdapter<SettingViewHolder> {
    /** Selected row, -1 for none. */
    public int selectedPosition = -1;
    /** Focused row, -1 for none. */
    public int focusedPosition = -1;

    /** Marks position as the selected row and redraws the old and the new one. */
    public void setSelected(int position) {
        selectedPosition = BaseAdapter.mark(this, selectedPosition, position);
    }

    /** Marks position as the focused row and redraws the old and the new one. */
    public void setFocused(int position) {
        focusedPosition = BaseAdapter.mark(this, focusedPosition, position);
    }
}
