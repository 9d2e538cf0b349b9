/*
 * Draws video on a SurfaceView for dkplayer. attachToPlayer stores the player, which receives the
 * surface holder once the surface is created. Video size, rotation and scale type feed a
 * MeasureHelper, and onMeasure uses it to size the view. release only unhooks the holder callback,
 * and no screenshot is offered.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.MeasureHelper;

/**
 * A render view drawing on a {@link SurfaceView}, measured like dkplayer's texture render view.
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {
    private final MeasureHelper measureHelper = new MeasureHelper();
    private AbstractPlayer player;

    public SurfaceRenderView(Context context) {
        super(context);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // The holder callback is registered at construction, so surface events can arrive before
        // any player is attached; RGBA_8888 requests 8 bits for each of the four channels.
        holder.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void attachToPlayer(AbstractPlayer player) {
        this.player = player;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A zero or negative size is dropped, so the last valid size keeps driving measurement.
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        measureHelper.setVideoRotation(degree);
        // The view itself is rotated as well, so the picture turns on screen while MeasureHelper
        // takes the rotation into account when measuring.
        setRotation(degree);
    }

    @Override
    public void setScaleType(int scaleType) {
        measureHelper.setScreenScale(scaleType);
        // A new scale only takes effect on the next measure, hence the layout request.
        requestLayout();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * A surface's pixels cannot be read back from the view, so there is no screenshot.
     */
    @Override
    public Bitmap doScreenShot() {
        return null;
    }

    @Override
    public void release() {
        // After this, surface events no longer reach this view, so a later surface creation does
        // not hand the holder to the player.
        getHolder().removeCallback(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        // doMeasure returns width then height, fitted from the last video size, scale type and
        // rotation.
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This is the only place the holder reaches the player; if no player is attached yet, the
        // created surface is not handed over.
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
