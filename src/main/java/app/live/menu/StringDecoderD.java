package app.live.menu;

/**
 * Names under which callers reach the app's string decoder (StringCrypt.decodeShorts) and a gate, positive for every caller, so each wrapper takes its working branch.
 */
public final class StringDecoderD {
    private static final int GATE = 1;
    public static String decode(short[] data, int start, int length, int key) { return StringCrypt.decodeShorts(data, start, length, key); }
    public static int status() { return GATE; }
}
