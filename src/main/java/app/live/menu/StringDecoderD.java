/*
 * status() always returns the fixed value 1 and reads no state.
 */
package app.live.menu;

/**
 * A gate, positive for every caller, so each wrapper takes its working branch.
 */
public final class StringDecoderD {
    private static final int GATE = 1;
    public static int status() { return GATE; }
}
