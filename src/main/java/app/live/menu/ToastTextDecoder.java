package app.live.menu;

/**
 * Names under which callers reach the app's string decoder (StringCrypt.decodeShorts).
 */
public final class ToastTextDecoder {
    public static String decode(short[] data, int start, int length, int key) { return StringCrypt.decodeShorts(data, start, length, key); }
}
