/*
 * Deletes a file or a whole directory tree, depth first, without checking whether each delete
 * succeeded.
 */
package app.util;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file, or the directory with everything under it. A missing path is left as is.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete cannot remove a directory that is not empty.
        // listFiles returns null on an I/O error, and then only the directory itself is tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
