/*
 * Builds a dialog that shows every shortcut menu function in a 7-column grid. Before the adapter
 * is built, entries whose function appears in a list stored with Hawk are marked selected.
 * Selection events from the adapter go to a ShortcutsSelectListener created with mode 7.
 */
package app.live.menu;

import androidx.recyclerview.widget.GridLayoutManager;

import app.live.adapter.ShortcutsMenuAdapter;
import app.epg.AdapterHolder;

import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public final class ShortcutsMenuDialog extends BaseDialog {
    /**
     * The whole table, offset 0 with length 18, gives the Hawk key for the stored selection.
     */
    private static final short[] encodedChars = {1258, 1233, 1238, 1227, 1229, 1242, 1228, 1229, 1226, 1254, 1276, 1271, 1260, 1254, 1237, 1232, 1226, 1229};
    public final ShortcutsMenuAdapter adapter;
    public final CustomRecyclerView recyclerView;

    public ShortcutsMenuDialog(LivePlayActivity livePlayActivity) {
        super(livePlayActivity);
        setContentView(R.layout.dialog_shortcuts_menu);
        setCanceledOnTouchOutside(true);
        this.recyclerView = findViewById(R.id.shortcuts_GridView);
        this.recyclerView.setLayoutManager(new GridLayoutManager(livePlayActivity, 7));
        AdapterHolder.instance();
        ArrayList<String> empty = new ArrayList<>();
        // When the key is missing, the empty default leaves every entry unselected.
        ArrayList<String> selected = Hawk.get(CastHelper.decodeShorts(encodedChars, 0, 18, 1209), empty);
        // mark the menu entries whose function is in the stored selection
        for (ShortcutsMenuItem shortcutsMenuItem : ShortcutsMenuItem.menuItems) {
            // Both branches set the flag because menuItems is a static list shared by every dialog
            // instance, so flags left by an earlier instance must be overwritten.
            if (selected.contains(shortcutsMenuItem.getFunction())) {
                shortcutsMenuItem.setSelected(true);
            } else {
                shortcutsMenuItem.setSelected(false);
            }
        }
        this.adapter = new ShortcutsMenuAdapter(livePlayActivity, ShortcutsMenuItem.menuItems);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnSelectListener(new ShortcutsSelectListener(this, 7));
    }
}
