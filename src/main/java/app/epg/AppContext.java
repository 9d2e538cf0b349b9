/*
 * Process-wide holder of the front activity, static cache and source folder paths, and a derived
 * gate value; the singleton is created lazily with double-checked locking.
 */
package app.epg;

import com.github.tvbox.osc.base.BaseActivity;

/**
 * App-wide state: the activity in front, the cache and source folders, and the way to the
 * settings object.
 */
public final class AppContext {
    public static AppContext sInstance;
    /** Seed of the gates below. */
    public static int seed = 371;

    // Cache folders emptied by the clear-cache dialog (live source bodies, source scripts, EPG
    // files, everything else) and the two folders script sources are looked up in.
    public static String liveCachePath;
    public static String sourceCachePath;
    public static String epgCachePath;
    public static String miscCachePath;
    public static String externalSourceDir;
    public static String localSourceDir;

    /** The activity in front, or null. */
    public BaseActivity currentActivity;

    /**
     * The outer check skips locking once created; the inner one stops two threads that both saw
     * null from creating two instances.
     */
    public static AppContext getInstance() {
        if (sInstance == null) {
            synchronized (AppContext.class) {
                if (sInstance == null) {
                    sInstance = new AppContext();
                }
            }
        }
        return sInstance;
    }

    /** The settings object. */
    public static AppSettings instance() {
        return AppSettings.instance();
    }

    /** Gate read by accessor wrappers; positive with the seed above. */
    public static int flagValue() {
        // With seed 371 this is 0x1f0 ^ 0x173 = 0x83 = 131; another seed changes it, for example
        // seed 496 gives 0.
        return 0x1f0 ^ seed;
    }

    public static int readAppContextFlag() {
        return flagValue();
    }
}
