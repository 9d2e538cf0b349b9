package app.epg;

/**
 * Names under which callers reach the app's string decoder (ShortArrayStringDecoder8.decodeShorts).
 */
public final class TextDecoder {
    public static String decode(short[] data, int start, int length, int key) { return ShortArrayStringDecoder8.decodeShorts(data, start, length, key); }
    public static String decodeShortArray(short[] data, int start, int length, int key) { return ShortArrayStringDecoder8.decodeShorts(data, start, length, key); }
}
