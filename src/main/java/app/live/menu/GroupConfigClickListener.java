package app.live.menu;

import app.live.channel.ChannelUtils;
import app.live.common.GroupConfig;
import app.live.progress.ObjectAccessors;
import app.live.progress.HawkKeyStrings;

import app.compat.StringDecoderB;

import app.epg.AdapterHolder;
import app.epg.ToastHelper;

import android.view.View;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * Type 0 saves the edited config, type 1 clears the fields, and any other type hands the result to
 * the host and closes the dialog.
 */
public final class GroupConfigClickListener implements View.OnClickListener {

    private static final short[] short_ = {
        1203, 1190, 1211, 1185, 1188, 1195, 1207, 1211, 1210, 1202, 1213, 1203, 1243, 1992, 1955, 19823, 26552, 24721, 20510, 18333, 27978, 20802, -31402, -2177, 23157, 30391, 18046, 21291, 24411
    };
    public final int type;
    public final GroupEditDialog dialog;

    public GroupConfigClickListener(GroupEditDialog groupEditDialog2, int i) {
        this.type = i;
        this.dialog = groupEditDialog2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                final GroupEditDialog groupEditDialog = this.dialog;
                String obj = groupEditDialog.input.getText().toString().trim();
                GroupConfig groupConfig = groupEditDialog.groupConfig;
                // Nothing is saved unless the config is dirty. Dirty is cleared only after a save,
                // so a failed lookup leaves it set and the next click tries again.
                if (groupConfig.dirty) {
                    ArrayList<LiveChannelGroup> arrayList = groupConfig.groups;
                    int indexOf = arrayList.indexOf(groupConfig.current);
                    // If the current group is not in the list, only a toast is shown.
                    if (indexOf == -1 || arrayList.size() <= indexOf) {
                        ToastHelper.showToast(ToastHelper.typeError, CompatUtils.decode(short_, 19, 10, 2163));
                    } else {
                        LiveChannelGroup liveChannelGroup = arrayList.get(indexOf);
                        String separator = HawkKeyStrings.decode(short_, 13, 1, 2021);
                        // The key joins the large-group index, group index and group name with one
                        // separator. Indexes 2 and 5 give prefix, then 2, separator, 5, separator,
                        // name.
                        String str = StringDecoderB.decode(short_, 0, 13, 1268) + liveChannelGroup.getLargeGroupIndex() + separator + arrayList.get(indexOf).getGroupIndex() + separator + arrayList.get(indexOf).getGroupName();
                        AdapterHolder.instance().getClass();
                        Hawk.put(str, obj);
                        liveChannelGroup.setGroupConfiguration(obj);
                        // The trimmed text is stored whole and also split into parts for the
                        // channel update.
                        String[] split = obj.split(HawkKeyStrings.decode(short_, 14, 1, 1920));
                        ChannelUtils.instance().getClass();
                        ChannelUtils.update(liveChannelGroup, split);
                        groupEditDialog.groupConfig.dirty = false;
                        ToastHelper.showToast(0, ObjectAccessors.decode(short_, 15, 4, 641));
                    }
                }
                break;
            case 1:
                final GroupEditDialog groupEditDialog1 = this.dialog;

                groupEditDialog1.groupName.setText("");

                groupEditDialog1.input.setText("");

                // Clearing also resets dirty, so a save straight after does nothing.
                groupEditDialog1.groupConfig.dirty = false;
                break;
            default:
                final GroupEditDialog groupEditDialog2 = this.dialog;

                String str2 = LivePlayActivity.resultText;
                groupEditDialog2.dialogHost.onDialogAction(4,
                        str2);

                groupEditDialog2.dismiss();
                break;
        }
    }
}
