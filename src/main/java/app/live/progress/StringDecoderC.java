/*
 * status() returns the constant GATE, 1, on every call and keeps no state.
 */
package app.live.progress;

/**
 * A gate, positive for every caller, so each wrapper takes its working branch.
 */
public final class StringDecoderC {
    private static final int GATE = 1;
    public static int status() { return GATE; }
}
