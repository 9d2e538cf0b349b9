/*
 * Builds a popup holding a query field above a result list, pinned to the activity's end edge and
 * one third of the screen wide. Each text change filters the shared static name index without
 * regard to case, then posts the matches to the result list on the activity's handler.
 * addChannelName fills the index from a background DispatchTask. Both it and the filter lock on
 * the list, and while searching is true the filter returns nothing. Picking a result scans the
 * channel store in order and hands the first channel whose trimmed name matches to the channel
 * panel.
 */
package app.live.menu;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.live.cache.ListAdapter;
import app.live.channel.ChannelUtils;
import app.live.progress.DispatchTask;
import app.task.TaskRunner;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.ku9mb.py1762.abc.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Channel search popup of the live screen: a query field over the names that hold it. Its name
 * index is built once, off the main thread, by DispatchTask mode 5; picking a name plays the first
 * channel that carries it.
 */
public final class ChannelSearchPanel {
    /**
     * Static and written from the indexing task, so every read and write of it synchronizes on
     * this list.
     */
    public static final ArrayList<String> searchList = new ArrayList<>();
    public boolean searching;
    public PopupWindow popup;
    /**
     * Last text typed in the field; empty until the field first changes.
     */
    public String query = "";
    private final ListAdapter results = new ListAdapter();

    /** Opens the popup over the activity and starts the index (DispatchTask mode 5). */
    public void show(LivePlayActivity activity) {
        EditText input = new EditText(activity);
        input.setHint(R.string.i5panel_search);
        input.setSingleLine(true);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                query = s.toString();
                showResults(query);
            }
        });
        CustomRecyclerView list = new CustomRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(results);
        // Result rows are the name strings themselves, so the selected position maps straight back
        // to the name that play looks up.
        results.selectListener = position -> play((String) results.items.get(position));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xEE101010);
        layout.addView(input);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The last argument makes the popup focusable so the field can take key input. The width
        // is a third of the display, e.g. 1920 px gives 640 px.
        popup = new PopupWindow(layout, activity.getResources().getDisplayMetrics().widthPixels / 3, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.showAtLocation(activity.channelViewModel, Gravity.END, 0, 0);
        // The index task starts only after the popup is showing, so the field is usable at once.
        TaskRunner.execute(new DispatchTask(this, 5));
    }

    /**
     * Adds one channel name, whole, to the search index unless it holds it already, so any part of
     * the name finds it. The one-character string mode 5 passes with it does not cut the name.
     */
    public static void addChannelName(String name, String separator) {
        synchronized (searchList) {
            // A name that is blank after trimming is skipped. Trimmed names are compared with
            // contains, so a name already present is never added twice.
            if (!name.trim().isEmpty() && !searchList.contains(name.trim())) {
                searchList.add(name.trim());
            }
        }
    }

    /**
     * Lists the names of the index that hold query (any case) in the popup; nothing while the
     * index is being built (mode 5 shows them when done).
     */
    public void showResults(String query) {
        ArrayList<String> found = new ArrayList<>();
        // An empty query lists nothing rather than the whole index.
        if (!searching && !query.isEmpty()) {
            synchronized (searchList) {
                for (String name : searchList) {
                    // Both sides are lower-cased with Locale.ROOT so matching does not depend on
                    // the device language; "cctv" finds "CCTV-1".
                    if (name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                        found.add(name);
                    }
                }
            }
        }
        // The filter may run off the main thread, so the adapter's list is only changed inside
        // this posted runnable.
        LivePlayActivity.instance.handler.post(() -> {
            results.items.clear();
            results.items.addAll(found);
            results.notifyDataSetChanged();
        });
    }

    /** Plays the first channel of the picked name (the index holds whole names), and closes the popup. */
    private void play(String name) {
        ChannelUtils store = ChannelUtils.getInstance();
        // Scans large group, then group, then channel, so when several channels share a name the
        // first in that order is played.
        for (int large = 0; large < store.channels.size(); large++) {
            for (int group = 0; group < store.getChannelItems(large).size(); group++) {
                ArrayList<LiveChannelItem> channels = store.getEpgItems(large, group);
                for (int i = 0; i < channels.size(); i++) {
                    // Trims the store's name because the index holds trimmed names.
                    if (channels.get(i).getChannelName().trim().equals(name)) {
                        popup.dismiss();
                        LivePlayActivity.channelPanel.onChannelItemPicked(large, group, i);
                        // Stops at the first match; when nothing matches, the popup stays open and
                        // nothing plays.
                        return;
                    }
                }
            }
        }
    }
}
