/*
 * Joins group texts in a fixed order. appendGroupText changes the caller's builder as it goes.
 */
package app.live.cache;

/**
 * String building helpers for group texts.
 */
public final class ChannelGroupCache {
    /** Appends left and separator to builder and returns the whole text. */
    public static String appendGroupText(StringBuilder builder, String left, String separator) {
        // For example, a builder holding "A" with left "B" and separator "|" gives "AB|".
        return builder.append(left).append(separator).toString();
    }

    /** A builder holding left + right. */
    public static StringBuilder joinGroups(String left, String right) {
        return new StringBuilder().append(left).append(right);
    }
}
