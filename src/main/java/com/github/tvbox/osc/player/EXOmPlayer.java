/*
 * Adapts a media3 ExoPlayer to the AbstractPlayer interface that the video view drives. initPlayer
 * must run first: it builds the ExoPlayer and turns its callbacks into the listener's prepared,
 * buffering, completion, error and size events. The preparing flag, set by prepareAsync, tells the
 * first READY (prepared) apart from later ones (buffering ended). On each track change it hands a
 * LiveVideoView a TrackInfo whose trackIds are indexes into the current track groups. selectTrack
 * later uses those indexes to override the selection.
 */
package com.github.tvbox.osc.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import app.player.LiveVideoView;

import com.github.tvbox.osc.bean.TrackInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * The media3 (ExoPlayer) based player.
 */
public class EXOmPlayer extends AbstractPlayer {
    public final Context context;

    public EXOmPlayer(Context context) {
        this.context = context;
    }

    /**
     * Turns the track on or off; its trackId is the index of its group in the player's current
     * tracks (the callers pass apply as true).
     */
    public void selectTrack(TrackInfo.Track track, boolean on, boolean apply) {
        // The groups are read again here, so an id from an older onTracksChanged may point at a
        // different group once the tracks have changed. An id out of range is ignored.
        List<Tracks.Group> groups = exoPlayer.getCurrentTracks().getGroups();
        if (track.trackId < 0 || track.trackId >= groups.size()) {
            return;
        }
        Tracks.Group group = groups.get(track.trackId);
        // Turning a track off disables its whole track type (all audio, for example), not just
        // this group; turning it on enables the type again.
        TrackSelectionParameters.Builder params = exoPlayer.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(group.getType(), !on);
        if (on) {
            // Forces the first track (index 0) of the group for its type, replacing any earlier
            // override of that type.
            params.setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), 0));
        }
        exoPlayer.setTrackSelectionParameters(params.build());
    }

    /** The media3 player, made by initPlayer. */
    public ExoPlayer exoPlayer;
    /**
     * True from prepareAsync until the first STATE_READY, and cleared by reset. It decides whether
     * READY means prepared or the end of buffering.
     */
    private boolean preparing;

    @Override
    public void initPlayer() {
        exoPlayer = new ExoPlayer.Builder(context).build();
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Example: prepareAsync, then BUFFERING (no event while preparing), then READY
                // gives onPrepared; later, BUFFERING gives BUFFERING_START and READY gives
                // BUFFERING_END.
                if (state == Player.STATE_READY) {
                    if (preparing) {
                        preparing = false;
                        mPlayerEventListener.onPrepared();
                    } else {
                        mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, 0);
                    }
                } else if (state == Player.STATE_BUFFERING && !preparing) {
                    mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_START, 0);
                } else if (state == Player.STATE_ENDED) {
                    // ENDED fires onCompletion whatever preparing holds.
                    mPlayerEventListener.onCompletion();
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                // Sizes are passed on unfiltered, including media3's unknown size of 0x0, unlike
                // IjkmPlayer, which drops zero sizes.
                mPlayerEventListener.onVideoSizeChanged(videoSize.width, videoSize.height);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // The error details are dropped; every playback error becomes the same onError,
                // which LivePlayActivity's state listener answers by posting LivePlayUpdater mode
                // 5.
                mPlayerEventListener.onError();
            }

            // Each video, audio and text group is a row; its trackId is the group's index (selectTrack).
            @Override
            public void onTracksChanged(Tracks tracks) {
                // Only a LiveVideoView listener receives track info; for any other listener
                // nothing is built.
                if (!(mPlayerEventListener instanceof LiveVideoView)) {
                    return;
                }
                TrackInfo info = new TrackInfo();
                List<Tracks.Group> groups = tracks.getGroups();
                for (int i = 0; i < groups.size(); i++) {
                    Tracks.Group group = groups.get(i);
                    // kind is 0 for video, 1 for audio and 2 for text, and -1 for every other
                    // type, such as metadata, which is left out.
                    int kind = Arrays.asList(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT).indexOf(group.getType());
                    Format f = group.getTrackFormat(0);
                    if (kind >= 0) {
                        // The row text falls back from label to language to MIME type, and
                        // String.valueOf turns a null MIME type into "null". The row's trackId is
                        // i, the group's index, and group.isSelected marks the row chosen.
                        LiveVideoView.addTrack(info, kind, i, f.label != null ? f.label
                                : f.language != null ? f.language : String.valueOf(f.sampleMimeType), group.isSelected());
                    }
                }
                ((LiveVideoView) mPlayerEventListener).onTracks(info);
            }
        });
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        // The headers are not used. The URL alone becomes the media item and replaces any item set
        // before.
        exoPlayer.setMediaItem(MediaItem.fromUri(path));
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        // A stream from the app's own files is not played by this player.
        mPlayerEventListener.onError();
    }

    @Override
    public void start() {
        // This only sets the wish to play; playback begins once the player is prepared and READY.
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        exoPlayer.stop();
    }

    @Override
    public void prepareAsync() {
        preparing = true;
        // Preparation runs asynchronously, and its outcome arrives through onPlaybackStateChanged
        // or onPlayerError.
        exoPlayer.prepare();
    }

    @Override
    public void reset() {
        // Stopping and then clearing the items leaves the player idle and empty, ready for a new
        // setDataSource. preparing is cleared so a stale flag cannot turn a later READY into
        // onPrepared.
        exoPlayer.stop();
        exoPlayer.clearMediaItems();
        preparing = false;
    }

    @Override
    public boolean isPlaying() {
        // Playing means both wanting to play and READY, so a buffering player or a paused, ready
        // player counts as not playing.
        return exoPlayer.getPlayWhenReady() && exoPlayer.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public void seekTo(long time) {
        exoPlayer.seekTo(time);
    }

    @Override
    public void release() {
        exoPlayer.release();
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // For a live stream, or while the length is unknown, ExoPlayer returns C.TIME_UNSET
        // instead of a duration.
        return exoPlayer.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        return exoPlayer.getBufferedPercentage();
    }

    @Override
    public void setSurface(Surface surface) {
        exoPlayer.setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        exoPlayer.setVideoSurfaceHolder(holder);
    }

    @Override
    public void setVolume(float v1, float v2) {
        // ExoPlayer has a single volume, so the left and right values are averaged: 1.0 and 0.0
        // give 0.5.
        exoPlayer.setVolume((v1 + v2) / 2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        // REPEAT_MODE_ALL repeats the whole playlist, which here is the single item setDataSource
        // set.
        exoPlayer.setRepeatMode(isLooping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
    }

    @Override
    public void setOptions() {
    }

    @Override
    public void setSpeed(float speed) {
        // This constructor sets the speed only and leaves the pitch at 1.
        exoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public float getSpeed() {
        return exoPlayer.getPlaybackParameters().speed;
    }

    @Override
    public long getTcpSpeed() {
        // No network speed is reported; callers always get 0.
        return 0;
    }
}
