/*
 * Static helpers that convert between strings and bytes in UTF-8, the platform charset or a named
 * encoding, plus an array slice copy.
 */
package DorvaRia;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Charsets {
    private Charsets() {
    }

    public static byte[] toBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static String decodeUtf8(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decodeDefault(byte[] data) {
        return new String(data, Charset.defaultCharset());
    }

    /**
     * An unknown encoding name throws UnsupportedEncodingException.
     */
    public static String decode(byte[] data, String encoding) throws UnsupportedEncodingException {
        return new String(data, encoding);
    }

    public static byte[] subArray(byte[] data, int offset, int length) {
        byte[] result = new byte[length];
        // Throws IndexOutOfBoundsException when offset plus length runs past data.
        System.arraycopy(data, offset, result, 0, length);
        return result;
    }
}
