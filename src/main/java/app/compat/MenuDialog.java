package app.compat;

import app.live.menu.BaseDialog;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * One of the menu dialogs (ids 0 to 4) opened from the menu list.
 */
public class MenuDialog extends BaseDialog {
    public final int menuId;
    public final LivePlayActivity activity;

    public MenuDialog(int menuId, LivePlayActivity activity, String title) {
        super(activity);
        this.menuId = menuId;
        this.activity = activity;
        throw new UnsupportedOperationException("issue 7");
    }
}
