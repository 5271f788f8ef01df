/*
 * Checks four SQL-style date and string functions, each called through evaluate with an argument
 * array and a shared EvalContext. The functions accept strings or DateTime values, return null for
 * some empty or null inputs, and throw CoreException on bad arguments. Date results are compared
 * through a fixed-width text form.
 */
package DorvaRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import org.junit.jupiter.api.Test;

class FunctionsTest {
    private final EvalContext context = new EvalContext();

    /**
     * Results of the date functions are DateTime, so the cast plus a fixed pattern gives strings
     * that compare exactly.
     */
    private static String text(Object date) {
        return ((DateTime) date).format("yyyy-MM-dd HH:mm:ss");
    }

    @Test
    void dateFormatWritesEachSpecifier() throws Exception {
        DateFormatFunction function = new DateFormatFunction();
        String format = "%Y-%m-%d %H:%i:%s %p %W %j %f %%";
        // %j is the day of year: 31 + 29 + 15 = 75 in a leap year. %f is microseconds, so .123 s
        // gives 123000, and %p is PM for hour 14.
        assertEquals("2024-03-15 14:20:30 PM Friday 075 123000 %",
                function.evaluate(context, new Object[] { "2024-03-15 14:20:30.123", format }));
        assertEquals("2024-03-05 09:07:08 AM Tuesday 065 000000 %",
                function.evaluate(context, new Object[] { new DateTime(2024, 3, 5, 9, 7, 8), format }));
        // %M is rejected with CoreException, while an empty format yields null instead of an empty
        // string.
        assertThrows(CoreException.class, () -> function.evaluate(context, new Object[] { "2024-03-15", "%M" }));
        assertNull(function.evaluate(context, new Object[] { "2024-03-15", "" }));
        // A Saturday first of January belongs to the last week of the previous year, so %X gives
        // 2021 and %V gives 52.
        assertEquals("2021-52", function.evaluate(context, new Object[] { "2022-01-01", "%X-%V" }));
    }

    @Test
    void dateTruncCutsToEachPart() throws Exception {
        DateTruncFunction function = new DateTruncFunction();
        String date = "2024-05-16 13:45:10";
        assertEquals("2024-01-01 00:00:00", text(function.evaluate(context, new Object[] { "year", date })));
        // The part name is matched case-insensitively, and May truncates to the first day of its
        // quarter, April.
        assertEquals("2024-04-01 00:00:00", text(function.evaluate(context, new Object[] { "Quarter", date })));
        // A Thursday truncates back to Monday when "monday" is given and to Sunday without it, one
        // day earlier.
        assertEquals("2024-05-13 00:00:00", text(function.evaluate(context, new Object[] { "week", date, "monday" })));
        assertEquals("2024-05-12 00:00:00", text(function.evaluate(context, new Object[] { "week", date })));
        assertEquals("2024-05-16 13:00:00", text(function.evaluate(context, new Object[] { "hour", date })));
        assertThrows(CoreException.class, () -> function.evaluate(context, new Object[] { "fortnight", date }));
        // A null part name throws instead of returning null.
        assertThrows(CoreException.class, () -> function.evaluate(context, new Object[] { null, date }));
    }

    @Test
    void getUtcDateGivesTheMomentInUtc() throws Exception {
        GetUtcDateFunction function = new GetUtcDateFunction();
        // +02:00 is subtracted to get UTC, so 10:20:30 becomes 08:20:30.
        assertEquals("2024-03-15 08:20:30", text(function.evaluate(context, new Object[] { "2024-03-15T10:20:30+02:00" })));
        String before = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // null arguments mean no date, so the current UTC time is returned; it must fall between
        // the two clock reads around the call, and string order works because the format is
        // fixed-width.
        String now = text(function.evaluate(context, null));
        String after = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        assertTrue(before.compareTo(now) <= 0 && now.compareTo(after) <= 0, now);
    }

    @Test
    void locateFindsTextFromAPosition() throws Exception {
        LocateFunction function = new LocateFunction();
        // Positions are 1-based and 0 means not found; starting at 5 skips the first "bar" and
        // finds the one at 7.
        assertEquals(4, function.evaluate(context, new Object[] { "bar", "foobarbar" }));
        assertEquals(7, function.evaluate(context, new Object[] { "bar", "foobarbar", 5 }));
        assertEquals(0, function.evaluate(context, new Object[] { "baz", "foobarbar" }));
        // A null search string gives null, while a missing second argument throws.
        assertNull(function.evaluate(context, new Object[] { null, "foobarbar" }));
        assertThrows(CoreException.class, () -> function.evaluate(context, new Object[] { "bar" }));
    }
}
