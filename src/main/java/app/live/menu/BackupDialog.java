/*
 * Shows a dialog with a grid of items and a single backup button. The constructor inflates the
 * layout, builds a GroupAdapter with an empty list, attaches it to the grid and fills the button
 * and title text from slices of one shared short table. setItems then swaps the adapter's list and
 * rewrites the title with the current count, so it relies on the constructor having created that
 * list. Pressing the button posts a DispatchTask carrying this dialog and code 6 through
 * EventDispatcher.
 */
package app.live.menu;

import app.live.progress.HawkKeyStrings;
import app.epg.ShortArrayStringDecoder8;
import app.compat.LiveViewUtils;
import app.compat.SpaceItemDecoration;
import app.event.EventDispatcher;
import app.live.cache.GroupAdapter;
import app.live.progress.DispatchTask;

import android.view.View;
import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.ku9mb.py1762.abc.R;

import java.util.ArrayList;

public final class BackupDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Helper calls read this table by offset and length: 0–8 for the button label, 9–20 for the
     * initial title, 21–23 and 24–40 for the text around the count, so the 41 entries are used
     * exactly.
     */
    private static final short[] encodedTable = {22275, -27005, 24422, 21597, 21595, -29239, -28562, 21628, -29181, 31190,
            22676, 23416, -32505, -28394, 25748, 23503, -30564, -32051, -24726, 23416, -32505, 21040, -32522, 20631,
            17643, 29822, -30930, 2785, 2785, 31352, 23354, 22742, -32087, -27976, 26426, 22625, -29902, -32413, -25404,
            22742, -32087};
    public final CustomRecyclerView gridView;
    public final GroupAdapter adapter;
    public final TextView titleView;

    public BackupDialog(final LivePlayActivity activity) {
        super(activity, R.style.CustomDialogStyleDim);
        this.setContentView(R.layout.dialog_backup);
        this.setCanceledOnTouchOutside(true);
        this.gridView = this.findViewById(R.id.mBackupGridView);
        this.gridView.addItemDecoration(new SpaceItemDecoration());
        final TextView backupButton = this.findViewById(R.id.backup);
        backupButton.setText(LiveViewUtils.decodeChars(encodedTable, 0, 9, 1643));
        this.titleView = this.findViewById(androidx.media.R.id.title);
        this.titleView.setText(StringCrypt.decodeShorts(encodedTable, 9, 12, 2415));
        final GroupAdapter groupAdapter = new GroupAdapter();
        // setItems clears and refills this same list instead of replacing it, so it must exist
        // before setItems is first called.
        groupAdapter.items = new ArrayList<>();
        groupAdapter.activity = activity;
        // Stable IDs let the grid keep views for unchanged items when notifyDataSetChanged runs.
        groupAdapter.setHasStableIds(true);
        this.adapter = groupAdapter;
        this.gridView.setAdapter(this.adapter);
        backupButton.setOnClickListener(this);
    }

    // Replaces the list contents and shows the item count in the title.
    public final void setItems(final ArrayList items) {
        final GroupAdapter groupAdapter = this.adapter;
        final ArrayList list = groupAdapter.items;
        list.clear();
        list.addAll(items);
        groupAdapter.notifyDataSetChanged();
        // The title is a prefix, then the size of the refilled list, then a suffix; with 3 items
        // the number 3 sits between the two table slices.
        this.titleView.setText(new StringBuilder().append(ShortArrayStringDecoder8.decodeShorts(encodedTable, 21, 3, 833)).append(groupAdapter.items.size()).append(HawkKeyStrings.decodeShorts(encodedTable, 24, 17, 2753)).toString());
    }

    @Override
    public final void onClick(final View v) {
        // Only the backup button is registered with this listener, so any other view id is
        // ignored.
        if (v.getId() == R.id.backup) {
            EventDispatcher.post(new DispatchTask(this, 6));
        }
    }
}
