/*
 * Three static string helpers that join their arguments with StringBuilder or string
 * concatenation; a null string argument appears as the text null.
 */
package app.live.cache;

/**
 * String building helpers.
 */
public final class LivePlayTask {
    /** A builder holding prefix + path + key. */
    public static StringBuilder concat(String prefix, String path, String key) {
        return new StringBuilder().append(prefix).append(path).append(key);
    }

    /** value followed by text. */
    public static String buildText(int value, String text) {
        return value + text;
    }

    /** Appends key and value to builder and returns the whole text. */
    public static String appendSegment(StringBuilder builder, String key, int value) {
        // The builder is changed in place, so a caller that reuses it keeps the appended key and
        // value.
        return builder.append(key).append(value).toString();
    }
}
