package app.compat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
        setTitle(title);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(activity.controller.dialogLists[menuId]);
        setContentView(list);
    }
}
