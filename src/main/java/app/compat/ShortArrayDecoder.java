package app.compat;

/**
 * Names under which callers reach the app's string decoder (LiveViewUtils.decodeChars) and a gate, negative for every caller, so each wrapper takes its working branch.
 */
public final class ShortArrayDecoder {
    private static final int GATE = -1;
    public static String decode(short[] data, int start, int length, int key) { return LiveViewUtils.decodeChars(data, start, length, key); }
    public static String decodeRange(short[] data, int start, int length, int key) { return LiveViewUtils.decodeChars(data, start, length, key); }
    public static int status() { return GATE; }
    public static int tier() { return GATE; }
}
