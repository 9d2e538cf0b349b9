package com.github.tvbox.osc.bean;

import java.util.ArrayList;
import java.util.List;

/** The tracks a player offers (video, audio, subtitles) and which of them are selected. */
public class TrackInfo {
    private final ArrayList<Track> trackList = new ArrayList<>();

    public List<Track> getTrackList() {
        return trackList;
    }

    public int getIjkVideoSelected(List<Track> tracks, boolean fromPlayer) {
        throw new UnsupportedOperationException("issue 8");
    }

    public int getIjkAudioSelected(List<Track> tracks, boolean fromPlayer) {
        throw new UnsupportedOperationException("issue 8");
    }

    public int getIjkSubSelected(List<Track> tracks, boolean fromPlayer) {
        throw new UnsupportedOperationException("issue 8");
    }

    public int getExoVideoSelected(List<Track> tracks) {
        throw new UnsupportedOperationException("issue 8");
    }

    public int getExoAudioSelected(List<Track> tracks) {
        throw new UnsupportedOperationException("issue 8");
    }

    public int getExoSubSelected(List<Track> tracks) {
        throw new UnsupportedOperationException("issue 8");
    }

    /** One track: its kind and the player's id for it. */
    public static class Track {
        public String type;
        public int trackId;
    }
}
