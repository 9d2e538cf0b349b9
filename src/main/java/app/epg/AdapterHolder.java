/*
 * Typed shortcuts to the shared settings object; the cast holds because AppSettings.instance
 * creates an AdapterHolder.
 */
package app.epg;

/**
 * The name most callers use for {@link AppSettings}, the app's settings object; the shared
 * instance is of this class.
 */
public class AdapterHolder extends AppSettings {
    public static AdapterHolder instance() {
        return (AdapterHolder) AppSettings.instance();
    }

    public static AdapterHolder getInstance() {
        return instance();
    }
}
