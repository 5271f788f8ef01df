/*
 * Shared byte, char and string constants for line endings, whitespace and the runtime environment,
 * plus helpers that read the line separator and Java version from system properties.
 */
package DorvaRia;

import java.io.File;

public class SystemConstants {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final char[] EMPTY_CHARS = new char[0];
    public static final byte[] CR = new byte[] {13};
    public static final byte[] LF = new byte[] {10};
    public static final byte[] SPACE = new byte[] {32};
    public static final byte[] TAB = new byte[] {9};
    public static final byte[] CRLF = new byte[] {13, 10};
    public static final byte[] DOUBLE_CRLF = new byte[] {13, 10, 13, 10};
    public static final String FILE_SEPARATOR = File.separator;
    /**
     * Falls back to CR LF when the line.separator property is missing.
     */
    public static final String LINE_SEPARATOR = lineSeparator();
    /**
     * Static fields start in textual order, so LINE_SEPARATOR is already set when this line runs.
     */
    public static final byte[] LINE_SEPARATOR_BYTES =
        Charsets.toBytes(LINE_SEPARATOR);
    public static final String JAVA_VERSION_TAG = javaVersionTag();

    public static String lineSeparator() {
        return System.getProperty("line.separator", "\r\n");
    }

    public static String javaVersionTag() {
        String version = System.getProperty("java.version", "1.1");

        // Drops a leading "1." so both version styles give the major number first; for example,
        // "1.8.0_292" gives "JDK8.0_292" and "17.0.1" gives "JDK17.0.1".
        return "JDK" + (version.startsWith("1.") ? version.substring(2) : version);
    }
}
