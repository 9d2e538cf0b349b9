/*
 * Builds the live screen's settings menu inside the screen's root view and connects it to a
 * LiveMenuController. The constructor inflates and attaches the layout, gives both lists a linear
 * layout and a ScrollStateListener, then builds the controller from the player-type rows and
 * registers it on the activity and in its static field. show() opens group 0 through that
 * controller. The menu counts as open only while the inflated view is VISIBLE, and
 * scaleFocusedRows() keeps the focused row of either list enlarged.
 */
package app.live.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.epg.ThemeDrawables;
import app.live.cache.ItemAdapter;
import app.live.cache.LivePlayTask2;
import app.player.PlayerConfig;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.ku9mb.py1762.abc.R;

import java.util.Arrays;

/**
 * The menu of the live screen (MENU opens it): the settings groups on the left, the rows of the
 * group picked on the right. It lies over the player in the screen's root view.
 */
public class LivePlayMenu {
    public PopupWindow popupWindow;
    public ItemAdapter itemAdapter;

    public final View view;
    public final CustomRecyclerView groupList;
    public final CustomRecyclerView rowList;
    public final LiveMenuController controller;

    public LivePlayMenu(LivePlayActivity activity) {
        ViewGroup root = activity.findViewById(R.id.live_root);
        // Inflating with attachToRoot false takes the layout params from root without attaching,
        // so the single addView below is the only attach.
        view = LayoutInflater.from(activity).inflate(R.layout.i7_menu, root, false);
        root.addView(view);
        groupList = view.findViewById(R.id.i7_menu_groups);
        rowList = view.findViewById(R.id.i7_menu_rows);
        // The lists' shapes are the ones ThemeDrawables recolours, so they take the theme at once.
        groupList.setBackground(ThemeDrawables.setGroupLeftBg);
        rowList.setBackground(ThemeDrawables.setGroupRightBg);
        groupList.setLayoutManager(new LinearLayoutManager(activity));
        rowList.setLayoutManager(new LinearLayoutManager(activity));
        groupList.addOnScrollListener(new ScrollStateListener(this));
        rowList.addOnScrollListener(new ScrollStateListener(this));
        // The activity's right panel is created only when it is absent, so building a second menu
        // reuses the existing one.
        if (activity.popupWindow == null) {
            activity.popupWindow = new PlayerConfig.RightPanel();
        }
        // The player-type rows are the controller's own list (PlayerTypeListener marks them).
        controller = new LiveMenuController(
                new LivePlayTask2(LiveMenuController.rows(activity, R.array.i7_player_types), activity, 5), activity);
        // Only the group list gets its adapter here; the right-hand list is handed to the
        // controller instead.
        controller.rowList = rowList;
        groupList.setAdapter(controller.groupRows);
        // The same controller is stored on this activity and in the static field, so code without
        // an activity reference reaches the same instance.
        activity.controller = controller;
        LivePlayActivity.menuController = controller;
    }

    /**
     * hide() sets GONE, so any state other than VISIBLE (GONE or INVISIBLE) reads as closed.
     */
    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Shows the menu on the first group, its first row focused. */
    public void show() {
        // Order: the view becomes visible first, then the controller shows group 0, then the group
        // list selects its row 0.
        view.setVisibility(View.VISIBLE);
        controller.showGroup(0);
        groupList.setSelection(0);
    }

    public void hide() {
        // Only visibility changes; the controller is left as it was, and the next show() starts
        // again from group 0.
        view.setVisibility(View.GONE);
    }

    /**
     * Re-applies the zoom of the grid's focused item after the grid scrolled: the focused row is
     * drawn a little larger, the others at their size.
     */
    public void scaleFocusedRows() {
        // Only the children attached to each list are rescaled; when a list has no focused child
        // (null), every row gets 1.0.
        for (RecyclerView list : Arrays.asList(groupList, rowList)) {
            View focused = list.getFocusedChild();
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // 1.05 draws the focused row 5% larger on both axes.
                float scale = child == focused ? 1.05f : 1.0f;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
    }
}
