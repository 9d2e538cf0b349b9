/*
 * Groups the extra render-view factories. AlternateRenderViewFactory hands dkplayer a
 * SurfaceRenderView whenever the player asks for a render view.
 */
package app.player;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;

/**
 * The render-view factories the player settings choose from besides dkplayer's texture factory.
 */
public final class RenderViewFactories {

    private RenderViewFactories() {
    }

    /**
     * Builds a {@link SurfaceRenderView}, the render type other than the texture view.
     */
    public static class AlternateRenderViewFactory extends RenderViewFactory {
        @Override
        public IRenderView createRenderView(Context context) {
            // Each call builds a fresh SurfaceRenderView; none is cached or shared.
            return new SurfaceRenderView(context);
        }
    }
}
