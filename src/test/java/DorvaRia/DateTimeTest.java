/*
 * Checks DateTime parsing, formatting, arithmetic and zone lookup against fixed instants. Parsing
 * is tried on ISO, RFC 1123 and local forms, on semicolon-separated pattern lists with special
 * UNIX and ODATA entries, and with a locale for month names. Formatting covers custom patterns and
 * single-letter standard forms, in the local zone or a named zone. The last test runs
 * standard-form formatting on four threads at once and compares each result with a single-threaded
 * one.
 */
package DorvaRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.jupiter.api.Test;

class DateTimeTest {
    /**
     * The instant named by the GMT string in the first test; the +02:00 form of the same clock
     * time is two hours, 7,200,000 ms, earlier in UTC.
     */
    private static final long MOMENT = 1710498030000L;

    @Test
    void parsesCommonForms() throws Exception {
        assertEquals(MOMENT - 7200000L, DateTime.parse("2024-03-15T10:20:30+02:00").getUnixMillis());
        assertEquals(MOMENT, DateTime.parse("Fri, 15 Mar 2024 10:20:30 GMT").getUnixMillis());
        // With no zone the date parses as local midnight and is formatted back in local time, so
        // the result holds in any machine zone.
        DateTime local = DateTime.parse("03/15/2024");
        assertEquals("2024-03-15 00", local.format("yyyy-MM-dd HH"));
        // Seven fraction digits are kept: .1234567 s is 123,456,700 ns, and fffffff writes them
        // back unchanged.
        DateTime fine = DateTime.parse("2024-03-15 10:20:30.1234567");
        assertEquals(123456700, fine.getFullNanos());
        assertEquals("2024-03-15 10:20:30.1234567", fine.format("yyyy-MM-dd HH:mm:ss.fffffff"));
    }

    @Test
    void parsesPatternLists() throws Exception {
        // The list is tried in order; the first pattern fails, so UNIX reads seconds, and
        // 1710498030 s times 1000 gives MOMENT.
        assertEquals(MOMENT, DateTime.parseWithPattern("1710498030", "yyyy-MM-dd;UNIX").getUnixMillis());
        assertEquals(MOMENT, DateTime.parseWithPattern("/Date(1710498030000)/", "ODATA").getUnixMillis());
        // The German locale lets MMMM match the month name, and a leap day parses as a valid date.
        assertEquals("2024-02-29", DateTime.parseWithPatternLocale("29. Februar 2024", "yyyy-MM-dd;dd. MMMM yyyy", false, true, Locale.GERMAN).format("yyyy-MM-dd"));
        assertThrows(DateException.class, () -> DateTime.parse("not a date"));
    }

    @Test
    void formatsPatternsAndStandardForms() throws Exception {
        DateTime local = new DateTime(2024, 3, 15, 10, 20, 30, 123);
        assertEquals("2024-03-15 Friday", local.format("yyyy-MM-dd dddd"));
        // The seventh constructor value 123 comes out as 0000123 under seven f's.
        assertEquals("0000123", local.format("fffffff"));
        assertEquals("2024-03-15T10:20:30", local.format("s"));
        String full = local.format("F");
        assertTrue(full.contains("10:20:30"), full);
        assertTrue(local.format("U").contains("2:20:30"));
        assertEquals(full, local.format("F"));
        DateTime utc = DateTime.parse("2024-03-15T10:20:30Z");
        // A UTC-parsed value keeps its zone, so u writes the same clock time with a trailing Z,
        // and UNIX writes seconds since the epoch.
        assertEquals("2024-03-15 10:20:30Z", utc.format("u"));
        assertEquals("1710498030", utc.format("UNIX"));
    }

    @Test
    void addsAndDiffs() throws Exception {
        DateTime date = new DateTime(2024, 1, 31);
        // Adding one month to the 31st clamps to the last day of February, which is the 29th in a
        // leap year.
        date.addMonths(1);
        assertEquals("2024-02-29T00:00:00", date.format("s"));
        DateTime later = new DateTime(2024, 2, 19);
        assertEquals(40, later.diffInUnits(new DateTime(2024, 1, 10), 0));
        assertEquals(3, later.diffInUnits(new DateTime(2023, 11, 30), 6));
        assertThrows(DateException.class, () -> later.diffInUnits(date, 9));
        long ticks = DateTime.parse("2024-03-15T10:20:30Z").getTicks();
        // A DateTime built from ticks alone must equal one built with both flags false.
        assertEquals(new DateTime(ticks), new DateTime(ticks, false, false));
    }

    @Test
    void resolvesZones() throws Exception {
        // Windows-style zone names resolve to IANA IDs; an unknown name throws DateException.
        assertEquals("America/New_York", DateTime.getTimeZoneById("Eastern Standard Time").getID());
        assertEquals("Atlantic/Cape_Verde", DateTime.getTimeZoneById("Cabo Verde Standard Time").getID());
        DateTime utc = DateTime.parse("2024-03-15T10:20:30Z");
        // Tokyo is nine hours ahead of UTC with no daylight saving, so 10:20 UTC prints as 19:20.
        assertEquals("2024-03-15 19:20", utc.formatWithZone("yyyy-MM-dd HH:mm", false, true, Locale.US, "Tokyo Standard Time"));
        assertThrows(DateException.class, () -> DateTime.getTimeZoneById("Mars/Olympus"));
    }

    @Test
    void formatsStandardFormsOnManyThreadsAtOnce() throws Exception {
        DateTime date = new DateTime(2024, 3, 15, 10, 20, 30);
        // Reference strings are made on one thread before the pool starts.
        String local = date.format("F");
        String tokyo = date.formatWithZone("F", false, true, Locale.US, "Tokyo Standard Time");
        List<Callable<Boolean>> tasks = new ArrayList<Callable<Boolean>>();
        for (int t = 0; t < 4; t++) {
            // Even-numbered tasks format in the local zone and odd ones in Tokyo, so both paths
            // run side by side.
            String zone = t % 2 == 0 ? null : "Tokyo Standard Time";
            tasks.add(() -> {
                // Each task makes 2000 calls and returns false on the first mismatch, so a single
                // wrong result fails the test.
                for (int i = 0; i < 2000; i++)
                    if (!date.formatWithZone("F", false, true, Locale.US, zone).equals(zone == null ? local : tokyo))
                        return false;
                return true;
            });
        }
        ExecutorService pool = Executors.newFixedThreadPool(4);
        for (Future<Boolean> result : pool.invokeAll(tasks))
            assertTrue(result.get());
        pool.shutdown();
    }
}
