/*
 * Holds the live view's last play state as one static int, which is 0 until set and so below 3 (no
 * stream open), plus an empty nested RightPanel type.
 */
package app.player;

/**
 * Player state shared by the live menus.
 */
public final class PlayerConfig {
    /**
     * The last play state of the live video view (the dkplayer {@code STATE_*} values); 3 and
     * above mean the player has a stream open.
     */
    public static int state;

    private PlayerConfig() {
    }

    /**
     * The settings panel shown at the right edge of the live screen.
     */
    public static class RightPanel {
    }
}
