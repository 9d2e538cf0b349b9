package app.live.cache;

/**
 * Marks a script callback that takes its arguments as an array.
 */
public interface ScriptArrayCallback {
}
