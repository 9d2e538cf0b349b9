package com.github.tvbox.osc.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.github.tvbox.osc.bean.LiveChannelGroup;

import java.util.Map;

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
    public void setTrack(int trackId) {
        throw new UnsupportedOperationException("issue 5");
    }

    /** Turns the track with this id off. */
    public void selectTrack(int trackId) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void initPlayer() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void start() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void pause() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void stop() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void prepareAsync() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public boolean isPlaying() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void seekTo(long time) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void release() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public long getCurrentPosition() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public long getDuration() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public int getBufferedPercentage() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void setSurface(Surface surface) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void setVolume(float v1, float v2) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void setLooping(boolean isLooping) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void setOptions() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void setSpeed(float speed) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public float getSpeed() {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public long getTcpSpeed() {
        throw new UnsupportedOperationException("issue 5");
    }
}
