/*
 * Extends dkplayer's VideoView so the menus can reach its protected render view, URL and player.
 * Duration, position, seeking, scale and speed go to an attached page player while that page
 * reports to this view, and to the library otherwise. The view also keeps what players report
 * through its listener methods: frame rate, audio track and the track list, which initPlayer
 * clears for each new player. addTrack builds that list row by row and records the selected row
 * per kind.
 */
package app.player;

import android.content.Context;
import android.util.AttributeSet;

import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The live screen's video view: dkplayer's VideoView with the calls the menus need that the
 * library keeps protected.
 */
public class LiveVideoView extends VideoView {

    public LiveVideoView(Context context) {
        super(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the render view with one from the current render-view factory.
     */
    public void initRenderView() {
        addDisplay();
    }

    /** The address last given to this view. */
    public String getUrl() {
        return mUrl;
    }

    /**
     * The player behind this view, null before playback starts.
     */
    public AbstractPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /** The page player this view listens to, when a web page plays the channel. */
    public SimpleWebView webView;

    public void setWebView(SimpleWebView webView) {
        this.webView = webView;
        // The shared page player shows in this view, over the video; it leaves the screen it was on.
        if (webView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) webView.getParent()).removeView(webView);
        }
        // A view can have only one parent, so the removal above must come first or addView would
        // throw; MATCH_PARENT makes the page fill this view. webView must not be null, since
        // getParent is called on it before any check.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** True while the page player reports to this view (its listener is this view). */
    private boolean playsPage() {
        // Attaching a page is not enough: it counts only while its listener is this very view, so
        // a page that reports elsewhere leaves every call with the library player.
        return webView != null && webView.playerEventListener == this;
    }

    // While a page plays, time, seeking, scale and speed are the page's (its bridge and scripts).
    @Override
    public long getDuration() {
        return playsPage() ? webView.getduration() : super.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return playsPage() ? webView.getposition() : super.getCurrentPosition();
    }

    @Override
    public void seekTo(long pos) {
        if (playsPage()) {
            webView.setposition(pos);
        } else {
            super.seekTo(pos);
        }
    }

    @Override
    public void setScreenScaleType(int screenScaleType) {
        if (playsPage()) {
            webView.setscale(screenScaleType);
        } else {
            super.setScreenScaleType(screenScaleType);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (playsPage()) {
            webView.setspeed(speed);
        } else {
            super.setSpeed(speed);
        }
    }

    /** Frame rate and audio track last reported to this view as a player listener. */
    public float videoFps;
    /**
     * videoFps starts at 0 and audioTrack at null until a player reports them; unlike trackData,
     * they are not cleared when a new player starts.
     */
    public String audioTrack;

    public void onFps(float fps) {
        this.videoFps = fps;
    }

    public void onAudioTrack(String track) {
        this.audioTrack = track;
    }

    public float getVideoFps() {
        return videoFps;
    }

    public String getAudioTrack() {
        return audioTrack;
    }

    /** The tracks the playing player last reported, null when it reported none. */
    public TrackInfo trackData;

    public void onTracks(TrackInfo tracks) {
        this.trackData = tracks;
    }

    /** A new player has reported nothing yet. */
    @Override
    protected void initPlayer() {
        // Cleared before the library sets up the new player, so tracks from the last stream are
        // not offered until the new one reports.
        trackData = null;
        super.initPlayer();
    }

    // The track types the track rows read (TrackSelectListener's slices): video, audio, subtitle.
    private static final short[] TYPES = {831, 800, 813, 812, 806, 2555, 2543, 2558, 2547, 2549, 1536, 1553, 1548, 1536};

    /** Adds a track of kind 0 (video), 1 (audio) or 2 (subtitle), marking its row when the player plays it. */
    public static void addTrack(TrackInfo info, int kind, int trackId, String name, boolean selected) {
        TrackInfo.Track track = new TrackInfo.Track();
        // kind picks which slice of TYPES, and which further argument, goes to
        // CompatUtils.decodeShorts; any kind other than 0 or 1 takes the subtitle branch.
        track.type = kind == 0 ? CompatUtils.decodeShorts(TYPES, 0, 5, 873)
                : kind == 1 ? CompatUtils.decodeShorts(TYPES, 5, 5, 2490) : CompatUtils.decodeShorts(TYPES, 10, 4, 1620);
        track.trackId = trackId;
        track.name = name;
        if (selected) {
            // The row is the list size before the add, which is the index the track receives: with
            // two tracks already listed, a selected video track sets videoSelected to 2 and lands
            // at index 2. A later selected track of the same kind overwrites the earlier row.
            int row = info.getTrackList().size();
            if (kind == 0) {
                info.videoSelected = row;
            } else if (kind == 1) {
                info.audioSelected = row;
            } else {
                info.subSelected = row;
            }
        }
        info.getTrackList().add(track);
    }

    /** The playing stream's tracks, null without a player or when it offers none. */
    public TrackInfo getTrackData() {
        // An empty list counts as no tracks, and without a player any leftover trackData is hidden
        // too.
        return mMediaPlayer == null || trackData == null || trackData.getTrackList().isEmpty() ? null : trackData;
    }
}
