package app.path;

import android.content.Context;

/** The app's folder on a storage volume. */
public final class PathHelper {
    private PathHelper() {
    }

    /** The app folder's path relative to the volume root. */
    public static String resolvePath(Context context) {
        throw new UnsupportedOperationException("issue 4");
    }
}
