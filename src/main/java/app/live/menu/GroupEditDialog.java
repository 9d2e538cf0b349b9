/*
 * Builds a dialog showing the name and configuration text of the group that holds the playing
 * channel. It also fills a GroupConfig with every group of every large group plus that current
 * group. Editing the text only sets the config's dirty flag. The save, clear and close buttons,
 * which are modes 0, 1 and 2 of GroupConfigClickListener, act on that shared state.
 */
package app.live.menu;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.live.channel.ChannelUtils;
import app.live.common.GroupConfig;

import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.ku9mb.py1762.abc.R;

/**
 * Dialog that edits the configuration text of a channel group: the group the channel panel is on.
 */
public final class GroupEditDialog extends BaseDialog {
    public final LivePlayActivity dialogHost;
    public final EditText input;
    public final TextView groupName;
    public final GroupConfig groupConfig;

    public GroupEditDialog(LivePlayActivity dialogHost) {
        super(dialogHost, R.style.CustomDialogStyleDim);
        this.dialogHost = dialogHost;
        setContentView(R.layout.dialog_group_config);
        setCanceledOnTouchOutside(true);
        groupName = findViewById(R.id.group_name);
        input = findViewById(R.id.group_input);
        // Every group of the store, and the one the panel is on with its present text.
        groupConfig = new GroupConfig();
        ChannelUtils store = ChannelUtils.getInstance();
        // Groups are collected in store order, large group by large group, so the list matches the
        // order the channel panel shows.
        for (LargeLiveGroup largeGroup : store.channels) {
            groupConfig.groups.addAll(largeGroup.getLiveChannelGroups());
        }
        // Uses the playing indexes, not the browsed selection, so the dialog edits the playing
        // channel's group. When findGroup gives null, both fields keep their layout text.
        groupConfig.current = store.findGroup(LiveChannelPanel.largeGroupIndex, LiveChannelPanel.groupFocusOffset);
        if (groupConfig.current != null) {
            groupName.setText(groupConfig.current.getGroupName());
            input.setText(groupConfig.current.getGroupConfiguration());
        }
        // A change of the text is what a save stores.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is attached after the initial setText, so opening the dialog does
                // not mark it changed; only a user edit does.
                groupConfig.dirty = true;
            }
        });
        findViewById(R.id.group_save).setOnClickListener(new GroupConfigClickListener(this, 0));
        findViewById(R.id.group_clear).setOnClickListener(new GroupConfigClickListener(this, 1));
        findViewById(R.id.group_close).setOnClickListener(new GroupConfigClickListener(this, 2));
    }
}
