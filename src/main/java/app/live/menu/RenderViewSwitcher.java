/*
 * Handles item events from a render-type list in a ThemeDialog2, with the behaviour fixed by the
 * mode given at construction. In mode 0, an action marks the entry as selected and saves its index
 * in Hawk. It then swaps the activity video view's render factory and rebuilds the view. Any other
 * mode only moves focus to the entry.
 */
package app.live.menu;

import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;
import app.epg.AdapterHolder;
import app.player.LiveVideoView;
import app.player.RenderViewFactories;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.orhanobut.hawk.Hawk;

import java.util.Objects;

import xyz.doikki.videoplayer.render.TextureRenderViewFactory;

public final class RenderViewSwitcher implements ItemSelectListener, ItemActionListener {
    public final int mode;
    public final ThemeDialog2 owner;
    /**
     * These four shorts are decoded by LiveHelpersKt.decodeShortArray into the Hawk key under
     * which the chosen render type is saved.
     */
    private static final short[] encodedChars = {26115, 28642, 29770, 24506};

    public RenderViewSwitcher(ThemeDialog2 dialog, int mode) {
        this.mode = mode;
        this.owner = dialog;
    }

    @Override
    public void onItemAction(int renderType) {
        switch (this.mode) {
            case 0:
                ThemeDialog2 dialog = this.owner;
                dialog.list.setSelected(renderType);
                AdapterHolder.instance();
                Hawk.put(LiveHelpersKt.decodeShortArray(encodedChars, 0, 4, 2097), renderType);

                LivePlayActivity activity = dialog.owner;
                LiveVideoView videoView = activity.videoView;
                // If the activity's popupWindow is null, this throws NullPointerException before
                // the video view's renderer is touched.
                Objects.requireNonNull(activity.popupWindow);

                // 0 selects a texture-based factory and any other value the alternate factory.
                videoView.setRenderViewFactory(renderType == 0 ? TextureRenderViewFactory.create()
                        : new RenderViewFactories.AlternateRenderViewFactory());
                // The render view is rebuilt only after the new factory is set, so the rebuilt
                // view comes from that factory.
                videoView.initRenderView();
                // The activity is told about the change only once the video view has a renderer
                // from the new factory.
                activity.applyRenderChange();
                return;
            default:
                this.owner.list.setFocused(renderType);
                return;
        }
    }

}
