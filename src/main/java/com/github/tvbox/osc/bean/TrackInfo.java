/*
 * Collects one player's tracks into a single list and records the row of the selected video, audio
 * and subtitle track. The per-player getters ignore their arguments and return the stored rows, so
 * ijk and ExoPlayer callers see the same values once the code filling the list has set them.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks a player offers (video, audio, subtitles) and which of them are selected: the player
 * that fills the list marks the row of each kind it plays.
 */
public class TrackInfo {
    /**
     * Final and reachable only through getTrackList, which returns the list itself, so callers
     * fill it in place.
     */
    private final ArrayList<Track> trackList = new ArrayList<>();
    /** The rows of the selected video, audio and subtitle tracks, -1 for none. */
    public int videoSelected = -1;
    public int audioSelected = -1;
    public int subSelected = -1;

    public List<Track> getTrackList() {
        return trackList;
    }

    /**
     * Neither argument is read; the result is whatever videoSelected holds, -1 until the filling
     * code sets it.
     */
    public int getIjkVideoSelected(List<Track> tracks, boolean fromPlayer) {
        return videoSelected;
    }

    public int getIjkAudioSelected(List<Track> tracks, boolean fromPlayer) {
        return audioSelected;
    }

    public int getIjkSubSelected(List<Track> tracks, boolean fromPlayer) {
        return subSelected;
    }

    public int getExoVideoSelected(List<Track> tracks) {
        return videoSelected;
    }

    public int getExoAudioSelected(List<Track> tracks) {
        return audioSelected;
    }

    public int getExoSubSelected(List<Track> tracks) {
        return subSelected;
    }

    /** One track: its kind, the player's id for it and the text its row shows. */
    public static class Track {
        public String type;
        public int trackId;
        public String name;
    }
}
