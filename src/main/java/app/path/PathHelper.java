/*
 * Builds the relative path of the app's files folder from the package name, joined with
 * File.separator, without touching the file system; for a package p on Android it gives
 * Android/data/p/files.
 */
package app.path;

import android.content.Context;

import java.io.File;

/** The app's folder on a storage volume. */
public final class PathHelper {
    private PathHelper() {
    }

    /**
     * The app folder's path relative to the volume root: the app's own files folder, which every
     * volume keeps under the same relative path.
     */
    public static String resolvePath(Context context) {
        return "Android" + File.separator + "data" + File.separator + context.getPackageName()
                + File.separator + "files";
    }
}
