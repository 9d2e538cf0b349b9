package app.compat;

/**
 * Names under which callers reach the app's string decoder (LiveViewUtils.decodeChars).
 */
public final class StringDecoder {
    public static String decode(short[] data, int start, int length, int key) { return LiveViewUtils.decodeChars(data, start, length, key); }
    public static String decodeShortArray(short[] data, int start, int length, int key) { return LiveViewUtils.decodeChars(data, start, length, key); }
}
