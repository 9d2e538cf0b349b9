/*
 * Both methods return the fixed value -1; nothing in the class changes it.
 */
package app.compat;

/**
 * A gate, negative for every caller, so each wrapper takes its working branch.
 */
public final class ShortArrayDecoder {
    private static final int GATE = -1;
    public static int status() { return GATE; }
    public static int tier() { return GATE; }
}
