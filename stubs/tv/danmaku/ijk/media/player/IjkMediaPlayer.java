// A stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer of ijkplayer, not the real library:
// there is no native player behind it.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The native player. This stand-in keeps what it is given (options, data source, state) and
 * decodes nothing: after prepareAsync it stays preparing, so no listener is ever called.
 */
public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static boolean dotPort;

    /** Options by category, then name. */
    public final Map<Integer, Map<String, Object>> options = new HashMap<>();
    public Uri dataSource;
    public Map<String, String> headers;
    private boolean playing;
    private boolean looping;
    private float speed = 1.0f;
    private long position;

    public interface OnPreparedListener {
        void onPrepared(IjkMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(IjkMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(IjkMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(IjkMediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IjkMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    public OnPreparedListener onPreparedListener;
    public OnCompletionListener onCompletionListener;
    public OnErrorListener onErrorListener;
    public OnInfoListener onInfoListener;
    public OnVideoSizeChangedListener onVideoSizeChangedListener;

    /** Turns the player-wide dot-port option on or off. */
    public static void toggleDotPort(boolean on) {
        dotPort = on;
    }

    public void setOption(int category, String name, long value) {
        options.computeIfAbsent(category, c -> new HashMap<>()).put(name, value);
    }

    public void setOption(int category, String name, String value) {
        options.computeIfAbsent(category, c -> new HashMap<>()).put(name, value);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        this.dataSource = uri;
        this.headers = headers;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    /**
     * ijkplayer opens the source in the background and then calls onPrepared; this empty body
     * starts nothing.
     */
    public void prepareAsync() {
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void reset() {
        playing = false;
        dataSource = null;
        position = 0;
    }

    public void release() {
        reset();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Only stores the value, so getCurrentPosition returns it unchanged, while ijkplayer's
     * position moves with playback.
     */
    public void seekTo(long msec) {
        position = msec;
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * Always 0, where ijkplayer gives the prepared media's length in milliseconds.
     */
    public long getDuration() {
        return 0;
    }

    /**
     * Ignored here, as are setDisplay and setVolume; ijkplayer draws video to this surface.
     */
    public void setSurface(Surface surface) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setVolume(float left, float right) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    /**
     * Always 0, where ijkplayer reports the current network read speed.
     */
    public long getTcpSpeed() {
        return 0;
    }

    /** The ids of the tracks turned on by selectTrack and not turned off by deselectTrack since. */
    public final java.util.Set<Integer> selectedTracks = new java.util.HashSet<>();

    public void selectTrack(int track) {
        selectedTracks.add(track);
    }

    public void deselectTrack(int track) {
        selectedTracks.remove(track);
    }
}
