/*
 * Base of settings lists whose rows are single TextViews: subclasses give the texts and the
 * selected index, and the static createRow and bindRow build and paint rows for this class and for
 * BaseUpdater alike. Selected and focused are independent marks; a row bound with both shows the
 * mark prefix, white text and the selected background. Clicks reach a DispatchTask carrying this
 * adapter, the row and type 2.
 */
package app.compat;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.cache.DispatchTask;
import app.live.cache.SettingsSelectAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.ku9mb.py1762.abc.R;

import java.util.ArrayList;

/**
 * Adapter of a settings list; a row click goes to the click listener (DispatchTask type 2).
 */
public abstract class BaseSettingAdapter extends SettingsSelectAdapter {
    /** Row mark put before the text of the selected row (same slice as LivePlayTask2's). */
    private static final short[] markChars = {9701, 2015};

    /** The row texts. */
    public final ArrayList items;
    public final LivePlayActivity activity;
    /** Focused row, -1 for none. */
    public int focusedRow = -1;

    public BaseSettingAdapter(LivePlayActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    /** The row marked as the current value. */
    public abstract int getSelectedIndex();

    /** Marks position as the focused row (the one the rows paint with the selected background). */
    @Override
    public void setFocused(int position) {
        focusedRow = position;
        // focusedRow is set first, so any redraw the parent starts already binds with the new row.
        super.setFocused(position);
    }

    /** Applies the value picked in the list; subclasses react to the values they handle. */
    public void onSettingChanged(int value) {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent);
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        // The click handler is replaced on every bind, since a recycled view may now show a
        // different position.
        bindRow(holder, (String) items.get(position), getSelectedIndex() == position, focusedRow == position, activity);
        holder.itemView.setOnClickListener(new DispatchTask(this, position, 2));
    }

    /** A focusable one-line row of a settings list. */
    public static SettingViewHolder createRow(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setFocusable(true);
        SettingViewHolder holder = new SettingViewHolder(textView);
        // The holder's textView is only filled here; a holder made any other way has it null and
        // bindRow would fail.
        holder.textView = textView;
        return holder;
    }

    /**
     * Shows the row text; the selected row gets the mark and the normal text colour, the focused
     * row the selected background.
     */
    public static void bindRow(SettingViewHolder holder, String item, boolean selected, boolean focused, LivePlayActivity activity) {
        TextView tv = holder.textView;
        if (selected) {
            tv.setText(LiveViewUtils.decodeChars(markChars, 0, 2, 2047) + item);
            tv.setTextColor(activity.getNormalTextColor());
        } else {
            tv.setText(item);
            tv.setTextColor(Color.WHITE);
        }
        // Focus is painted after selection so it wins on colour: a selected and focused row ends
        // with white text, not the normal text colour.
        if (focused) {
            tv.setTextColor(Color.WHITE);
            holder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_selected);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_no_selected);
        }
    }
}
