package app.io;

/** Text file reading under the name some callers use; see {@link FileUtils}. */
public final class TextFiles {
    private TextFiles() {
    }

    public static String readText(String path) {
        return FileUtils.readText(path);
    }
}
