/*
 * Handles item events from a settings list. The two-argument constructor sets mode 0, where an
 * action selects the entry and writes it to Hawk. The one-argument constructor sets mode 1, where
 * an action only moves focus.
 */
package app.live.menu;

import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;
import app.epg.AdapterHolder;
import app.live.adapter.ShortcutsAdapter;
import app.live.cache.Settings;
import app.live.cache.SettingsSelectAdapter;
import app.live.progress.ObjectAccessors;

import com.orhanobut.hawk.Hawk;

public final class SettingChangeListener implements ItemSelectListener, ItemActionListener {
    public final int mode;
    public final SettingsSelectAdapter owner;
    /**
     * Elements 0 to 3 decode to the key that stores positions 0 and 1, and elements 4 to 11 decode
     * to the key of the toggled flag.
     */
    private static final short[] encodedChars = {20794, 25306, 25181, 22763, 27709, 28720, 30488, 28308, 28006, 27893, -32139, 30373};

    public SettingChangeListener(SettingsSelectAdapter owner) {
        this.mode = 1;
        this.owner = owner;
    }

    public SettingChangeListener(ShortcutsAdapter owner, SettingsSelectAdapter adapter) {
        this.mode = 0;
        this.owner = adapter;
    }

    @Override
    public void onItemAction(int position) {
        switch (this.mode) {
            case 0:
                this.owner.setSelected(position);
                // Values below 2 are stored directly; larger ones toggle a stored flag.
                if (position < 2) {
                    AdapterHolder.instance();
                    Hawk.put(ObjectAccessors.decodeChars(encodedChars, 0, 4, 2020), position);
                } else {
                    // This reads the current flag, falling back to
                    // AdapterHolder.instance().flipFlop when nothing is stored, and negates it.
                    // For example, a stored true becomes false. Every position from 2 up toggles
                    // this same flag.
                    boolean next = !Hawk.get(ObjectAccessors.decodeChars(encodedChars, 4, 8, 2507), AdapterHolder.instance().flipFlop).booleanValue();
                    Settings.setFlag(next, ObjectAccessors.decodeChars(encodedChars, 4, 8, 2507));
                }
                return;
            default:
                this.owner.setFocused(position);
        }
    }

}
