/*
 * One listener class serves the option picker's grid, with mode telling select from click. Each
 * action wraps the adapter and the dialog's grid in a MenuAdapter and delegates to an
 * UpdateCallback of the same mode.
 */
package app.live.menu;

import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;
import app.live.cache.OptionAdapter;

/**
 * Select (mode 0) and click (mode 1) listener of the option picker's grid.
 */
public final class OptionDialogListener implements ItemSelectListener, ItemActionListener {
    public final OptionDialog dialog;
    public final OptionAdapter adapter;
    public final int mode;

    public OptionDialogListener(OptionDialog dialog, OptionAdapter adapter, int mode) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.mode = mode;
    }

    /**
     * A fresh MenuAdapter and UpdateCallback are built on every call, so no state carries over
     * between actions; dialog.recyclerView must already be set.
     */
    @Override
    public void onItemAction(int position) {
        // The picker's rows store and mark (mode 0, then the picker closes) or take the focus
        // (mode 1) as UpdateCallback's types 0 and 1 do.
        new UpdateCallback(new MenuAdapter(adapter, dialog.recyclerView), mode).onItemAction(position);
        // Only mode 0 closes the picker, and only after the callback has run.
        if (mode == 0) {
            dialog.dismiss();
        }
    }
}
