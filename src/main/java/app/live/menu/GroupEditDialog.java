package app.live.menu;

import android.widget.EditText;
import android.widget.TextView;

import app.live.common.GroupConfig;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * Dialog that edits the configuration text of a channel group.
 */
public final class GroupEditDialog extends BaseDialog {
    public final LivePlayActivity dialogHost;
    public final EditText input;
    public final TextView groupName;
    public final GroupConfig groupConfig;

    public GroupEditDialog(LivePlayActivity dialogHost) {
        super(dialogHost);
        this.dialogHost = dialogHost;
        // Layout, group list and button listeners.
        throw new UnsupportedOperationException("issue 8");
    }
}
