/*
 * A BaseDialog with a public grid field; the constructor only forwards activity and theme, so
 * recyclerView stays null until the opener assigns it.
 */
package app.live.menu;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

/**
 * The option picker opened from the address dialog; the opener sets its content and grid.
 */
public class OptionDialog extends BaseDialog {
    public CustomRecyclerView recyclerView;

    public OptionDialog(LivePlayActivity activity, int themeResId) {
        super(activity, themeResId);
    }
}
