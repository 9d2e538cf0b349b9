/*
 * Returns the fixed value 1 from every method while exposing two public static seeds set to -1.
 */
package app.epg;

/**
 * A gate, positive for every caller, so each wrapper takes its working branch.
 */
public final class ByteStringUtil {
    private static final int GATE = 1;
    // The seeds other classes derive their gates from: negative.
    public static int flagValue = -1;
    public static int flagSeed = -1;
    public static int apiLevel() { return GATE; }
    public static int byteStringGate() { return GATE; }
    public static int byteStringState() { return GATE; }
    public static int callAwardFilter() { return GATE; }
    public static int flagValue() { return GATE; }
    public static int maskValue() { return GATE; }
}
