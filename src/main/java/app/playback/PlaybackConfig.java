/*
 * Holds one static flag shared process-wide; it stays false until some screen sets it.
 */
package app.playback;

/**
 * Playback options shared by the player screens.
 */
public final class PlaybackConfig {
    /** Whether the current source offers a seek-back (catch-up) URL. */
    public static boolean supportsSeekBack;

    private PlaybackConfig() {
    }
}
