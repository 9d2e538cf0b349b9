package app.compat;

import app.live.menu.DeleteConfirmDialog;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * The clear-cache dialog (ids 0 to 4, DispatchTask mode 4) under the name the cache list's rows
 * open it by.
 */
public class MenuDialog extends DeleteConfirmDialog {

    public MenuDialog(int menuId, LivePlayActivity activity, String title) {
        super(menuId, activity, title);
    }
}
