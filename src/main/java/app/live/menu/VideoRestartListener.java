/*
 * Handles item events from a restart-type list in a ScriptCallback. In mode 0, an action saves the
 * chosen type in Hawk and restarts playback by releasing and then starting the activity's video
 * view. Any other mode only moves focus to the entry.
 */
package app.live.menu;

import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;
import app.epg.AdapterHolder;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

public final class VideoRestartListener implements ItemSelectListener, ItemActionListener {
    /**
     * All six shorts decode to the Hawk key under which the restart type is saved.
     */
    private static final short[] encodedChars = {1896, 1902, 1897, 1898, -26848, -26775};
    public final int mode;
    public final ScriptCallback owner;


    public VideoRestartListener(ScriptCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onItemAction(int restartType) {
        switch(this.mode) {
            case 0:
                ScriptCallback callback = this.owner;
                callback.list.setSelected(restartType);
                AdapterHolder.instance();
                Hawk.put(CastHelper.decodeShorts(encodedChars, 0, 6, 1850), restartType);
                LivePlayActivity activity = callback.owner;
                // The type is saved before the player is released and started again, so the
                // restart happens after the new setting is in storage.
                activity.videoView.release();
                activity.videoView.start();
                return;
            default:
                this.owner.list.setFocused(restartType);
        }
    }

}
