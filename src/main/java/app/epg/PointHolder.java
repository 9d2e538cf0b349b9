/*
 * Static screen size and its id, shared by the whole process.
 */
package app.epg;

import android.graphics.Point;

/**
 * The screen size, read by LiveViewUtils.screenSize and CastHelper.pointIdOrZero.
 */
public final class PointHolder {
    public static Point point;
    public static int pointId;
}
