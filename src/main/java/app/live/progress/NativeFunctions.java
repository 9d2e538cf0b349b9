/*
 * Holds one mutable public flag, channelUrl, which is false until a caller sets it.
 */
package app.live.progress;

/**
 * A playback link's state as the compat wrappers read it.
 */
public class NativeFunctions {
    public boolean channelUrl;
}
