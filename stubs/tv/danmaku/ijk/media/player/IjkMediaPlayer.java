// A stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer of ijkplayer, not the real library:
// there is no native player behind it.
package tv.danmaku.ijk.media.player;

/** The native player; this stand-in only keeps the global options it is given. */
public class IjkMediaPlayer {
    private static boolean dotPort;

    /** Turns the player-wide dot-port option on or off. */
    public static void toggleDotPort(boolean on) {
        dotPort = on;
    }
}
