/*
 * Derives check() by XORing a fixed constant with a public mutable seed; LiveStreamHelper uses
 * check() to gate several of its accessors, and both status readers return the same value. It also
 * carries the same short-array and hex XOR string helpers.
 */
package app.epg;

import java.io.ByteArrayOutputStream;

public class ShortArrayStringDecoder8 {
    public static int seed = -446;

    // XORs each short of the slice with the key and returns the resulting characters
    public static String decodeShorts(short[] shorts, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (shorts[offset + i] ^ key);
        }
        return new String(chars);
    }
    public static int readStringDecoder8Flag() { return check(); }
    public static int status() { return check(); }


    public static int check() {
        // With the initial seed of -446 (0xfffffe42), the XOR gives 0x35e, which is 862, so both >
        // 0 and >= 0 gates pass; reassigning seed changes every caller's outcome.
        return 0xfffffd1c ^ seed;
    }

    // Hex-decodes the input and XORs the bytes with a random digit key
    public static String decodeHexXor(String in) {
        String d = "";
        String key = "";

        for (int offset = 0; offset < 15; offset++) {
            d = new StringBuffer().append(d).append(Integer.toHexString(offset)).toString();
            key = new StringBuffer().append(key).append((int)(Math.random() * 10) ^ offset).toString();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(in.length() / 2);
        for (int offset = 0; offset < in.length(); offset += 2) {
            // Lowercase hex only; an odd-length input throws StringIndexOutOfBoundsException.
            baos.write((d.indexOf(in.charAt(offset)) << 4) | d.indexOf(in.charAt(offset + 1)));
        }
        byte[] bytes = baos.toByteArray();
        int keyLen = key.length();
        for (int offset = 0, len = bytes.length; offset < len; offset++) {
            bytes[offset] ^= key.charAt(offset % keyLen);
        }
        for (int offset = 0; offset < bytes.length; offset++) {
        }
        return new String(bytes );
    }


    public static int hashCodeOf(Object s) {
        // No null check; a null argument throws NullPointerException.
        return s.hashCode();
    }

}
