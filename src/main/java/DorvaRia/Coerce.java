/*
 * Static conversions of loosely typed values that fall back to a default when the value is null or
 * cannot be parsed.
 */
package DorvaRia;

import java.util.Date;

public final class Coerce {
    private Coerce() {
    }

    public static String asString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public static int asInt(Object value, int defaultValue) {
        // Numbers truncate, so 3.9 gives 3; other values are trimmed and parsed, so " 42 " gives
        // 42 and "4.2" gives the default.
        if (value instanceof Number)
            return ((Number) value).intValue();
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static DateTime asDate(Object value, DateTime defaultValue) {
        if (value instanceof DateTime)
            return (DateTime) value;
        if (value instanceof Date)
            return new DateTime((Date) value);
        try {
            return value == null ? defaultValue : DateTime.parse(value.toString());
        } catch (CoreException e) {
            return defaultValue;
        }
    }
}
