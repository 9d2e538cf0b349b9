/*
 * Reacts to the player-type list in the live menu, with behaviour chosen by the type fixed at
 * construction. Type 0 selects the position, stores it in Hawk, and may restart the activity's
 * video view. Any other type only moves focus to the position.
 */
package app.live.menu;

import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;
import app.live.progress.ObjectAccessors;
import app.player.PlayerConfig;
import app.epg.AdapterHolder;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

public final class PlayerTypeListener implements ItemSelectListener, ItemActionListener {

    /**
     * Decoded in full (offset 0, length 4) to give the Hawk key that holds the chosen player-type
     * position.
     */
    private static final short[] encodedTable = {
            -27695, -27355, 28503, 23161
    };
    public final int type;
    public final LiveMenuController controller;

    public PlayerTypeListener(LiveMenuController controller, int type) {
        this.type = type;
        this.controller = controller;
    }
    @Override
    public final void onItemAction(int position) {
        switch (this.type) {
            case 0:
                LiveMenuController liveMenuController = controller;
                liveMenuController.playerTypes.setSelected(position);
                AdapterHolder.instance();
                Hawk.put(ObjectAccessors.decodeChars(encodedTable, 0, 4, 1398), position);

                // Only when the shared PlayerConfig.state is 3 or more is the video view released
                // and then started again. Below that, the new choice is only stored.
                if (PlayerConfig.state >= 3) {
                    LivePlayActivity activity = liveMenuController.activity;
                    activity.videoView.release();
                    activity.videoView.start();
                }
                break;
            default:
                // Focus changes leave the saved selection and the playing video untouched.
                controller.playerTypes.setFocused(position);
                break;
        }
    }
}
