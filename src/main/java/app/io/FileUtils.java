/*
 * Reads whole text files as UTF-8. It returns an empty string when there is nothing to read.
 */
package app.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Text file reading. */
public final class FileUtils {
    private FileUtils() {
    }

    /** The file's text as UTF-8; "" when it is missing or cannot be read. */
    public static String readText(String path) {
        File file = new File(path);
        // Missing paths and directories both give "" without an exception being thrown.
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
