/*
 * Serves as an item select or action callback for a MenuAdapter, with the int type choosing the
 * behaviour. Type 0 records the chosen index in the adapter's items and persists it through Hawk.
 * Every other type defers a GroupUpdateTask (mode 14) onto the adapter's list.
 */
package app.live.menu;

import app.epg.ShortArrayStringDecoder8;
import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;
import app.epg.AppContext;
import app.live.cache.GroupUpdateTask;

import com.orhanobut.hawk.Hawk;

public final class UpdateCallback implements ItemSelectListener, ItemActionListener {
    /**
     * The four entries are decoded into the Hawk key under which the selected index is saved.
     */
    private static final short[] encodedTable = {-31979, -28094, 25300, 29101};
    public final int type;
    public final MenuAdapter adapter;

    public UpdateCallback(final MenuAdapter adapter, int type) {
        super();
        this.type = type;
        this.adapter = adapter;
    }

    // Type 0 stores the selected position; any other type posts an update task.
    @Override
    public final void onItemAction(int index) {
        switch (type) {
            case 0: {
                // The position is updated in memory first, then written to storage, so both hold
                // the same index.
                adapter.items.setPosition(index);
                AppContext.instance();
                Hawk.put(ShortArrayStringDecoder8.decodeShorts(encodedTable, 0, 4, 2771), index);
                return;
            }
            default: {
                final MenuAdapter menuAdapter = adapter;
                // The work is posted rather than run here, so the update runs later on the list's
                // queue and not inside the callback.
                menuAdapter.list.post(new GroupUpdateTask(menuAdapter, index, 14));
                return;
            }
        }
    }
}
