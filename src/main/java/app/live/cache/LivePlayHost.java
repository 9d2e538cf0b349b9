/*
 * Shows live source addresses as a RecyclerView list of text rows. Each bind takes the item from
 * options, draws it through the static row helpers and wires a click to select and a long press to
 * edit. select flips the item's flag, redraws its row, stores the whole options list through
 * AppSettings, and then queues two background jobs on TaskRunner: a CacheTask for that one address
 * and a LivePlayTask for the activity. The static helpers are public so other address lists can
 * build and fill rows the same way.
 */
package app.live.cache;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.AppSettings;
import app.live.progress.LivePlayTask;
import app.task.TaskRunner;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.ku9mb.py1762.abc.R;

import java.util.ArrayList;

/**
 * Adapter of the live source addresses.
 */
public class LivePlayHost extends RecyclerView.Adapter {
    /**
     * The addresses shown, in row order; a change made from outside needs a matching notify call
     * for the rows to follow.
     */
    public final ArrayList<AddressItem> options = new ArrayList<>();
    /**
     * Handed to the reload task on every select, so it should be set before any row is clicked.
     */
    public LivePlayActivity activity;

    @Override
    public int getItemCount() {
        return options.size();
    }

    /** A row: the address's name, marked while the address is selected. */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return addressRow(parent);
    }

    /** A click selects or unselects the address; a long press edits it. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressItem item = options.get(position);
        TextView text = showAddress(holder, item);
        // The listeners capture the item, not the position, so they still act on the right address
        // after rows move.
        text.setOnClickListener(v -> select(item));
        text.setOnLongClickListener(v -> {
            edit(item);
            // Returning true consumes the long press, so no click fires after it.
            return true;
        });
    }

    /**
     * Selects or unselects an address and stores the list. A newly selected address is fetched
     * again (its cached copy refreshed), an unselected one loses its cached copy; then the
     * channels reload from the selected addresses.
     */
    public void select(AddressItem item) {
        item.setSelected(!item.isSelected());
        // The row is found with indexOf because only the item is known here.
        notifyItemChanged(options.indexOf(item));
        // Stored after the flag flips, so the saved list already holds the new selection.
        AppSettings.setItems(options);
        // The mode is read after the flip: a selected address that is clicked becomes unselected
        // and gets 0, an unselected one gets 1.
        TaskRunner.execute(new CacheTask(this, item, item.isSelected() ? 1 : 0));
        TaskRunner.execute(new LivePlayTask(activity, 3));
    }

    /** Starts editing an address; only a list with input fields edits. */
    public void edit(AddressItem item) {
    }

    /** A row of an address list (item_address). */
    public static RecyclerView.ViewHolder addressRow(ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView adds the row itself; showAddress
        // casts the root view to TextView, so the layout's root must be one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /** Shows an address's name in its row, marked while the address is selected. */
    public static TextView showAddress(RecyclerView.ViewHolder holder, AddressItem item) {
        TextView text = (TextView) holder.itemView;
        text.setText(item.getLiveUrlName());
        // Set on every bind so a recycled row drops the selected state of the address it showed
        // before.
        text.setSelected(item.isSelected());
        return text;
    }
}
