/*
 * Joins a storage key in the order prefix, name, suffix.
 */
package app.live.cache;

/**
 * Builds storage keys.
 */
public final class HawkKeys {
    /** The key prefix + name + suffix. */
    public static String getKey(String prefix, String name, String suffix) {
        return prefix + name + suffix;
    }
}
