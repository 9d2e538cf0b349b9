/*
 * Builds each row in code as one focusable scrolling text and labels it from the object's type. A
 * large group is shown by its name, a group by its name and a channel as its number and name.
 * Focus gains and clicks report the row's current adapter position to two separate listeners.
 * Selection is decided by isSelected, which subclasses may override. Empty large groups are
 * collapsed to zero height rather than taken out of the list, so positions still match the list's
 * indexes.
 */
package app.live.cache;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;

import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.tv.CustomView.MarqueeTextView;

import java.util.ArrayList;

/**
 * Adapter of a list the channel panel refills from live data: one text row per large group,
 * group or channel (a channel shows its number and name).
 */
public class ListAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    /**
     * Not read by any code in this file.
     */
    public int channelList;
    /** Selected row, -1 for none; drawn in the selected colour. */
    public int selectedPosition = -1;
    /** Told the position of a row that gains focus, and of a row clicked. */
    public ItemActionListener focusListener;
    public ItemSelectListener selectListener;

    public ListAdapter() {
        // The no-argument form shows a new empty list of its own.
        this(new ArrayList());
    }

    /** An adapter showing the given list itself. */
    public ListAdapter(ArrayList items) {
        // The list given here is used as it is, not copied, so a change to it shows after a notify
        // call.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MarqueeTextView row = new MarqueeTextView(parent.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Padding is in pixels, not dp, so rows look smaller on denser screens.
        row.setPadding(16, 10, 16, 10);
        row.setFocusable(true);
        // An empty anonymous subclass, because ViewHolder is abstract and the row needs no extra
        // fields.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        row.setOnFocusChangeListener((v, hasFocus) -> {
            // A focused row gets a translucent blue background; focus leaving it clears the
            // background.
            v.setBackgroundColor(hasFocus ? 0x661E88E5 : Color.TRANSPARENT);
            // NO_POSITION happens while a row is being removed or rebound; reporting it would send
            // -1 to the listener.
            if (hasFocus && focusListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                focusListener.onItemAction(holder.getBindingAdapterPosition());
            }
        });
        row.setOnClickListener(v -> {
            // The position is read at click time, not at create time, so it stays right after
            // items are inserted or moved.
            if (selectListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                selectListener.onItemAction(holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MarqueeTextView row = (MarqueeTextView) holder.itemView;
        row.setText(label(items.get(position)));
        // Amber marks the selected row, white all the others. Both are set on every bind, so a
        // recycled row loses its old colour.
        row.setTextColor(isSelected(position) ? 0xFFFFC107 : Color.WHITE);
        // A large group that holds no channel (the extra first one while it is empty) is not listed.
        boolean listed = !(items.get(position) instanceof LargeLiveGroup) || holdsChannels((LargeLiveGroup) items.get(position));
        // Visibility and height are both reset on every bind. A recycled holder that was hidden
        // for an empty large group would otherwise stay hidden when bound to a listed item.
        row.setVisibility(listed ? View.VISIBLE : View.GONE);
        row.getLayoutParams().height = listed ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
    }

    /**
     * True as soon as one group has a channel. A large group with no groups at all counts as
     * empty.
     */
    private static boolean holdsChannels(LargeLiveGroup large) {
        for (LiveChannelGroup group : large.getLiveChannelGroups()) {
            if (!group.getLiveChannels().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the row is drawn as selected. */
    public boolean isSelected(int position) {
        // With the default of -1, no row is selected.
        return position == selectedPosition;
    }

    private static String label(Object item) {
        if (item instanceof LiveChannelItem) {
            LiveChannelItem channel = (LiveChannelItem) item;
            // For example, channel 5 named "News" gives "5  News", with two spaces.
            return channel.getChannelNum() + "  " + channel.getChannelName();
        }
        String name = item instanceof LargeLiveGroup ? ((LargeLiveGroup) item).getLargeGroupName()
                : item instanceof LiveChannelGroup ? ((LiveChannelGroup) item).getGroupName() : String.valueOf(item);
        // Only a group whose name is null falls back to an empty label here.
        return name == null ? "" : name;
    }
}
