package app.localfiles;

import java.io.File;

/**
 * Deletes files and directories.
 */
public final class Deleter {
    /** Deletes the file, or the directory with everything in it. */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
