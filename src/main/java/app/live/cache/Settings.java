/*
 * Writes a boolean into Hawk's persistent store; note that the value comes before the key.
 */
package app.live.cache;

import com.orhanobut.hawk.Hawk;

/**
 * Stores settings.
 */
public final class Settings {
    /** Stores value under key. */
    public static void setFlag(boolean value, String key) {
        Hawk.put(key, value);
    }
}
