// A stand-in for tv.danmaku.ijk.media.player.misc.IjkTrackInfo of ijkplayer, not the real library.
package tv.danmaku.ijk.media.player.misc;

/** One stream of a data source, as the native player found it (the constants are ITrackInfo's). */
public class IjkTrackInfo {
    public static final int MEDIA_TRACK_TYPE_VIDEO = 1;
    public static final int MEDIA_TRACK_TYPE_AUDIO = 2;
    public static final int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;

    private final int trackType;
    private final String infoInline;

    public IjkTrackInfo(int trackType, String infoInline) {
        this.trackType = trackType;
        this.infoInline = infoInline;
    }

    public int getTrackType() {
        return trackType;
    }

    public String getInfoInline() {
        return infoInline;
    }
}
