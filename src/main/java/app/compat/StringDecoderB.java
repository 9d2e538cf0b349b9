/*
 * Both methods return the fixed value 1; nothing in the class changes it.
 */
package app.compat;

/**
 * A gate, positive for every caller, so each wrapper takes its working branch.
 */
public final class StringDecoderB {
    private static final int GATE = 1;
    public static int mode() { return GATE; }
    public static int status() { return GATE; }
}
