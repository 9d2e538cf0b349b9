/*
 * A static text size shared by every screen that reads it.
 */
package app.epg;

/**
 * Screen-dependent sizes; baseTextSize is the text size the settings offset is added to.
 */
public final class ScreenMetrics {
    public static int baseTextSize;
}
