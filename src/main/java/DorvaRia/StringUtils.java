/*
 * Static helpers for null-aware string tests, splitting and number parsing; the private
 * constructor stops instantiation.
 */
package DorvaRia;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Two nulls compare equal; a null and a non-null never do.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean contains(String s, String part, boolean ignoreCase) {
        if (s == null || part == null)
            return false;
        if (ignoreCase)
            return s.toLowerCase().contains(part.toLowerCase());
        return s.contains(part);
    }

    public static String valueOf(long value) {
        return String.valueOf(value);
    }

    /**
     * Splits on every separator and keeps empty pieces: "a,,b," gives a, empty, b, empty, and ""
     * gives one empty string. s must not be null.
     */
    public static String[] split(String s, boolean trim, char separator) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == separator) {
                String part = s.substring(start, i);
                parts.add(trim ? part.trim() : part);
                start = i + 1;
            }
        }
        return parts.toArray(new String[0]);
    }

    public static boolean isNumeric(String s, boolean allowDecimal) {
        if (isNullOrEmpty(s))
            return false;
        // Without decimals only digit characters pass, so signs, points and exponents are
        // rejected.
        if (!allowDecimal) {
            for (int i = 0; i < s.length(); i++) {
                if (!Character.isDigit(s.charAt(i)))
                    return false;
            }
            return true;
        }
        // Accepts forms such as 12, 1., .5 and 2.5e-3, but no leading sign.
        return s.matches("(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
    }

    public static boolean isInteger(String s) {
        // Unlike isNumeric, a leading + or - is allowed.
        return s != null && s.matches("[+-]?\\d+");
    }

    /**
     * Null or empty yields the default; any other text is trimmed and must parse fully, else
     * CoreException is thrown.
     */
    public static long toLong(String s, long defaultValue) throws CoreException {
        if (isNullOrEmpty(s))
            return defaultValue;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new CoreException("The value [" + s + "] is not a whole number.");
        }
    }

    public static int toInt(String s) throws CoreException {
        // The cast keeps only the low 32 bits, so "4294967297" becomes 1.
        return (int) toLong(s, 0L);
    }

    /**
     * Unlike toLong, bad text returns the default instead of throwing.
     */
    public static double toDouble(String s, double defaultValue) {
        if (isNullOrEmpty(s))
            return defaultValue;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
