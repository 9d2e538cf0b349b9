/*
 * Plain string concatenation of two or three parts; a null part becomes the text "null".
 */
package app.util;

/** Joins texts. */
public final class Texts {
    private Texts() {
    }

    public static String append(String a, String b) {
        return a + b;
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }
}
