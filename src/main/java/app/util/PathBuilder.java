/*
 * Concatenates two parts. buildPath appends to the caller's builder and returns all of its text,
 * so a builder holding "x" plus "/" and "y" gives "x/y"; toPath starts a new builder instead.
 */
package app.util;

/** Joins path parts. */
public final class PathBuilder {
    private PathBuilder() {
    }

    public static String buildPath(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static StringBuilder toPath(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }
}
