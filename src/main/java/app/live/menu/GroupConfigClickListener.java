/*
 * Handles the three buttons of the group edit dialog, chosen by the type fixed at construction.
 * Type 0 saves the trimmed input text as the configuration of the dialog's current group. It
 * stores the text in Hawk, sets it on the group, splits it into parts and passes them to
 * ChannelUtils.update, then clears the dirty flag. Type 1 empties both text fields and clears the
 * flag. Any other type reports action 4 to the dialog's host and closes the dialog.
 */
package app.live.menu;

import app.compat.LiveViewUtils;
import app.live.channel.ChannelUtils;
import app.live.common.GroupConfig;
import app.live.progress.ObjectAccessors;
import app.live.progress.HawkKeyStrings;


import app.epg.AdapterHolder;
import app.epg.AppLog;

import android.view.View;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public final class GroupConfigClickListener implements View.OnClickListener {

    /**
     * Shared by several decode helpers, each reading its own slice: 0–12 key prefix, 13 key
     * separator, 14 split delimiter, 15–18 success toast, 19–28 error toast.
     */
    private static final short[] encodedTable = {
        1203, 1190, 1211, 1185, 1188, 1195, 1207, 1211, 1210, 1202, 1213, 1203, 1243, 1992, 1955, 19823, 26552, 24721, 20510, 18333, 27978, 20802, -31402, -2177, 23157, 30391, 18046, 21291, 24411
    };
    public final int type;
    public final GroupEditDialog dialog;

    public GroupConfigClickListener(GroupEditDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                String configText = dialog.input.getText().toString().trim();
                GroupConfig groupConfig = dialog.groupConfig;
                // Saving happens only while the dirty flag is set, so a second click after a save
                // does nothing.
                if (groupConfig.dirty) {
                    ArrayList<LiveChannelGroup> groups = groupConfig.groups;
                    int index = groups.indexOf(groupConfig.current);
                    // indexOf returns -1 when the current group is no longer in the list; that
                    // case only raises an error toast and leaves the flag set.
                    if (index == -1 || groups.size() <= index) {
                        AppLog.showToast(AppLog.typeError, CompatUtils.decodeShorts(encodedTable, 19, 10, 2163));
                    } else {
                        LiveChannelGroup liveChannelGroup = groups.get(index);
                        String separator = HawkKeyStrings.decodeShorts(encodedTable, 13, 1, 2021);
                        // The key joins the prefix, large-group index, group index and group name
                        // with the separator: for indexes 2 and 5 and name News it reads prefix,
                        // 2, sep, 5, sep, News.
                        String key = LiveViewUtils.decodeChars(encodedTable, 0, 13, 1268) + liveChannelGroup.getLargeGroupIndex() + separator + groups.get(index).getGroupIndex() + separator + groups.get(index).getGroupName();
                        AdapterHolder.instance();
                        // The text is persisted, then set on the group, then applied, and the flag
                        // is cleared only after all three.
                        Hawk.put(key, configText);
                        liveChannelGroup.setGroupConfiguration(configText);
                        String[] parts = configText.split(HawkKeyStrings.decodeShorts(encodedTable, 14, 1, 1920));
                        ChannelUtils.getInstance();
                        ChannelUtils.update(liveChannelGroup, parts);
                        dialog.groupConfig.dirty = false;
                        AppLog.showToast(0, ObjectAccessors.decodeChars(encodedTable, 15, 4, 641));
                    }
                }
                break;
            case 1:
                // Clearing only resets the dialog's fields and flag; nothing already stored in
                // Hawk is removed.
                dialog.groupName.setText("");

                dialog.input.setText("");

                dialog.groupConfig.dirty = false;
                break;
            default:
                // LivePlayActivity.resultText is a static field read at click time and handed over
                // as the action's payload.
                dialog.dialogHost.onDialogAction(4,
                        LivePlayActivity.resultText);

                dialog.dismiss();
                break;
        }
    }
}
