/*
 * Joins strings in a fixed order. For example, formatMessage(3, "p", "s") gives "p3s".
 */
package app.live.cache;

/** Text joins used when building catch-up addresses and messages. */
public final class CatchupCache {
    private CatchupCache() {
    }

    public static String formatMessage(int n, String prefix, String suffix) {
        return prefix + n + suffix;
    }

    /**
     * This appends to the caller's builder, so the builder keeps the added text after the call.
     */
    public static String formatDateTime(StringBuilder sb, long n, String tail) {
        return sb.append(n).append(tail).toString();
    }

    public static String appendParam(String url, String param) {
        return url + param;
    }
}
