/*
 * Handles item actions from the live settings menu's list, with mode choosing the behaviour. Mode
 * 0 marks the position as selected, stores it under a decoded key, reloads the owner's EPG dates
 * and sets LiveChannelPanel.playbackPending; any other mode only moves focus to the position.
 */
package app.live.menu;

import app.live.progress.ObjectAccessors;

import app.epg.AdapterHolder;

import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;

import com.orhanobut.hawk.Hawk;

public final class TrackSelectListener implements ItemSelectListener, ItemActionListener {
    /**
     * Decoded whole, from offset 0 with length 5, into the key under which mode 0 stores the
     * position.
     */
    private static final short[] encodedTable = {23833, -31537, 28394, 27844, 23018};

    // Chooses which action this listener performs
    public final int mode;

    public final LiveSettingsMenu owner;

    public TrackSelectListener(LiveSettingsMenu menu, int mode) {
        this.mode = mode;
        this.owner = menu;
    }

    @Override
    public final void onItemAction(int position) {
        switch (mode) {
            case 0:
                LiveSettingsMenu menu = owner;
                menu.list.setSelected(position);
                AdapterHolder.instance();
                Hawk.put(ObjectAccessors.decodeChars(encodedTable, 0, 5, 1765), position);
                menu.owner.reloadEpgDates();
                // This is set last, after the dates have been reloaded.
                LiveChannelPanel.playbackPending = true;
                break;
            default:
                owner.list.setFocused(position);
        }
    }
}
