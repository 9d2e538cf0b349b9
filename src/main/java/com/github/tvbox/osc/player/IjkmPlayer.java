/*
 * Adapts IjkMediaPlayer to the AbstractPlayer interface. initPlayer builds the native player and
 * forwards its prepared, completion, error, info and size callbacks to the listener; every other
 * method passes straight through to that player. The mode given at construction picks hardware or
 * software decoding in setOptions, which has to run before prepareAsync.
 */
package com.github.tvbox.osc.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.github.tvbox.osc.bean.LiveChannelGroup;

import android.net.Uri;

import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * The ijkplayer-based player; mode 1 and 0 are the two decoding modes its factory asks for.
 */
public class IjkmPlayer extends AbstractPlayer {
    public final Context context;
    public final int mode;
    public final String url;
    public final LiveChannelGroup channelGroup;

    public IjkmPlayer(Context context, int mode, String url, LiveChannelGroup channelGroup) {
        this.context = context;
        this.mode = mode;
        this.url = url;
        this.channelGroup = channelGroup;
    }

    /** Switches to the track with this id. */
    public void selectTrack(int trackId) {
        // Track ids are the native player's own indexes and are passed through unchanged.
        mediaPlayer.selectTrack(trackId);
    }

    /** Turns the track with this id off. */
    public void deselectTrack(int trackId) {
        mediaPlayer.deselectTrack(trackId);
    }

    /** The native player, made by initPlayer. */
    public IjkMediaPlayer mediaPlayer;

    @Override
    public void initPlayer() {
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> mPlayerEventListener.onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> mPlayerEventListener.onCompletion());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mPlayerEventListener.onError();
            // Returning true marks the error as handled, so ijkplayer does not also report
            // completion after it.
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            // Every info code is forwarded as it is, the buffering and first-frame codes included;
            // returning true only tells the player the event was handled.
            mPlayerEventListener.onInfo(what, extra);
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            // Zero sizes (audio only, or not known yet) are dropped, so the listener never gets a
            // zero width or height from this player.
            if (width != 0 && height != 0) {
                mPlayerEventListener.onVideoSizeChanged(width, height);
            }
        });
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        // The path is parsed as a Uri, and the request headers are passed through, unlike the
        // ExoPlayer adapter, which ignores them.
        mediaPlayer.setDataSource(context, Uri.parse(path), headers);
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        // A stream from the app's own files is not played by this player.
        mPlayerEventListener.onError();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void prepareAsync() {
        // Options take effect only if set before this call. onPrepared arrives later through the
        // listener set in initPlayer.
        mediaPlayer.prepareAsync();
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        mediaPlayer.seekTo(time);
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        // No buffered percentage is reported; callers always get 0.
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void setVolume(float v1, float v2) {
        mediaPlayer.setVolume(v1, v2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }

    /** Mode 1 decodes in hardware (MediaCodec), mode 0 in software. */
    @Override
    public void setOptions() {
        // Example: mode 1 sets mediacodec to 1; mode 0, or any other value, sets it to 0, so only
        // exactly 1 turns hardware decoding on.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mode == 1 ? 1 : 0);
    }

    @Override
    public void setSpeed(float speed) {
        mediaPlayer.setSpeed(speed);
    }

    @Override
    public float getSpeed() {
        return mediaPlayer.getSpeed(1.0f);
    }

    @Override
    public long getTcpSpeed() {
        // Reads the native player's current TCP download speed as ijkplayer reports it.
        return mediaPlayer.getTcpSpeed();
    }
}
