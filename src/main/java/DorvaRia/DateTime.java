/*
 * Wraps one point in time, held as a Date until fields are first needed and then as a
 * GregorianCalendar, plus a count of nanoseconds below the millisecond, and offers parsing,
 * formatting, arithmetic, field access and zone shifting on it. Parsing tries caller patterns or
 * numeric keywords first and otherwise falls back to parseAny, which walks a per-thread cache of
 * patterns keyed by input length, then the locale's styles and the knownPatterns list, until one
 * consumes the whole string. Formatting maps one-letter codes to cached formatters or converts a
 * custom pattern through toJavaPattern, writing fraction digits beyond milliseconds itself.
 * Formatters, calendars and the length cache are kept per thread. Tick, file-tick and Unix values
 * are converted through fixed millisecond offsets, and zone names the JDK does not know are
 * resolved through static tables filled when the class loads.
 */
package DorvaRia;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mutable: the add methods change this instance in place, while toUtc, convertTimeZone, toLocal
 * and withOffset return new instances, or this in the cases those methods test for.
 */
public class DateTime {

	/**
	 * Null while the instance still holds only a Date; ensureCalendar creates it on first use, and
	 * from then on it alone carries the instant.
	 */
	private GregorianCalendar calendar = null;
	/**
	 * Set only by the Date constructors and by clone; ensureCalendar copies it into calendar and
	 * then sets it to null.
	 */
	private Date date;
	/**
	 * Marks values produced by convertTimeZone, whose stored instant is shifted so that
	 * default-zone fields show another wall clock. convertTimeZone returns a marked value
	 * unchanged, toLocal shifts it back, getTicks adds the zone offset back for it, and
	 * formatWithZone skips its UTC conversion for it.
	 */
	private boolean timestampFlag = false;
	/**
	 * Nanoseconds below the millisecond; setNanos keeps it under one million, and the milliseconds
	 * themselves live in calendar or date.
	 */
	private int nanos;

	/**
	 * Used by toString and when formatWithZone gets an empty pattern. After toJavaPattern turns
	 * 'zzz' into 'ZZZ' and formatWithZone inserts a colon, output looks like
	 * 2020-01-01T10:00:00+05:30.
	 */
	private static String defaultFormat = "yyyy-MM-dd'T'HH:mm:sszzz";

	/**
	 * Only stored, returned and copied by clone; no method here reads it for any decision.
	 */
	private int flags = 0;
	/**
	 * Lazily built array of 24 default-locale formatters, kept per thread because SimpleDateFormat
	 * instances hold mutable state and are not thread-safe.
	 */
	private static ThreadLocal<DateFormat[]> threadStandardFormats = new ThreadLocal<DateFormat[]>();
	/**
	 * Zone used for every UTC switch in this class; getTimeZoneById also compares against its id
	 * to detect names the JDK did not recognize.
	 */
	private static TimeZone gmtZone = TimeZone.getTimeZone("GMT");
	/**
	 * Maps a source pattern to its SimpleDateFormat form. The result depends only on the input
	 * string, so one map is shared by all threads, hence the concurrent map.
	 */
	private static ConcurrentHashMap<String, String> patternCache = new ConcurrentHashMap<String, String>();

	private static HashMap<String, String> ianaToWindows = new HashMap<String, String>();
	/**
	 * Display-style zone names such as 'Eastern Standard Time' mapped to one region id each;
	 * resolveTimeZoneId reads it with case-sensitive keys.
	 */
	private static HashMap<String, String> windowsToIana = new HashMap<String, String>();
	/**
	 * Alternate spellings of display names mapped to the exact spelling used as a key in
	 * windowsToIana.
	 */
	private static HashMap<String, String> zoneAliases = new HashMap<String, String>();

	private static HashMap abbreviationOffsets = new HashMap();

	/**
	 * The single formatter formatFor hands out on each thread; threadLocale records the locale it
	 * was built for, and both are always set together.
	 */
	private static ThreadLocal<SimpleDateFormat> threadFormat = new ThreadLocal<SimpleDateFormat>();
	private static ThreadLocal<Locale> threadLocale = new ThreadLocal<Locale>();
	/**
	 * Per thread: input length mapped to a Vector of patterns that have fully parsed strings of
	 * that length, in the order they first succeeded.
	 */
	private static ThreadLocal<HashMap> threadPatternMap = new ThreadLocal<HashMap>();

	/**
	 * Fallback list walked by parseAny in array order, returning on the first pattern that
	 * consumes the whole input, so an earlier entry wins over a later one that would also match.
	 * Entries are already in SimpleDateFormat syntax and are not passed through toJavaPattern.
	 */
	protected static final String[] knownPatterns = { "yyyy-MM-dd'T'HH:mm:sszzz", "yyyyMMdd'T'HHmmss", "yyyy-MM-dd'T'HH:mm:ss ZZZZ", "yyyy-MM-dd'T'HH:mm:ss ZZZ", "yyyy-MM-dd'T'HH:mm:ss ZZ", "yyyy-MM-dd'T'HH:mm:ss Z", "yyyy-MM-dd'T'HH:mm:ssZZZZ",
			"yyyy-MM-dd'T'HH:mm:ssZZZ", "yyyy-MM-dd'T'HH:mm:ssZZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSS",
			"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HHmmss.SSSZZZZ", "yyyy-MM-dd'T'HHmmss.SSSZZZ", "yyyy-MM-dd'T'HHmmss.SSSZZ", "yyyy-MM-dd'T'HHmmss.SSSZ", "yyyy-MM-dd'T'HHmmss.SSS", "yyyy-MM-dd'T'HH:mmZZZZ", "yyyy-MM-dd'T'HH:mmZZZ",
			"yyyy-MM-dd'T'HH:mmZZ", "yyyy-MM-dd'T'HH:mmZ", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd hh:mm:ss.SSS a", "yyyy-MM-dd hh:mm:ss.SSS a ZZZZ", "yyyy-MM-dd hh:mm:ss.SSS a ZZZ", "yyyy-MM-dd hh:mm:ss.SSS a ZZ", "yyyy-MM-dd hh:mm:ss.SSS a Z",
			"yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm:ss aZZZZ", "yyyy-MM-dd hh:mm:ss aZZZ", "yyyy-MM-dd hh:mm:ss aZZ", "yyyy-MM-dd hh:mm:ss aZ", "MM/dd/yy hh:mm:ss.SSS a", "MM/dd/yy hh:mm:ss.SSS aZZZZ", "MM/dd/yy hh:mm:ss.SSS aZZZ",
			"MM/dd/yy hh:mm:ss.SSS aZZ", "MM/dd/yy hh:mm:ss.SSS aZ", "MM/dd/yy HH:mm:ss.SSS a", "MM/dd/yy HH:mm:ss.SSS aZZZZ", "MM/dd/yy HH:mm:ss.SSS aZZZ", "MM/dd/yy HH:mm:ss.SSS aZZ", "MM/dd/yy HH:mm:ss.SSS aZ", "MM/dd/yy HH:mm:ss a",
			"MM/dd/yy HH:mm:ss aZZZZ", "MM/dd/yy HH:mm:ss aZZZ", "MM/dd/yy HH:mm:ss aZZ", "MM/dd/yy HH:mm:ss aZ", "MM/dd/yy hh:mm:ss a", "MM/dd/yy hh:mm:ss aZZZZ", "MM/dd/yy hh:mm:ss aZZZ", "MM/dd/yy hh:mm:ss aZZ", "MM/dd/yy hh:mm:ss aZ",
			"MM/dd/yy HH:mm:ss.SSS", "MM/dd/yy HH:mm:ss.SSSZZZZ", "MM/dd/yy HH:mm:ss.SSSZZZ", "MM/dd/yy HH:mm:ss.SSSZZ", "MM/dd/yy HH:mm:ss.SSSZ", "MM/dd/yy HH:mm:ss", "MM/dd/yy HH:mm:ssZZZZ", "MM/dd/yy HH:mm:ssZZZ", "MM/dd/yy HH:mm:ssZZ",
			"MM/dd/yy HH:mm:ssZ", "MM/dd/yy HH:mm", "MM/dd/yy", "MM/dd/yyyy hh:mm:ss.SSS a", "MM/dd/yyyy hh:mm:ss.SSS aZZZZ", "MM/dd/yyyy hh:mm:ss.SSS aZZZ", "MM/dd/yyyy hh:mm:ss.SSS aZZ", "MM/dd/yyyy hh:mm:ss.SSS aZ", "MM/dd/yyyy hh:mm:ss a",
			"MM/dd/yyyy hh:mm:ss a ZZZZ", "MM/dd/yyyy hh:mm:ss a ZZZ", "MM/dd/yyyy hh:mm:ss a ZZ", "MM/dd/yyyy hh:mm:ss a Z", "MM/dd/yyyy hh:mm a", "MM/dd/yyyy HH:mm:ss.SSS a", "MM/dd/yyyy HH:mm:ss.SSS aZZZZ", "MM/dd/yyyy HH:mm:ss.SSS aZZZ",
			"MM/dd/yyyy HH:mm:ss.SSS aZZ", "MM/dd/yyyy HH:mm:ss.SSS aZ", "MM/dd/yyyy HH:mm:ss a", "MM/dd/yyyy HH:mm:ss aZZZZ", "MM/dd/yyyy HH:mm:ss aZZZ", "MM/dd/yyyy HH:mm:ss aZZ", "MM/dd/yyyy HH:mm:ss aZ", "MM/dd/yyyy HH:mm:ss.SSS",
			"MM/dd/yyyy HH:mm:ss.SSSZZZZ", "MM/dd/yyyy HH:mm:ss.SSSZZZ", "MM/dd/yyyy HH:mm:ss.SSSZZ", "MM/dd/yyyy HH:mm:ss.SSSZ", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm:ssZZZZ", "MM/dd/yyyy HH:mm:ssZZZ", "MM/dd/yyyy HH:mm:ssZZ",
			"MM/dd/yyyy HH:mm:ssZ", "MM/dd/yyyy HH:mm", "MM/dd/yyyy", "MMM dd, yyyy", "MMM dd yyyy", "MMM dd yyyy hh:mma", "MMM dd yyyy hh:mmaZZZZ", "MMM dd yyyy hh:mmaZZZ", "MMM dd yyyy hh:mmaZZ", "MMM dd yyyy hh:mmaZ", "MMM dd yyyy hh:mm a",
			"MMM dd yyyy hh:mm aZZZZ", "MMM dd yyyy hh:mm aZZZ", "MMM dd yyyy hh:mm aZZ", "MMM dd yyyy hh:mm aZ", "MMM dd yyyy h:mm a ZZZ", "MMM dd HH:mm", "yyyy-MM-dd HH:mm:ss ZZZZ", "yyyy-MM-dd HH:mm:ss ZZZ", "yyyy-MM-dd HH:mm:ss ZZ",
			"yyyy-MM-dd HH:mm:ss Z", "yyyy-MM-dd HH:mm:ssZZZZ", "yyyy-MM-dd HH:mm:ssZZZ", "yyyy-MM-dd HH:mm:ssZZ", "yyyy-MM-dd HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss.SSSZZZZ", "yyyy-MM-dd HH:mm:ss.SSSZZZ", "yyyy-MM-dd HH:mm:ss.SSSZZ", "yyyy-MM-dd HH:mm:ss.SSSZ",
			"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HHmmss.SSSZZZZ", "yyyy-MM-dd HHmmss.SSSZZZ", "yyyy-MM-dd HHmmss.SSSZZ", "yyyy-MM-dd HHmmss.SSSZ", "yyyy-MM-dd HHmmss.SSS", "yyyy-MM-dd HH:mmZZZZ", "yyyy-MM-dd HH:mmZZZ",
			"yyyy-MM-dd HH:mmZZ", "yyyy-MM-dd HH:mmZ", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM-dd z", "yyyy/MM/dd HH:mm:ss ZZZ", "yyyy/MM/dd HH:mm:ssZZZ", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd'T'HH:mm:ss ZZZ",
			"yyyy/MM/dd'T'HH:mm:ssZZZ", "yyyy/MM/dd'T'HH:mm:ss", "yyyy/MM/dd", "yyyy/MM/dd z", "MM-dd-yy HH:mm:ss a", "MM-dd-yy HH:mm:ss", "MM-dd-yy hh:mmaa", "MM-dd-yy HH:mm", "MM-dd-yy", "MM-dd-yyyy hh:mm:ss a", "MM-dd-yyyy HH:mm:ss a",
			"MM-dd-yyyy HH:mm:ss", "MM-dd-yyyy HH:mm", "MM-dd-yyyy", "d-MMM-yy", "HH:mm:ss", "HH:mm", "EEE, dd MMM yyyy HH:mm:ss.SSSSSSS ZZZZ", "EEE, dd MMM yyyy HH:mm:ss.SSSSSS ZZZZ", "EEE, dd MMM yyyy HH:mm:ss.SSSSS ZZZZ",
			"EEE, dd MMM yyyy HH:mm:ss.SSSS ZZZZ", "EEE, dd MMM yyyy HH:mm:ss.SSS ZZZZ", "EEE, dd MMM yyyy HH:mm:ss.SS ZZZZ", "EEE, dd MMM yyyy HH:mm:ss.S ZZZZ", "EEE, dd MMM yyyy HH:mm:ss.S ZZZ", "EEE, dd MMM yyyy HH:mm:ss.S ZZ",
			"EEE, dd MMM yyyy HH:mm:ss ZZZZ", "EEE, dd MMM yyyy HH:mm:ss ZZZ", "EEE, dd MMM yyyy HH:mm:ss ZZ", "EEE, dd MMM yy HH:mm:ss.SSSSSSS ZZZZ", "EEE, dd MMM yy HH:mm:ss.SSSSSS ZZZZ", "EEE, dd MMM yy HH:mm:ss.SSSSS ZZZZ",
			"EEE, dd MMM yy HH:mm:ss.SSSS ZZZZ", "EEE, dd MMM yy HH:mm:ss.SSS ZZZZ", "EEE, dd MMM yy HH:mm:ss.SSS ZZZ", "EEE, dd MMM yy HH:mm:ss.SSS ZZ", "EEE, dd MMM yy HH:mm:ss.SS ZZZZ", "EEE, dd MMM yy HH:mm:ss.S ZZZZ", "EEE, dd MMM yy HH:mm:ss ZZZZ",
			"EEE, dd MMM yy HH:mm:ss ZZZ", "EEE, dd MMM yy HH:mm:ss ZZ", "EEE, d MMM yyyy HH:mm:ss.SSSSSSS ZZZZ", "EEE, d MMM yyyy HH:mm:ss.SSSSSS ZZZZ", "EEE, d MMM yyyy HH:mm:ss.SSSSS ZZZZ", "EEE, d MMM yyyy HH:mm:ss.SSSS ZZZZ", "EEE, d MMM yyyy HH:mm:ss.SSS ZZZZ",
			"EEE, d MMM yyyy HH:mm:ss.SSS ZZZ", "EEE, d MMM yyyy HH:mm:ss.SSS ZZ", "EEE, d MMM yyyy HH:mm:ss.SS ZZZZ", "EEE, d MMM yyyy HH:mm:ss.S ZZZZ", "EEE, d MMM yyyy HH:mm:ss ZZZZ", "EEE, d MMM yyyy HH:mm:ss ZZZ", "EEE, d MMM yyyy HH:mm:ss ZZ",
			"EEE, d MMM yy HH:mm:ss.SSSSSSS ZZZZ", "EEE, d MMM yy HH:mm:ss.SSSSSS ZZZZ", "EEE, d MMM yy HH:mm:ss.SSSSS ZZZZ", "EEE, d MMM yy HH:mm:ss.SSSS ZZZZ", "EEE, d MMM yy HH:mm:ss.SSS ZZZZ", "EEE, d MMM yy HH:mm:ss.SSS ZZZ",
			"EEE, d MMM yy HH:mm:ss.SSS ZZ", "EEE, d MMM yy HH:mm:ss.SS ZZZZ", "EEE, d MMM yy HH:mm:ss.S ZZZZ", "EEE, d MMM yy HH:mm:ss ZZZZ", "EEE, d MMM yy HH:mm:ss ZZZ", "EEE, d MMM yy HH:mm:ss ZZ", "EEE dd MMM yyyy HH:mm:ss ZZZZ",
			"EEE dd MMM yyyy HH:mm:ss ZZZ", "EEE dd MMM yyyy HH:mm:ss ZZ", "EEE dd MMM yyyy HH:mm:ss Z", "EEE dd MMM yyyy HH:mm:ss", "EEE, dd MMM yy HH:mm ZZZZ", "EEE, dd MMM yy HH:mm ZZZ", "EEE, dd MMM yy HH:mm ZZ", "EEE, dd MMM yy HH:mm Z",
			"EEE, dd MMM yy HH:mm:ss ZZZZ", "EEE, dd MMM yy HH:mm:ss ZZZ", "EEE, dd MMM yy HH:mm:ss ZZ", "EEE, dd MMM yy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm:ss ZZZZ", "EEE, dd MMM yyyy HH:mm:ss ZZZ", "EEE, dd MMM yyyy HH:mm:ss ZZ",
			"EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yy HH:mm:ss ZZZ", "EEE, dd MMM yy HH:mm:ss ZZ", "EEE, dd MMM yy HH:mm:ss Z", "EEE, dd MMM yy HH:mm:ss", "EEE, MMM dd yy HH:mm:ss ZZZ", "EEE, MMM dd yy HH:mm:ss ZZ", "EEE, MMM dd yy HH:mm:ss Z",
			"EEE, MMM dd yy HH:mm:ss", "dd MMM yy HH:mm:ss ZZZ", "dd MMM yy HH:mm:ss ZZ", "dd MMM yy HH:mm:ss Z", "dd MMM yy HH:mm ZZZZ", "dd MMM yy HH:mm ZZZ", "dd MMM yy HH:mm ZZ", "dd MMM yy HH:mm Z", "dd MMM yyyy HH:mm:ss ZZZZ",
			"dd MMM yyyy HH:mm:ss ZZZ", "dd MMM yyyy HH:mm:ss ZZ", "dd MMM yyyy HH:mm:ss Z", "dd MMM yyyy HH:mm ZZZZ", "dd MMM yyyy HH:mm ZZZ", "dd MMM yyyy HH:mm ZZ", "dd MMM yyyy HH:mm Z", "EEE MMM d HH:mm:ss ZZZ yyyy", "dd.MM.yyyy" };

	static {
		// Relies on the map fields above being initialized first, since static initializers run in
		// textual order.
		initZoneTables();
	}

	/**
	 * Current time, in the default zone and locale.
	 */
	public DateTime() {
		calendar = new GregorianCalendar();
		applyMinimalDays();
	}

	/**
	 * Treats value as ticks at 10,000 per millisecond, not as Unix milliseconds.
	 */
	public DateTime(long value) {
		this(value, false);
	}

	public DateTime(long value, boolean fileTicks) {
		// These start fields are replaced by setTimeInMillis below; only the default zone and the
		// week settings of this calendar remain.
		calendar = new GregorianCalendar(2000, 0, 1, 0, 0, 0);
		applyMinimalDays();

		// Both branches keep the sub-second remainder: value % 10,000,000 is the tick count within
		// the second, times 100 gives nanoseconds, and setNanos keeps the part below the
		// millisecond. For a value ending in 1234567 that is 123456700, stored as 456700, while
		// the 123 ms already come from the millisecond conversion.
		if (fileTicks) {
			calendar.setTimeInMillis(fileTicksToUnixMillis(value));
			setNanos(((int) (value % 10000000)) * 100);
		} else {
			calendar.setTimeInMillis(ticksToUnixMillis(value));
			setNanos(((int) (value % 10000000)) * 100);
		}
	}

	public DateTime(long value, boolean fileTicks, boolean local) {
		this(value, fileTicks);
		// Reads the ticks as a default-zone wall clock: the instant moves back by the raw offset
		// and, if the result falls in daylight time, by the DST saving too. With a fixed UTC+2
		// zone, ticks for 10:00 first give 10:00 UTC, then 08:00 UTC, which shows as 10:00 local.
		if (local) {
			calendar.setTimeZone(TimeZone.getDefault());
			addMillis(-1 * TimeZone.getDefault().getRawOffset());
			if (calendar.getTimeZone().inDaylightTime(calendar.getTime())) {
				addMillis(-1 * TimeZone.getDefault().getDSTSavings());
			}
		} else {
			// Keeps the instant and only changes the zone used for field reads, so getHour and the
			// other getters return UTC values.
			calendar.setTimeZone(gmtZone);
		}
	}

	/**
	 * Keeps the Date as given and defers building a calendar until a method needs fields; for a
	 * plain Date nanos stays 0.
	 */
	public DateTime(Date date) {
		this.date = date;
		if (date instanceof Timestamp) {
			nanos = ((Timestamp) date).getNanos() % 1000000; // only the sub-millisecond part, the milliseconds stay in the date
		}
	}

	/**
	 * isTimestamp becomes timestampFlag; convertTimeZone builds its results through this
	 * constructor with true.
	 */
	public DateTime(Date date, boolean isTimestamp) {
		this(date);
		timestampFlag = isTimestamp;
	}

	/**
	 * Month is 1-based here and stored 0-based; the time is midnight in the default zone.
	 */
	public DateTime(int years, int months, int days) {
		calendar = new GregorianCalendar(years, months - 1, days);
		applyMinimalDays();
	}

	public DateTime(int year, int month, int day, int hour, int minute, int second) {
		calendar = new GregorianCalendar(year, month - 1, day, hour, minute, second);
		applyMinimalDays();
	}

	/**
	 * Same as the six-field form with milliseconds set afterward; nanos stays 0.
	 */
	public DateTime(int year, int month, int day, int hour, int minute, int second, int millis) {
		calendar = new GregorianCalendar(year, month - 1, day, hour, minute, second);
		calendar.set(Calendar.MILLISECOND, millis);
		applyMinimalDays();
	}

	/**
	 * Returns the signed year: 1 BC becomes 0 and 2 BC becomes -1, the inverse of the mapping in
	 * setCalendarFields.
	 */
	private static int yearOf(Calendar gc) {
		int y = gc.get(Calendar.YEAR);
		if (gc.get(Calendar.ERA) == GregorianCalendar.BC) { // bc year
			y = 1 - y;
		}
		return y;
	}

	/**
	 * One Calendar per thread, in the default zone and locale, reused by toMillis instead of
	 * creating one per conversion.
	 */
	private static final ThreadLocal<Calendar> threadCalendar = new ThreadLocal<Calendar>();

	/**
	 * Created on the thread's first call; callers must clear it before setting fields.
	 */
	private static Calendar sharedCalendar() {
		Calendar cal = threadCalendar.get();
		if (cal == null) {
			cal = Calendar.getInstance();
			threadCalendar.set(cal);
		}
		return cal;
	}

	/**
	 * A year of 0 or less is written as BC with 1 - year, so 0 becomes 1 BC and -1 becomes 2 BC;
	 * month arrives 1-based and is stored 0-based.
	 */
	private static void setCalendarFields(Calendar cal, int year, int month, int day, int hour, int minute, int second, int millis) {
		if (year <= 0) {
			cal.set(Calendar.ERA, GregorianCalendar.BC);
			cal.set(Calendar.YEAR, 1 - year);
		} else {
			cal.set(Calendar.ERA, GregorianCalendar.AD);
			cal.set(Calendar.YEAR, year);
		}
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		cal.set(Calendar.MILLISECOND, millis);
	}

	/**
	 * Builds the instant for the given fields in the default zone. clear() first resets every
	 * field of the reused calendar, so nothing left by an earlier call on this thread combines
	 * with the new values.
	 */
	private static long toMillis(int year, int month, int day, int hour, int minute, int second, int millis) {
		Calendar cal = sharedCalendar();
		cal.clear();
		setCalendarFields(cal, year, month, day, hour, minute, second, millis);
		java.util.Date date = cal.getTime();
		return date.getTime();
	}

	/**
	 * Reads year, month and day from a clone of cal set to the date's instant, so the caller's
	 * calendar is untouched, and returns midnight of that day in the default zone. With cal in GMT
	 * and a date at 2020-03-05 23:30 GMT, the result is 2020-03-05 00:00 local, whatever day that
	 * instant falls on locally.
	 */
	public static java.sql.Date truncateToSqlDate(java.util.Date date, Calendar cal) {
		Calendar copy = (Calendar) cal.clone();
		copy.setTimeInMillis(date.getTime());
		long millis = toMillis(yearOf(copy), copy.get(Calendar.MONTH) + 1, copy.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
		return new java.sql.Date(millis);
	}

	/**
	 * Reads all fields down to milliseconds in cal's zone and rebuilds the same wall-clock time in
	 * the default zone. setNanos then replaces the whole fractional second with the source's, so
	 * digits beyond milliseconds survive.
	 */
	public static java.sql.Timestamp truncateToTimestamp(java.sql.Timestamp date, Calendar cal) {
		Calendar copy = (Calendar) cal.clone();
		copy.setTimeInMillis(date.getTime());
		long millis = toMillis(yearOf(copy), copy.get(Calendar.MONTH) + 1, copy.get(Calendar.DAY_OF_MONTH), copy.get(Calendar.HOUR_OF_DAY), copy.get(Calendar.MINUTE), copy.get(Calendar.SECOND),
				copy.get(Calendar.MILLISECOND));
		java.sql.Timestamp ts = new java.sql.Timestamp(millis);
		ts.setNanos(date.getNanos());
		return ts;
	}

	/**
	 * Creates the calling thread's map on its first use; the map is never visible to other
	 * threads.
	 */
	private static HashMap patternMapForThread() {
		if (threadPatternMap.get() == null)
			threadPatternMap.set(new HashMap());
		return threadPatternMap.get();
	}

	/**
	 * Lenient parse in the US locale without UTC conversion, through parseWithFlag,
	 * parseWithLocale and parseLenient down to parseAny.
	 */
	public static DateTime parse(String date) throws CoreException {
		return parseWithFlag(date, false);
	}

	/**
	 * isLocalEnv picks the default locale instead of US, which changes month names and the locale
	 * styles parseAny tries.
	 */
	public static DateTime parseInZone(String date, boolean toUTC, boolean isLocalEnv) throws CoreException {
		return parseWithLocale(date, toUTC, isLocalEnv ? Locale.getDefault() : Locale.US);
	}

	public static DateTime parseWithFlag(String date, boolean toUTC) throws CoreException {
		return parseWithLocale(date, toUTC, Locale.US);
	}

	public static DateTime parseWithLocale(String date, boolean toUTC, Locale locale) throws CoreException {
		return parseLenient(date, toUTC, locale);
	}

	/**
	 * The pattern is converted by toJavaPattern and read through parseStrict; when no alternative
	 * fits, parseStrict falls back to the lenient parser.
	 */
	public static DateTime parseWithPattern(String dateString, String pattern) throws CoreException {
		return parseWithPatternFlag(dateString, pattern, false);
	}

	public static DateTime parseWithPatternFlag(String dateString, String pattern, boolean toUTC) throws CoreException {
		return parseWithPatternLocale(dateString, pattern, toUTC, true, Locale.US);
	}

	public static DateTime parseWithPatternLocale(String dateString, String pattern, boolean toUTC, boolean convert, Locale locale) throws CoreException {
		return parseWithPatternOptions(dateString, pattern, toUTC, convert, true, locale);
	}

	public static DateTime parseWithPatternOptions(String dateString, String pattern, boolean toUTC, boolean convert, boolean errorOnInvalid, Locale locale) throws CoreException {
		return parseStrict(dateString, pattern, toUTC, convert, errorOnInvalid, locale, false);
	}

	/**
	 * Tries each ';'-separated alternative in order and returns the first full match. UNIX,
	 * UNIXMILIS, TICKS and FILETICKS read the input as a number, ODATA reads a Date(...) value,
	 * and anything else is a date pattern. When no alternative yields a date, the original string
	 * goes to parseWithFlag, whose exception then reaches the caller. dateString must be non-null,
	 * since its length is read first.
	 */
	public static DateTime parseStrict(String dateString, String pattern, boolean toUTC, boolean convert, boolean errorOnInvalid, Locale locale, boolean dontSwap) throws CoreException {
		DateTime date = null;
		// Length of the untouched input; patterns are cached under this, the same key parseAny
		// looks up.
		int len = dateString.length();
		String olddate = dateString;
		DateException fex = null;
		// Trims, cuts or pads the fraction to three digits and, when the pattern contains Z,
		// rewrites the trailing offset; olddate keeps the original for the fraction digits and the
		// fallback.
		dateString = normalizeTimestamp(dateString, pattern);

		if (!StringUtils.isNullOrEmpty(pattern)) {

			String[] pars = StringUtils.split(pattern, true, ';');

			for (int i = 0; i < pars.length; i++) {
				try {
					String par = pars[i];
					// Accepts one leading sign by re-checking the rest when the whole string is
					// not numeric, so '-86400' counts as a number.
					if (par.equals("UNIX") || par.equals("UNIXMILIS") || par.equals("TICKS") || par.equals("FILETICKS")) {
						boolean isNum = StringUtils.isNumeric(dateString, true);
						if (!isNum) {
							if (dateString.length() > 1) {
								char firstChar = dateString.charAt(0);
								if (firstChar == '-' || firstChar == '+') {
									isNum = StringUtils.isNumeric(dateString.substring(1), true);
								}
							}
						}
						if (isNum) {
							double tst = StringUtils.toDouble(dateString, 0.5D);
							if (tst != 0.5D) {
								// fAccurate true turns on the range checks in parseEpoch; a value
								// out of range returns null and the loop moves to the next
								// alternative.
								date = parseEpoch(par, (long) tst, dontSwap, olddate, true);
								if (date != null)
									return date;
							}
						} else {
							// Cleared again if a later alternative succeeds.
							fex = new DateException("Error parsing Date value [" + dateString + "].");
						}
					} else if (par.equals("ODATA")) {
						// Returned at once, without the full-consumption check that the pattern
						// branch applies.
						if (!StringUtils.isNullOrEmpty(dateString) && dateString.indexOf("Date(") > -1) {
							date = parseJsonDate(dateString, false);
							return date;
						}
					} else {
						if (convert)
							par = toJavaPattern(par);

						ParsePosition pp = new ParsePosition(0);
						// A fresh non-lenient format per alternative, so out-of-range fields such
						// as month 15 fail instead of rolling into the next year.
						SimpleDateFormat format = new SimpleDateFormat(par, locale);
						format.setLenient(false);
						if (toUTC)
							format.setTimeZone(gmtZone);
						// SimpleDateFormat.parse returns null on failure and leaves the position
						// at 0; the length check below rejects that as well as partial matches.
						date = new DateTime(format.parse(dateString, pp));

						if (dateString.length() == pp.getIndex()) {
							// The fraction is read from olddate, so digits past the third that
							// normalization cut off still reach the nanos.
							applyFractionalSeconds(date, olddate, par);
						} else {
							date = null;
							fex = errorOnInvalid ? new DateException("Error parsing Date value [" + dateString + "].") : null;
						}
						if (date != null) {
							fex = null;
							// Cached under the original length, so a later parseAny of a string
							// with the same length tries this pattern first.
							cachePattern(len, par);
							break;
						}
					}
				} catch (Exception ex) {
					// A malformed pattern or a failing conversion marks this alternative failed,
					// and the loop goes on to the next one.
					fex = new DateException("Error parsing Date value [" + dateString + "].");
				}
			}
		}

		// A success clears fex, so a found date returns here; every other outcome reruns olddate
		// through the lenient parser.
		if (date != null && fex == null)
			return date;
		else
			return parseWithFlag(olddate, toUTC);
	}

	public static DateTime parseLenient(String date, boolean toUTC, Locale locale) throws CoreException {
		return parseAny(date, toUTC, locale, true);
	}

	/**
	 * Order of attempts: patterns cached for this length, the locale's short date, a positive
	 * integer as file ticks, knownPatterns, then the locale's date-time, date and time styles from
	 * SHORT to FULL. Cached patterns and knownPatterns receive the original string and normalize
	 * it per pattern; the other steps get the zone-normalized copy. Each full style match is
	 * cached under the original length. year2000 is not read here.
	 */
	public static DateTime parseAny(String date, boolean toUTC, Locale locale, boolean year2000) throws CoreException {

		if (StringUtils.isNullOrEmpty(date))
			throw new DateException("The date value is null or empty");

		DateTime pd = null;
		String olddate = date;
		int len = olddate.length();

		// No pattern is passed, so the offset rewrite runs unconditionally: '+05:30' at the end
		// becomes '+0530', the form the Z letter parses.
		date = normalizeZone(date);

		HashMap pm = patternMapForThread();

		// A cached pattern that does not fit throws inside parseExactPattern and is skipped;
		// strings of equal length but different layout share one slot.
		if (pm.containsKey(len)) {
			Vector pars = (Vector) pm.get(len);
			if (pars != null) {
				for (int i = 0; i < pars.size(); i++) {
					try {
						return parseExactPattern(olddate, (String) pars.get(i), toUTC, false, locale);
					} catch (Exception ex) {
					}
				}
			}
		}

		ParsePosition pp = new ParsePosition(0);

		try {
			// A new locale short-date formatter, made non-lenient, parsed in GMT when toUTC is
			// set.
			DateFormat format = shortDateFormat(locale);
			format.setLenient(false);

			if (toUTC)
				format.setTimeZone(gmtZone);
			pd = new DateTime(format.parse(date, pp));

			if (date.length() == pp.getIndex()) {
				String pattern = ((SimpleDateFormat) format).toPattern();
				// A full match caches this pattern for the input length, so the cached-pattern
				// step at the top tries it on the next call with a string of that length.
				cachePattern(len, pattern);
				applyFractionalSeconds(pd, olddate, pattern);
			} else {
				pd = null;
			}

		} catch (Exception ex) {
		}

		try {
			// A positive integer string is read as file ticks through DateTime(long, true); zero,
			// negative values and non-integers go on to the pattern list.
			if (StringUtils.isInteger(date)) {
				long tst = StringUtils.toLong(date, -1L);
				if (tst > 0) {
					return new DateTime(tst, true);
				}
			}
		} catch (Exception ex) {
		}

		// Failures throw inside parseExactPattern and are swallowed; the first pattern that
		// consumes the whole input is returned and cached by that method.
		for (int n = 0; n < knownPatterns.length; n++) {
			try {
				return parseExactPattern(olddate, knownPatterns[n], toUTC, false, locale);
			} catch (Exception ex) {
			}
		}

		// DateFormat.SHORT is 3 and FULL is 0, so these loops go from the shortest style to the
		// longest; pp is shared and reset before each attempt.
		for (int i = DateFormat.SHORT; i >= DateFormat.FULL; i--) {
			for (int j = DateFormat.SHORT; j >= DateFormat.FULL; j--) {
				DateFormat dtf = DateFormat.getDateTimeInstance(i, j, locale);
				dtf.setLenient(false);
				pp.setIndex(0);
				if (toUTC)
					dtf.setTimeZone(gmtZone);
				pd = new DateTime(dtf.parse(date, pp));
				if (date.length() == pp.getIndex()) {
					String pattern = ((SimpleDateFormat) dtf).toPattern();
					cachePattern(len, pattern);
					applyFractionalSeconds(pd, olddate, pattern);
					return pd;
				} else {
					pd = null;
				}
			}
		}

		// Date-only styles of the locale; a match leaves the time at midnight in the formatter's
		// zone.
		for (int i = DateFormat.SHORT; i >= DateFormat.FULL; i--) {
			DateFormat dtf = DateFormat.getDateInstance(i, locale);
			dtf.setLenient(false);
			pp.setIndex(0);
			if (toUTC)
				dtf.setTimeZone(gmtZone);
			pd = new DateTime(dtf.parse(date, pp));
			if (date.length() == pp.getIndex()) {
				String pattern = ((SimpleDateFormat) dtf).toPattern();
				cachePattern(len, pattern);
				applyFractionalSeconds(pd, olddate, pattern);
				return pd;
			} else {
				pd = null;
			}
		}

		// Time-only styles; a match leaves the date fields at the formatter's default date,
		// 1970-01-01.
		for (int i = DateFormat.SHORT; i >= DateFormat.FULL; i--) {
			DateFormat dtf = DateFormat.getTimeInstance(i, locale);
			dtf.setLenient(false);
			pp.setIndex(0);
			if (toUTC)
				dtf.setTimeZone(gmtZone);
			pd = new DateTime(dtf.parse(date, pp));
			if (date.length() == pp.getIndex()) {
				String pattern = ((SimpleDateFormat) dtf).toPattern();
				cachePattern(len, pattern);
				applyFractionalSeconds(pd, olddate, pattern);
				return pd;
			} else {
				pd = null;
			}
		}

		// Each loop above either returns or resets pd to null, so this line is reached only when
		// every attempt failed, and it throws.
		if (pd == null)
			throw new DateException("Error parsing Date value [" + olddate + "].");

		return pd;
	}

	/**
	 * Parses the whole string with one pattern on the per-thread formatter from formatFor and
	 * throws DateException on a partial match, which lets parseAny move to the next pattern. On
	 * success the fraction beyond milliseconds is copied from the original string and the pattern
	 * is cached under the original length. The formatter is shared with later calls on this
	 * thread, so its zone is set here on each call.
	 */
	public static DateTime parseExactPattern(String dateString, String pattern, boolean toUTC, boolean convert, Locale locale) throws CoreException {
		DateTime date = null;
		int len = dateString.length();
		String olddate = dateString;
		// Normalization uses this pattern, so the offset rewrite only runs when
		// StringUtils.contains finds a Z in it.
		dateString = normalizeTimestamp(dateString, pattern);

		if (convert)
			pattern = toJavaPattern(pattern);

		SimpleDateFormat dtf = formatFor(pattern, locale);
		dtf.setLenient(false);
		ParsePosition pp = new ParsePosition(0);
		// GMT for toUTC; otherwise a GMT zone still on the formatter is replaced with the default
		// zone.
		if (toUTC)
			dtf.setTimeZone(gmtZone);
		else if (dtf.getTimeZone().equals(gmtZone))
			dtf.setTimeZone(TimeZone.getDefault());
		date = new DateTime(dtf.parse(dateString, pp));
		if (dateString.length() == pp.getIndex()) {
			applyFractionalSeconds(date, olddate, pattern);
			cachePattern(len, pattern);
			return date;
		} else {
			throw new DateException("Error parsing Date value [" + dateString + "].");
		}

	}

	/**
	 * Appends pattern to the thread's Vector for this length unless already present, so each
	 * pattern appears once per length and the earliest successes are tried first by parseAny.
	 */
	private static void cachePattern(int len, String pattern) {
		HashMap pm = patternMapForThread();

		if (!pm.containsKey(len)) {
			Vector nps = new Vector();
			nps.add(pattern);
			pm.put(len, nps);
		} else {
			Vector pars = (Vector) pm.get(len);
			if (!pars.contains(pattern)) {
				pars.add(pattern);
			}
		}

	}

	/**
	 * Builds a new non-lenient short-date formatter for the locale on every call; nothing is
	 * cached here.
	 */
	private static SimpleDateFormat shortDateFormat(Locale locale) {
		SimpleDateFormat dtf;
		dtf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale);
		dtf.setLenient(false);
		return dtf;
	}

	/**
	 * Returns the thread's single SimpleDateFormat, rebuilt only when none exists or the locale
	 * differs from the one it was built for. Its zone is reset to the default and its pattern
	 * replaced on each call, so an instance returned earlier on the same thread changes under its
	 * holder; callers use it at once and set any other zone after this call.
	 */
	private static SimpleDateFormat formatFor(String pattern, Locale locale) {
		SimpleDateFormat sdf = threadFormat.get();
		Locale tl = threadLocale.get();
		// threadLocale is set together with threadFormat, so tl is non-null whenever sdf is.
		if (sdf == null || !tl.equals(locale)) {
			sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale);
			sdf.setLenient(false); // disabled lenient mode (ie. 2012-15-15
									// 65:12 will throw a parse error)
			threadFormat.set(sdf);
			threadLocale.set(locale);
		}
		sdf.setTimeZone(TimeZone.getDefault());

		String st = sdf.toPattern();

		// applyPattern is skipped when the pattern is unchanged, saving a re-compile for repeated
		// patterns.
		if (!st.equals(pattern))
			sdf.applyPattern(pattern);

		return sdf;
	}

	/**
	 * Same as parseAnyPatternsEx with anyOnFail true.
	 */
	public static DateTime parseAnyPatterns(String dateString, String[] patterns, boolean toUTC, boolean convert, boolean throwException, Locale locale, boolean dontSwap, boolean fAccurate) throws CoreException {
		return parseAnyPatternsEx(dateString, patterns, toUTC, convert, throwException, locale, dontSwap, fAccurate, true);
	}

	/**
	 * Like parseStrict but with an array of alternatives, the extra UNIX_17 keyword, the
	 * per-thread formatter and a caller-chosen fAccurate. Every alternative sees the same
	 * zone-normalized string rather than one normalized for its pattern. A null array or an
	 * unmatched input goes to parseAny with the original string.
	 */
	public static DateTime parseAnyPatternsEx(String dateString, String[] patterns, boolean toUTC, boolean convert, boolean throwException, Locale locale, boolean dontSwap, boolean fAccurate, boolean anyOnFail) throws CoreException {
		DateTime date = null;
		int len = dateString.length();
		String olddate = dateString;
		// Normalized without a pattern, so the trailing offset is always a candidate for rewriting
		// here.
		dateString = normalizeZone(dateString);

		if (patterns != null) {
			for (int i = 0; i < patterns.length; i++) {
				try {
					String par = patterns[i];
					if (par.equals("UNIX") || par.equals("UNIXMILIS") || par.equals("UNIX_17") || par.equals("TICKS") || par.equals("FILETICKS")) {
						boolean isNum = StringUtils.isNumeric(dateString, true);
						if (!isNum) {
							if (dateString.length() > 1) {
								if (dateString.indexOf('-') == 0 || dateString.indexOf('+') == 0) {
									isNum = StringUtils.isNumeric(dateString.substring(1), true);
								}
							}
						}

						if (isNum) {
							try {
								// -1 is toLong's failure sentinel, so an input of exactly '-1' is
								// not converted on this path. A CoreException from toLong, such as
								// for a decimal string, retries below as a double truncated to
								// long.
								long tst = StringUtils.toLong(dateString, -1L);
								if (tst != -1) {
									date = parseEpoch(par, tst, dontSwap, olddate, fAccurate);
									if (date != null)
										return date;
								}
							} catch (CoreException nfex) {
								double dtst = StringUtils.toDouble(dateString, 0.5D);
								if (dtst != 0.5D) {
									date = parseEpoch(par, (long) dtst, dontSwap, olddate, fAccurate);
									if (date != null)
										return date;
								}
							}
						}
					} else if (par.equals("ODATA")) {
						if (!StringUtils.isNullOrEmpty(dateString) && dateString.indexOf("Date(") > -1) {
							date = parseJsonDate(dateString, false);
							return date;
						}
					} else {
						if (convert)
							par = toJavaPattern(par);
						// The shared formatter keeps the non-lenient setting it was created with
						// in formatFor.
						SimpleDateFormat sdf = formatFor(par, locale);
						ParsePosition pp = new ParsePosition(0);

						if (toUTC) {
							sdf.setTimeZone(gmtZone);
						} else {
							if (sdf.getTimeZone().equals(gmtZone)) {
								sdf.setTimeZone(TimeZone.getDefault());
							}
						}

						date = new DateTime(sdf.parse(dateString, pp));

						if (pp.getIndex() == dateString.length()) {
							applyFractionalSeconds(date, olddate, par);
						} else {
							date = null;
						}
						if (date != null) {
							cachePattern(len, par);
							break;
						}
					}
				} catch (Exception ex) {
					// Any exception discards this alternative's result, so a half-built date is
					// not carried into the fallback test.
					date = null;
				}
			}
		}

		if (date == null) {
			// anyOnFail reaches parseAny as its year2000 argument.
			return parseAny(olddate, toUTC, locale, anyOnFail);
		}

		return date;
	}

	/**
	 * Turns a number into a date by keyword. For the Unix and TICKS keywords, dontSwap false gives
	 * a value in the default zone and true a UTC-shifted copy through toUtc. With fAccurate set,
	 * each keyword accepts only its own range, so one number tried against several keywords
	 * matches only where it fits; without it the ranges are ignored. Unknown keywords and rejected
	 * values return null.
	 */
	public static DateTime parseEpoch(String par, long tst, boolean dontSwap, String olddate, boolean fAccurate) throws CoreException {
		DateTime date = null;
		if (par.equals("UNIX") && (!fAccurate || tst < 10000000000L)) { // limit unix to year 2286
			date = fromUnixSeconds(tst, !dontSwap);
			// Scientific input such as '1.7E9' skips the fraction step below, whose digit
			// positions assume plain decimal text.
			boolean isScientificFormat = olddate.contains("E") || olddate.contains("e");

			// Runs only with exactly seven digits after the point: the first three add
			// milliseconds and the last four become nanos in 100 ns steps. For
			// '1700000000.1234567' that adds 123 ms and stores 456700 ns.
			if ((!dontSwap && !isScientificFormat) && (olddate.indexOf('.') == olddate.length() - 8)) {
				date.addMillis(StringUtils.toInt(olddate.substring(olddate.length() - 7, olddate.length() - 4)));
				date.setNanos(StringUtils.toInt(olddate.substring(olddate.length() - 4)) * 100);
			}
		} else if (par.equals("UNIXMILIS") && (!fAccurate || tst < 10000000000000L)) // limit unixmillis to year 2286
			date = fromUnixMillis(tst, !dontSwap);
		else if (par.equals("UNIX_17") && (!fAccurate || tst < 100000000000000000L)) // limit to year 2286
			date = fromUnixMillis(tst / 10000, !dontSwap);
		else if (par.equals("TICKS") && (!fAccurate || tst > 500000000000000000L))
			date = fromTicks(tst, !dontSwap);
		else if (par.equals("FILETICKS") && (!fAccurate || (tst > 50000000000000000L && tst < 200000000000000000L)))
			date = new DateTime(tst, true);
		// UNIX_17 values are divided by 10,000 before use as milliseconds, and FILETICKS ignores
		// dontSwap and builds a default-zone value; date stays null when no branch matched.
		return date;
	}

	/**
	 * Copies digits four to nine after the last '.' or ',' of the original string into nanos, when
	 * the pattern has a '.S' or ',S' field or is UNIX; the first three digits are the milliseconds
	 * the parser already read. For '10:00:00.1234567' the digits 4567 become 456700 ns. Digits
	 * beyond nine are ignored, and an all-zero remainder leaves nanos as it was.
	 */
	public static void applyFractionalSeconds(DateTime date, String olddate, String par) throws CoreException {
		int ms0 = 3;
		int ns0 = 6;
		int ns1 = 0;

		if (par.indexOf(".S") > -1 || par.indexOf(",S") > -1 || par.equals("UNIX")) {
			// The later of the last '.' and the last ',' marks where the fraction starts.
			int ofs = olddate.lastIndexOf('.');
			int ofs2 = olddate.lastIndexOf(',');
			ofs = Math.max(ofs, ofs2);

			if (olddate != null && ofs > -1) {
				ofs++;
				while (ofs < olddate.length()) {
					char c = olddate.charAt(ofs);
					if (c >= '0' && c <= '9') {
						if (ms0 > 0) {
							ms0--; // skip the first 3 digits, they are the milliseconds
						} else if (ns0 > 0) {
							ns0--;
							ns1 *= 10;
							ns1 += c - 48;
						} else {
							break;
						}
					} else {
						break;
					}
					ofs++;
				}
			}
		}

		// digits after the milliseconds become the sub-millisecond nanos
		if (ns0 < 6) {
			// Scales the collected digits to six places: '0.123456' collects 456 with three slots
			// left, giving 456000 ns.
			if (ns1 != 0) {
				while (ns0 > 0) {
					ns0--;
					ns1 *= 10;
				}
				date.setNanos(ns1);
			}
		}
	}

	public static DateTime now() {
		return new DateTime();
	}

	/**
	 * Passes the current instant through toUtc; the time of day is kept, not truncated to
	 * midnight.
	 */
	public static DateTime today() {
		return new DateTime().toUtc();
	}

	/**
	 * Gregorian rule for years 1 to 9999: 2024 is leap, 1900 is not because it is divisible by 100
	 * but not by 400, and 2000 is.
	 */
	public static boolean isLeapYear(int year) throws CoreException {
		if (year < 1 || year > 9999)
			throw new DateException("The year is out of range. (0 < year < 9999)");

		if (year % 4 != 0)
			return false;
		else if (year % 100 == 0)
			return year % 400 == 0;
		else
			return true;
	}

	/**
	 * Each add method calls ensureCalendar first so a Date-backed instance gets its calendar, then
	 * lets Calendar.add carry into larger fields: one day after Dec 31 is Jan 1 of the next year.
	 */
	public void addDays(int days) {
		ensureCalendar();
		calendar.add(Calendar.DAY_OF_YEAR, days);
	}

	public void addHours(int hours) {
		ensureCalendar();
		calendar.add(Calendar.HOUR_OF_DAY, hours);
	}

	public void addMillis(int millis) {
		ensureCalendar();
		calendar.add(Calendar.MILLISECOND, millis);
	}

	/**
	 * Calendar.add takes an int, so larger amounts go in steps of Integer.MAX_VALUE or MIN_VALUE.
	 * For 5,000,000,000 ms that is two steps of 2,147,483,647 and a last one of 705,032,706.
	 */
	public void addMillisLong(long millis) {
		ensureCalendar();

		while (millis > Integer.MAX_VALUE) {
			calendar.add(Calendar.MILLISECOND, Integer.MAX_VALUE);
			millis -= Integer.MAX_VALUE;
		}

		while (millis < Integer.MIN_VALUE) {
			calendar.add(Calendar.MILLISECOND, Integer.MIN_VALUE);
			millis -= Integer.MIN_VALUE;
		}

		calendar.add(Calendar.MILLISECOND, (int) millis);
	}

	public void addMinutes(int minutes) {
		ensureCalendar();
		calendar.add(Calendar.MINUTE, minutes);
	}

	/**
	 * Calendar.add clamps the day to the target month: Jan 31 plus one month gives the last day of
	 * February.
	 */
	public void addMonths(int months) {
		ensureCalendar();
		calendar.add(Calendar.MONTH, months);
	}

	public void addSeconds(int seconds) {
		ensureCalendar();
		calendar.add(Calendar.SECOND, seconds);
	}

	/**
	 * Same stepping as addMillisLong, applied to seconds.
	 */
	public void addSecondsLong(long seconds) {
		ensureCalendar();

		while (seconds > Integer.MAX_VALUE) {
			calendar.add(Calendar.SECOND, Integer.MAX_VALUE);
			seconds -= Integer.MAX_VALUE;
		}

		while (seconds < Integer.MIN_VALUE) {
			calendar.add(Calendar.SECOND, Integer.MIN_VALUE);
			seconds -= Integer.MIN_VALUE;
		}

		calendar.add(Calendar.SECOND, (int) seconds);
	}

	/**
	 * setNanos(123456700) stores 456700; the milliseconds part is dropped because the calendar
	 * already carries it.
	 */
	public void setNanos(int nanos) {
		this.nanos = nanos % 1000000; // keeps only the sub-millisecond part
	}

	public int getFullNanos() { // milliseconds plus the sub-millisecond nanos
		// Fits in an int: at most 999 × 1,000,000 + 999,999 = 999,999,999.
		return (getMillisecond() * 1000000) + nanos;
	}

	public void addYears(int years) {
		ensureCalendar();
		calendar.add(Calendar.YEAR, years);
	}

	/**
	 * Compares instants to the millisecond; nanos are ignored, so two values that differ only
	 * below a millisecond compare as 0.
	 */
	public int compareTo(DateTime anotherDate) {
		ensureCalendar();
		anotherDate.ensureCalendar();
		return calendar.compareTo(anotherDate.calendar);
	}

	/**
	 * Same millisecond comparison without nanos; equals relies on it.
	 */
	public boolean isSameInstant(DateTime anotherDate) {
		ensureCalendar();
		anotherDate.ensureCalendar();
		return calendar.getTimeInMillis() == anotherDate.calendar.getTimeInMillis();
	}

	/**
	 * equals and hashCode both use whole milliseconds only, which keeps them consistent with each
	 * other.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DateTime)
			return isSameInstant((DateTime) o);
		else
			return false;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(getUnixMillis());
	}

	/**
	 * Computes this minus otherDate. Units 0 to 4 divide elapsed milliseconds, truncating toward
	 * zero: 36 hours is 1 day and -36 hours is -1. Units 6 to 8 compare calendar fields instead,
	 * so Dec 31 to Jan 1 of the next year counts as 1 month, 1 quarter and 1 year. Any other code
	 * throws DateException.
	 */
	public long diffInUnits(DateTime otherDate, int unitType) throws DateException {
		ensureCalendar();
		otherDate.ensureCalendar();

		long diff = calendar.getTimeInMillis() - otherDate.calendar.getTimeInMillis();

		switch (unitType) {
		case 0: // days
			return diff / (1000 * 60 * 60 * 24);

		case 1: // hours
			return diff / (1000 * 60 * 60);

		case 2: // minutes
			return diff / (1000 * 60);

		case 3: // seconds
			return diff / (1000);

		case 4: // milliseconds
			return diff;

		case 5: // weeks
			// Adds or subtracts one hour when exactly one of the two dates is in daylight time in
			// the default zone, before the week division.
			boolean origInDst = TimeZone.getDefault().inDaylightTime(getDate());
			boolean destInDst = TimeZone.getDefault().inDaylightTime(otherDate.getDate());
			if (origInDst && !destInDst) {
				diff += 60 * 60 * 1000;
			} else if (!origInDst && destInDst) {
				diff -= 60 * 60 * 1000;
			}
			// count the partial week when the weekdays cross
			if (diff > 0 && getDayOfWeek() < otherDate.getDayOfWeek()) {
				// Monday 2024-01-15 minus Friday 2024-01-05 is 10 days, 10 / 7 = 1, and weekday 1
				// < 5 adds one, giving 2.
				return (diff / (1000 * 60 * 60 * 24 * 7)) + 1;
			} else if (diff < 0 && getDayOfWeek() > otherDate.getDayOfWeek()) {
				return (diff / (1000 * 60 * 60 * 24 * 7)) - 1;
			}

			return diff / (1000 * 60 * 60 * 24 * 7);

		case 6: // months
			// Jan 2025 against Dec 2024 gives (1 - 12) + 1 × 12 = 1.
			return (getMonth() - otherDate.getMonth()) + (getYear() - otherDate.getYear()) * 12;

		case 7: // quarters
			// Same field arithmetic with four quarters per year: Q1 2025 against Q4 2024 gives (1
			// - 4) + 4 = 1.
			return (getQuarter() - otherDate.getQuarter()) + (getYear() - otherDate.getYear()) * 4;

		case 8: // years
			return getYear() - otherDate.getYear();

		default:
			throw new DateException("An unsupported interval type was specified.");
		}
	}

	/**
	 * Converts the pattern with toJavaPattern and formats in the US locale without a UTC switch,
	 * through formatWithUtcFlag, formatWithLocale and formatWith.
	 */
	public String format(String formatString) {
		return formatWithUtcFlag(formatString, false);
	}

	public String formatWithLocale(String formatString, boolean toUtc, Locale locale) {
		return formatWith(formatString, toUtc, true, locale);
	}

	public String formatWith(String formatString, boolean toUtc, boolean convert, Locale locale) {
		return formatWithZone(formatString, toUtc, convert, locale, null);
	}

	/**
	 * An empty pattern means defaultFormat. One-letter codes pick a cached formatter or a fixed
	 * pattern, UNIX, UNIXMILIS and file return numbers as text, and anything else is a pattern
	 * given its own formatter. The zone is then chosen from timeZone, toUtc or the calendar's own
	 * zone, and restored after formatting whenever it was changed.
	 */
	public String formatWithZone(String formatString, boolean toUtc, boolean convert, Locale locale, String timeZone) {
		if (StringUtils.isNullOrEmpty(formatString)) {
			formatString = defaultFormat;
		}

		DateFormat formatter = null;
		String result = null;
		boolean adjusted = false;
		// Built once per thread; the indexes used below follow the layout in initStandardFormats.
		DateFormat[] standardFormats = initStandardFormats();
		DateTime adjustedDate = null;
		// After this call date is null, so the source below is the calendar unless a converted
		// copy was made.
		ensureCalendar();

		// d or short gives the short date (16), D or full the full date (19), f full date with
		// short time (12), F full date with medium time (13), g short date and time (0), G short
		// date with medium time (1); these cached formatters use the default locale, not the
		// locale argument.
		if (formatString.equals("d") || formatString.equalsIgnoreCase("short"))
			formatter = standardFormats[16];
		else if (formatString.equals("D") || formatString.equalsIgnoreCase("full"))
			formatter = standardFormats[19];
		else if (formatString.equals("f"))
			formatter = standardFormats[12];
		else if (formatString.equals("F"))
			formatter = standardFormats[13];
		else if (formatString.equals("g"))
			formatter = standardFormats[0];
		else if (formatString.equals("G"))
			formatter = standardFormats[1];
		else if (formatString.equalsIgnoreCase("r")) {
			// Fixed English pattern with a zone name, rendered in UTC unless a timeZone argument
			// overrides it below.
			formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", new DateFormatSymbols(Locale.ENGLISH));
			toUtc = true;
		} else if (formatString.equals("s"))
			formatter = formatFor("yyyy-MM-dd'T'HH:mm:ss", locale);
		else if (formatString.equals("t"))
			formatter = standardFormats[20];
		else if (formatString.equals("T"))
			formatter = standardFormats[21];
		else if (formatString.equals("u")) {
			// The 'Z' is literal text, so toUtc is forced to make the clock fields match it.
			formatter = formatFor("yyyy-MM-dd HH:mm:ss'Z'", locale);
			toUtc = true;
		} else if (formatString.equals("U")) {
			formatter = standardFormats[13];
			toUtc = true;
		} else if (StringUtils.equalsIgnoreCase(formatString, "UNIX")) {
			// Whole seconds, truncated toward zero: 1500 ms gives '1'.
			return getUnixSeconds() + "";
		} else if (StringUtils.equalsIgnoreCase(formatString, "UNIXMILIS")) {
			return getUnixMillis() + "";
		} else if (formatString.toLowerCase().equals("file")) {
			// File ticks from the calendar's milliseconds plus nanos / 100: 456700 ns adds 4567
			// ticks.
			return StringUtils.valueOf(unixMillisToFileTicks(calendar.getTimeInMillis(), nanos / 100));
		} else {
			String tempFormat = formatString;

			if (convert) {
				formatString = toJavaPattern(formatString);
				// A source pattern ending in Z is cut at the first Z of the converted pattern and
				// given a literal 'Z', and the value is converted to UTC first unless it is
				// already a shifted timestamp. 'yyyy-MM-dd HH:mm:ssZ' becomes 'yyyy-MM-dd
				// HH:mm:ssZZZ' and then 'yyyy-MM-dd HH:mm:ss'Z''.
				if (tempFormat.endsWith("Z")) {
					int i = formatString.indexOf('Z');
					formatString = formatString.substring(0, i) + "'Z'";
					adjusted = timestampFlag;
					if (!adjusted) {
						adjustedDate = toUtc();
						adjusted = true;
					}
				}
			}

			// Fraction fields are replaced by literal digits before SimpleDateFormat sees them,
			// since its S letter counts milliseconds and cannot show finer digits. The longest run
			// of up to nine S is found: for 123 ms and 456700 ns the digits are 123456700, and
			// '.SSSSSSS' becomes '.1234567'.
			if (formatString.contains(".S")) {

				String sep = ".SSSSSSSSS";

				while (sep.length() > 1 && !formatString.contains(sep))
					sep = sep.substring(0, sep.length() - 1);

				if (sep.length() > 1) {
					String digits = String.format("%03d", getMillisecond()) + String.format("%06d", this.nanos);
					formatString = formatString.replace(sep, "." + digits.substring(0, sep.length() - 1));
				}
			}
			// A non-null locale gets a new formatter for this call; null uses the shared US
			// formatter from formatFor.
			if (locale != null)
				formatter = new SimpleDateFormat(formatString, locale);
			else
				formatter = formatFor(formatString, Locale.US);
		}

		TimeZone old = null;

		if (adjusted && formatString.equals("u")) { // Leave timestamp to local
													// timezone but adjust it
													// from UTC to local with a
													// "Z"
			adjustedDate = toLocal();
		} else if (!StringUtils.isNullOrEmpty(timeZone)) {
			// getTimeZoneById throws before setTimeZone runs, so on failure the formatter keeps
			// its zone and old is cleared so nothing is restored.
			try {
				old = formatter.getTimeZone();
				formatter.setTimeZone(getTimeZoneById(timeZone));
			} catch (Exception ex) {
				old = null;
			}
		} else if (!adjusted && toUtc) { // convert to UTC when requested
			// Explicit UTC request, skipped when the trailing-Z case already converted the value.
			old = formatter.getTimeZone();
			formatter.setTimeZone(gmtZone);
		} else if (calendar.getTimeZone().equals(gmtZone)) { // calendar already in UTC
			old = formatter.getTimeZone();
			formatter.setTimeZone(gmtZone);
		}

		// The copy made for the trailing-Z case takes precedence over this instance.
		if (adjustedDate != null) {
			if (adjustedDate.date != null)
				result = formatter.format(adjustedDate.date);
			else
				result = formatter.format(adjustedDate.calendar.getTime());
		} else if (date != null) {
			result = formatter.format(date);
		} else {
			result = formatter.format(calendar.getTime());
		}

		// Puts the previous zone back, since the cached and per-thread formatters are reused by
		// later calls on this thread.
		if (old != null)
			formatter.setTimeZone(old);

		if (formatString.endsWith("zzz") || formatString.endsWith("ZZZ")) { // insert a ":" within the zone offset
			// With 'ZZZ' the last two characters are the offset minutes: '+0530' becomes '+05:30'.
			result = result.substring(0, result.length() - 2) + ":" + result.substring(result.length() - 2);
		}

		return result;
	}

	public String formatWithUtcFlag(String formatString, boolean toUtc) {
		return formatWithLocale(formatString, toUtc, Locale.US);
	}

	@Override
	public String toString() {
		// Goes through format, so defaultFormat is converted and gets the colon in its offset.
		return format(defaultFormat);
	}

	/**
	 * A value already marked as shifted comes back unchanged.
	 */
	public DateTime toUtc() {
		return convertTimeZone(null);
	}

	/**
	 * Returns a marked copy with a shifted instant: with null, the shift makes default-zone fields
	 * show the UTC wall clock; with a zone, which must be a TimeZone, the instant moves back by
	 * that zone's offset. Marked values are returned as they are, so shifts do not stack.
	 */
	public DateTime convertTimeZone(Object timeZone) {
		if (timestampFlag) {
			return this;
		} else {
			ensureCalendar();
		}

		Calendar localCal = Calendar.getInstance();
		java.util.Date d = null;

		// UTC fields are read from a GMT calendar and fed to the Timestamp field constructor,
		// which takes year - 1900 and nanos and reads the fields in the default zone. With a UTC+2
		// default zone, 10:00 UTC yields a Timestamp for 10:00 local, which is 08:00 UTC.
		if (timeZone == null) {
			localCal.setTimeZone(gmtZone);
			localCal.setTimeInMillis(calendar.getTimeInMillis());
			d = new java.sql.Timestamp(localCal.get(Calendar.YEAR) - 1900, localCal.get(Calendar.MONTH), localCal.get(Calendar.DATE), localCal.get(Calendar.HOUR_OF_DAY), localCal.get(Calendar.MINUTE),
					localCal.get(Calendar.SECOND), localCal.get(Calendar.MILLISECOND) * 1000000);
		} else {
			localCal.setTimeZone((TimeZone) timeZone);
			localCal.setTime(calendar.getTime());
			// Offset of the target zone at this instant, including DST; for a UTC+5 zone, 10:00
			// UTC becomes 05:00 UTC.
			int offset = -1 * (localCal.get(Calendar.ZONE_OFFSET) + localCal.get(Calendar.DST_OFFSET));
			localCal.add(Calendar.MILLISECOND, offset);
			d = localCal.getTime();
		}
		DateTime pd = new DateTime(d, true);

		// Copied because the Timestamp path carries only whole milliseconds, so the new instance's
		// own nanos come out as 0.
		if (nanos > 0) {
			pd.setNanos(nanos);
		}

		return pd;
	}

	/**
	 * Reverses convertTimeZone(null) for marked values; unmarked values come back unchanged. The
	 * instant moves forward by the default zone's offset and is rebuilt from default-zone fields
	 * into an unmarked value.
	 */
	public DateTime toLocal() {
		if (!timestampFlag) {
			return this;
		} else {
			ensureCalendar();
		}

		Calendar localCal = Calendar.getInstance();
		localCal.setTimeZone(TimeZone.getDefault());
		localCal.setTime(calendar.getTime());
		// With UTC+2, a marked 08:00 UTC reads as 10:00 local, plus 2 hours gives fields of 12:00,
		// and the Timestamp built from 12:00 local is 10:00 UTC again.
		localCal.add(Calendar.MILLISECOND, localCal.get(Calendar.ZONE_OFFSET) + localCal.get(Calendar.DST_OFFSET));
		Timestamp ts = new java.sql.Timestamp(localCal.get(Calendar.YEAR) - 1900, localCal.get(Calendar.MONTH), localCal.get(Calendar.DATE), localCal.get(Calendar.HOUR_OF_DAY), localCal.get(Calendar.MINUTE),
				localCal.get(Calendar.SECOND), localCal.get(Calendar.MILLISECOND) * 1000000);
		DateTime pd = new DateTime(ts, false);

		if (nanos > 0) {
			pd.setNanos(nanos);
		}

		return pd;
	}

	// shifts the date by the local zone offset minus the given offset
	public DateTime withOffset(int hoursFromUtc, int minutesOffset, int secondsOffset) {
		// With a UTC+2 local zone and withOffset(5, 0, 0): offset = 7,200,000 - 18,000,000 =
		// -10,800,000, so the instant moves back 3 hours; the result is not marked.
		ensureCalendar();

		Calendar localCal = Calendar.getInstance();
		localCal.setTime(calendar.getTime());

		int offset = localCal.get(Calendar.ZONE_OFFSET) + localCal.get(Calendar.DST_OFFSET);
		int changeOffset = (hoursFromUtc * 3600000) + (minutesOffset * 60000) + (secondsOffset * 1000);
		offset -= changeOffset;

		localCal.add(Calendar.MILLISECOND, offset);

		DateTime pd = new DateTime(localCal.getTime());

		if (nanos > 0) {
			pd.setNanos(nanos);
		}

		return pd;
	}

	/**
	 * Default-locale short date through the 'd' code.
	 */
	public String toShortDateString() {
		return format("d");
	}

	/**
	 * Ticks run 10,000 per millisecond plus nanos / 100. Marked values get the calendar zone's
	 * offset added back, undoing the shift from convertTimeZone(null).
	 */
	public long getTicks() {
		ensureCalendar();
		int zoneOffset = 0;
		if (timestampFlag)
			zoneOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
		return unixMillisToTicks(calendar.getTimeInMillis() + zoneOffset, nanos / 100);
	}

	/**
	 * Era year, so 1 BC reads as 1; yearOf is the helper that gives the signed form.
	 */
	public int getYear() {
		ensureCalendar();
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Moves a copy to the Thursday of its Monday-based week and returns that Thursday's year:
	 * Monday 2024-12-30 has ISO weekday 1, plus 3 days is Thursday 2025-01-02, so the week-year is
	 * 2025.
	 */
	public int getIsoWeekYear() {

		DateTime isoDate = new DateTime(getTicks());
		isoDate.addDays(4 - isoDate.getIsoDayOfWeek());
		return isoDate.getYear();

	}

	/**
	 * Months 1-3 give 1, 4-6 give 2, 7-9 give 3 and 10-12 give 4.
	 */
	public int getQuarter() {
		int month = getMonth();
		if (month >= 10)
			return 4;

		if (month >= 7)
			return 3;

		if (month >= 4)
			return 2;

		return 1;
	}

	public int getMonth() {
		ensureCalendar();
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDayOfMonth() {
		ensureCalendar();
		return calendar.get(Calendar.DATE);
	}

	/**
	 * 0 for Sunday through 6 for Saturday, from Calendar's 1-based SUNDAY.
	 */
	public int getDayOfWeek() {
		ensureCalendar();
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 1 for Monday through 7 for Sunday.
	 */
	public int getIsoDayOfWeek() {
		int day = getDayOfWeek();
		if (day == 0)
			day = 7;
		return day;
	}

	/**
	 * Follows the locale's first day of week and the 7-day minimum from applyMinimalDays, so week
	 * 1 is the first full week of the year.
	 */
	public int getWeekOfYear() {
		ensureCalendar();
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Year that WEEK_OF_YEAR belongs to under the same week settings.
	 */
	public int getWeekYear() {
		ensureCalendar();
		return calendar.getWeekYear();
	}

	public int getIsoWeekOfYear() {
		// Friday 2021-01-01 gives (1 - 5 + 10) / 7 = 0, so the last week of 2020 is used: Thursday
		// 2020-12-31 gives (366 - 4 + 10) / 7 = 53.
		int w = (getDayOfYear() - getIsoDayOfWeek() + 10) / 7;
		if (w == 0) { // if wk not in current year, use last wk of last year or
						// first wk of next
			return new DateTime(getYear() - 1, 12, 31, 0, 0, 0).getIsoWeekOfYear();
		} else if (w == 53 && getIsoWeekYear() != getYear()) {
			// Monday 2024-12-30 gives (365 - 1 + 10) / 7 = 53, but its ISO week-year is 2025, so
			// it belongs to week 1.
			return 1;
		} else {
			return w;
		}
	}

	public int getDayOfYear() {
		ensureCalendar();
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Uses the actual maximum for the current month and year: February 2024 gives 29.
	 */
	public int getDaysInMonth() {
		ensureCalendar();
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		ensureCalendar();
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		ensureCalendar();
		return calendar.get(Calendar.MINUTE);
	}

	public int getSecond() {
		ensureCalendar();
		return calendar.get(Calendar.SECOND);
	}

	public int getMillisecond() {
		ensureCalendar();
		return calendar.get(Calendar.MILLISECOND);
	}

	/**
	 * Returns the held Date itself while no calendar exists, otherwise a new Date from the
	 * calendar; it does not call ensureCalendar.
	 */
	public Date getDate() {
		if (date != null)
			return date;
		return calendar.getTime();
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getFlags() {
		return flags;
	}

	/**
	 * Normalizes with no pattern, so the offset rewrite is not gated on a Z.
	 */
	private static String normalizeZone(String dateString) {
		return normalizeTimestamp(dateString, null);
	}

	/**
	 * Trims the string, brings a fraction after a time to exactly three digits, and turns a
	 * trailing offset into the four-digit form +hhmm. Strings of ten characters or fewer only get
	 * trimmed; null and empty input come back unchanged.
	 */
	private static String normalizeTimestamp(String dateString, String fmt) {
		if (StringUtils.isNullOrEmpty(dateString))
			return dateString;

		dateString = dateString.trim();

		// pad or cut sub-second digits to three, i.e. '.07' becomes '.070',
		// since SimpleDateFormat reads them as a count of milliseconds
		if (dateString.length() > 10) {
			// Skipped for strings that StringUtils.isNumeric accepts with its flag true but
			// rejects with false.
			boolean isNum = StringUtils.isNumeric(dateString, true) && !StringUtils.isNumeric(dateString, false);

			if (!isNum) {
				// idx points just past the last '.' or ','; a fraction is rewritten only when a
				// ':' sits three or four places earlier, as in ':00.07' or ':5.07', so '01.02.2020
				// 10:00' is left alone.
				int idx = Math.max(dateString.lastIndexOf('.'), dateString.lastIndexOf(',')) + 1;
				if (idx > 3) {
					// check for time sep followed by sub-seconds
					if (dateString.charAt(idx - 4) == ':' || dateString.charAt(idx - 3) == ':') {
						StringBuilder n = new StringBuilder();
						int i = idx, x = 0;

						// Keeps up to three digits but counts all of them in x: '.1234567' becomes
						// '.123', and text after the digits, such as an offset, is kept.
						while (i < dateString.length() && dateString.charAt(i) >= '0' && dateString.charAt(i) <= '9') {
							if (n.length() < 3) {
								n.append(dateString.charAt(i));
							}
							i++;
							x++;
						}
						int pad = 3 - n.length();
						for (i = 0; i < pad; i++) {
							n.append('0');
						}
						// Rewrites only when digits were dropped or zeros added; exactly three
						// digits leave the string as it is.
						if (x > n.length() || pad > 0) {
							dateString = dateString.substring(0, idx) + n.toString() + (idx + x < dateString.length() ? dateString.substring(idx + x) : "");
						}
					}
				}
			}
		}

		// check for timezone format, remove ":" in TZO, i.e. -08:00 becomes
		// -0800
		if (dateString.length() > 10 && (fmt == null || StringUtils.contains(fmt, "Z", true))) {
			// val is the last six characters; the positions of its last sign and last colon choose
			// the rewrite.
			String val = dateString.substring(dateString.length() - 6);
			int posGmtOffset = val.lastIndexOf("+");
			int negGmtOffset = val.lastIndexOf("-");
			int colonPos = val.lastIndexOf(":");

			if (posGmtOffset == 4 || negGmtOffset == 4) {
				// single-digit hour without minutes, i.e: '+5'
				val = val.substring(0, 5) + "0" + val.substring(5) + ("00");
				// '...10:00:00+5' has val '0:00+5', which becomes '0:00+0500'.
				dateString = dateString.substring(0, dateString.length() - 6) + val;
			} else if (posGmtOffset == 3 || negGmtOffset == 3) {
				// assume minutes are "00"
				val += "00";
				// '...10:00:00-08' has val ':00-08', which becomes ':00-0800'.
				dateString = dateString.substring(0, dateString.length() - 6) + val;
			} else if ((posGmtOffset == 1 || negGmtOffset == 1) && colonPos == 3) {
				// insert zero and remove colon
				val = val.substring(0, 2) + "0" + val.substring(2, 3) + val.substring(4);
				// '0+5:30' becomes '0+0530'.
				dateString = dateString.substring(0, dateString.length() - 6) + val;
			} else if ((posGmtOffset == 0 || negGmtOffset == 0) && colonPos == 3) {
				// remove colon unless the offset follows "GMT"
				if (!"GMT".equals(dateString.substring(dateString.length() - 9, dateString.length() - 6))) {
					// '-08:00' becomes '-0800'; after 'GMT' the colon is kept, the form the
					// general zone letter parses as GMT-08:00.
					val = val.substring(0, 3) + val.substring(4);
					dateString = dateString.substring(0, dateString.length() - 6) + val;
				}
			} else if (val.charAt(val.length() - 1) == 'Z') {
				// convert Z to +0000
				val = val.substring(0, 5) + "+0000";
				// Reached only when no sign case matched: '00:00Z' becomes '00:00+0000'.
				dateString = dateString.substring(0, dateString.length() - 6) + val;
			}
		}

		return dateString;
	}

	/**
	 * Seconds times 1000, then the millisecond path.
	 */
	public static DateTime fromUnixSeconds(long unixDate, boolean toLocal) {
		return fromUnixMillis(unixDate * 1000, toLocal);
	}

	/**
	 * The 1970 fields are replaced by setTimeInMillis. toLocal shows the instant in the default
	 * zone; otherwise toUtc returns a marked copy whose default-zone fields show UTC.
	 */
	public static DateTime fromUnixMillis(long unixDate, boolean toLocal) {
		DateTime d = new DateTime(1970, 1, 1, 0, 0, 0, 0);

		d.calendar.setTimeZone(gmtZone);
		d.calendar.setTimeInMillis(unixDate);

		if (toLocal) {
			d.calendar.setTimeZone(TimeZone.getDefault());
		} else {
			d = d.toUtc();
		}

		return d;
	}

	/**
	 * Ticks become an instant through DateTime(long, false); the zone handling is the same as in
	 * fromUnixMillis.
	 */
	public static DateTime fromTicks(long ticks, boolean toLocal) {
		DateTime d = new DateTime(ticks, false);

		d.calendar.setTimeZone(gmtZone);

		if (toLocal) {
			d.calendar.setTimeZone(TimeZone.getDefault());
		} else {
			d = d.toUtc();
		}

		return d;
	}

	/**
	 * Integer division truncates toward zero: -1500 ms gives -1, not -2.
	 */
	public long getUnixSeconds() {
		return getUnixMillis() / 1000;
	}

	public long getUnixMillis() {
		ensureCalendar();
		return calendar.getTimeInMillis();
	}

	/**
	 * Starts from new DateTime() and overwrites every field, cloning the calendar and date so add
	 * calls on the copy leave the source alone.
	 */
	@Override
	public Object clone() {
		DateTime clonedObj = new DateTime();
		clonedObj.flags = this.flags;
		clonedObj.calendar = this.calendar == null ? null : (GregorianCalendar) this.calendar.clone();
		clonedObj.date = this.date == null ? null : (Date) this.date.clone();
		clonedObj.timestampFlag = this.timestampFlag;
		clonedObj.nanos = this.nanos;
		return clonedObj;
	}

	/**
	 * Reads values such as 'Date(1577836800000+0200)': milliseconds, then an optional hhmm offset.
	 * With dontSwap false, the offset's hours are added to the instant and the local shift is
	 * undone; on any exception a tick-zero value in GMT is returned instead of throwing.
	 */
	public static DateTime parseJsonDate(String value, boolean dontSwap) {
		DateTime d;
		try {
			int start, end;
			String nonSwapped = value;
			// Takes the text between 'Date(' and the first ')'; without 'Date(' the whole value is
			// used.
			start = value.indexOf("Date(");

			if (start >= 0) {
				end = value.indexOf(")");
				nonSwapped = value.substring(start + 5, end);
			}

			long offset = 0;
			boolean utc = true;
			// A '+' marks an offset; otherwise a '-' after the first character does, while a '-'
			// at position 0 is the number's own sign, so '-1000' is -1000 ms.
			int signPos = nonSwapped.lastIndexOf("+");

			if (signPos < 0) {
				signPos = nonSwapped.lastIndexOf("-");
			} else
				utc = false;

			if (signPos > 0) {
				offset = StringUtils.toLong(nonSwapped.substring(0, signPos), 0L);
			} else {
				offset = StringUtils.toLong(nonSwapped, 0L);
			}

			// Milliseconds become ticks here and back in the constructor, so the constant cancels
			// and the instant is offset ms; local = true then moves it back by the default zone's
			// offset.
			d = new DateTime((62135596800000L + offset) * 10000, false, true);
			// Offset at this instant, compared after the hour shift to catch a DST change in
			// between.
			int dOffset = d.calendar.getTimeZone().getOffset(d.calendar.getTime().getTime());

			if (signPos > 0) {
				// Skips the '+' so the digits alone are read; a '-' stays and makes the number
				// negative.
				if (!utc)
					signPos++;
				int hourOffset = StringUtils.toInt(nonSwapped.substring(signPos)); // hhmm offset from UTC
				// hhmm divided by 100 gives whole hours: '+0200' reads as 200 and adds 2 hours.
				d.addHours(hourOffset / 100);
			}

			int dNewOffset = d.calendar.getTimeZone().getOffset(d.calendar.getTime().getTime());

			// When the zone offset differs before and after the hour shift, such as across a DST
			// change, the difference is added to the instant.
			if (dNewOffset != dOffset) {
				int diff = (dOffset - dNewOffset);
				d.addMillis(diff);
			}

			if (!dontSwap) { // Json dates are always UTC so time changes when moving to local time zone
				// Adds back the offset the local constructor subtracted, so with dontSwap false
				// and '+0200' the result is offset ms plus 2 hours.
				d.addMillis(dNewOffset);
			}

			return d;
		} catch (Exception dpex) {
			// Tick count zero, in GMT.
			d = new DateTime(0, false, false);
		}

		return d;
	}

	/**
	 * TimeZone.getTimeZone returns GMT for ids it does not know, so a GMT result for any other
	 * name triggers the lookup tables. 'GMT' is matched in any case but 'UTC' only in that exact
	 * case, so 'utc' goes through resolveTimeZoneId. Names found in neither place end in
	 * DateException, from resolveTimeZoneId or from the recheck below.
	 */
	public static TimeZone getTimeZoneById(String timezone) throws CoreException {
		TimeZone tz = TimeZone.getTimeZone(timezone);

		// resolve Windows zone names when the id is not recognized
		if (!timezone.equalsIgnoreCase("GMT") && !timezone.equals("UTC") && tz.getID().equals("GMT")) {
			tz = TimeZone.getTimeZone(resolveTimeZoneId(timezone));
			if (tz.getID().equals("GMT")) {
				throw new DateException("Unable to resolve the timezone \"" + timezone + "\" to one recognized by the system.");
			}
		}

		return tz;
	}

	/**
	 * Fills the four static maps once, from the static initializer; no other method here writes to
	 * them.
	 */
	private static void initZoneTables() {
		ianaToWindows.put("Africa/Abidjan", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Accra", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Addis_Ababa", "E. Africa Standard Time");
		ianaToWindows.put("Africa/Algiers", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/Asmara", "E. Africa Standard Time");
		ianaToWindows.put("Africa/Asmera", "E. Africa Standard Time");
		ianaToWindows.put("Africa/Bamako", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Bangui", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/Banjul", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Bissau", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Blantyre", "South Africa Standard Time");
		ianaToWindows.put("Africa/Brazzaville", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/Bujumbura", "South Africa Standard Time");
		ianaToWindows.put("Africa/Cairo", "Egypt Standard Time");
		ianaToWindows.put("Africa/Casablanca", "Morocco Standard Time");
		ianaToWindows.put("Africa/Ceuta", "Romance Standard Time");
		ianaToWindows.put("Africa/Conakry", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Dakar", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Dar_es_Salaam", "E. Africa Standard Time");
		ianaToWindows.put("Africa/Djibouti", "E. Africa Standard Time");
		ianaToWindows.put("Africa/Douala", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/El_Aaiun", "Morocco Standard Time");
		ianaToWindows.put("Africa/Freetown", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Gaborone", "South Africa Standard Time");
		ianaToWindows.put("Africa/Harare", "South Africa Standard Time");
		ianaToWindows.put("Africa/Johannesburg", "South Africa Standard Time");
		ianaToWindows.put("Africa/Juba", "E. Africa Standard Time");
		ianaToWindows.put("Africa/Kampala", "E. Africa Standard Time");
		ianaToWindows.put("Africa/Khartoum", "E. Africa Standard Time");
		ianaToWindows.put("Africa/Kigali", "South Africa Standard Time");
		ianaToWindows.put("Africa/Kinshasa", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/Lagos", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/Libreville", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/Lome", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Luanda", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/Lubumbashi", "South Africa Standard Time");
		ianaToWindows.put("Africa/Lusaka", "South Africa Standard Time");
		ianaToWindows.put("Africa/Malabo", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/Maputo", "South Africa Standard Time");
		ianaToWindows.put("Africa/Maseru", "South Africa Standard Time");
		ianaToWindows.put("Africa/Mbabane", "South Africa Standard Time");
		ianaToWindows.put("Africa/Mogadishu", "E. Africa Standard Time");
		ianaToWindows.put("Africa/Monrovia", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Nairobi", "E. Africa Standard Time");
		ianaToWindows.put("Africa/Ndjamena", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/Niamey", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/Nouakchott", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Ouagadougou", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Porto-Novo", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/Sao_Tome", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Timbuktu", "Greenwich Standard Time");
		ianaToWindows.put("Africa/Tripoli", "Libya Standard Time");
		ianaToWindows.put("Africa/Tunis", "W. Central Africa Standard Time");
		ianaToWindows.put("Africa/Windhoek", "Namibia Standard Time");
		ianaToWindows.put("America/Adak", "Aleutian Standard Time");
		ianaToWindows.put("America/Anchorage", "Alaskan Standard Time");
		ianaToWindows.put("America/Anguilla", "SA Western Standard Time");
		ianaToWindows.put("America/Antigua", "SA Western Standard Time");
		ianaToWindows.put("America/Araguaina", "Tocantins Standard Time");
		ianaToWindows.put("America/Argentina/Buenos_Aires", "Argentina Standard Time");
		ianaToWindows.put("America/Argentina/Catamarca", "Argentina Standard Time");
		ianaToWindows.put("America/Argentina/ComodRivadavia", "Argentina Standard Time");
		ianaToWindows.put("America/Argentina/Cordoba", "Argentina Standard Time");
		ianaToWindows.put("America/Argentina/Jujuy", "Argentina Standard Time");
		ianaToWindows.put("America/Argentina/La_Rioja", "Argentina Standard Time");
		ianaToWindows.put("America/Argentina/Mendoza", "Argentina Standard Time");
		ianaToWindows.put("America/Argentina/Rio_Gallegos", "Argentina Standard Time");
		ianaToWindows.put("America/Argentina/Salta", "Argentina Standard Time");
		ianaToWindows.put("America/Argentina/San_Juan", "Argentina Standard Time");
		ianaToWindows.put("America/Argentina/San_Luis", "Argentina Standard Time");
		ianaToWindows.put("America/Argentina/Tucuman", "Argentina Standard Time");
		ianaToWindows.put("America/Argentina/Ushuaia", "Argentina Standard Time");
		ianaToWindows.put("America/Aruba", "SA Western Standard Time");
		ianaToWindows.put("America/Asuncion", "Paraguay Standard Time");
		ianaToWindows.put("America/Atikokan", "SA Eastern Standard Time");
		ianaToWindows.put("America/Atka", "Aleutian Standard Time");
		ianaToWindows.put("America/Bahia", "Bahia Standard Time");
		ianaToWindows.put("America/Bahia_Banderas", "Central Standard Time (Mexico)");
		ianaToWindows.put("America/Barbados", "SA Western Standard Time");
		ianaToWindows.put("America/Belem", "SA Eastern Standard Time");
		ianaToWindows.put("America/Belize", "Central America Standard Time");
		ianaToWindows.put("America/Blanc-Sablon", "SA Western Standard Time");
		ianaToWindows.put("America/Boa_Vista", "SA Western Standard Time");
		ianaToWindows.put("America/Bogota", "SA Pacific Standard Time");
		ianaToWindows.put("America/Boise", "Mountain Standard Time");
		ianaToWindows.put("America/Buenos_Aires", "Argentina Standard Time");
		ianaToWindows.put("America/Cambridge_Bay", "Mountain Standard Time");
		ianaToWindows.put("America/Campo_Grande", "Central Brazilian Standard Time");
		ianaToWindows.put("America/Cancun", "Eastern Standard Time (Mexico)");
		ianaToWindows.put("America/Caracas", "Venezuela Standard Time");
		ianaToWindows.put("America/Catamarca", "Argentina Standard Time");
		ianaToWindows.put("America/Cayenne", "SA Eastern Standard Time");
		ianaToWindows.put("America/Cayman", "SA Pacific Standard Time");
		ianaToWindows.put("America/Chicago", "Central Standard Time");
		ianaToWindows.put("America/Chihuahua", "Mountain Standard Time (Mexico)");
		ianaToWindows.put("America/Coral_Harbour", "SA Pacific Standard Time");
		ianaToWindows.put("America/Cordoba", "Argentina Standard Time");
		ianaToWindows.put("America/Costa_Rica", "Central America Standard Time");
		ianaToWindows.put("America/Creston", "US Mountain Standard Time");
		ianaToWindows.put("America/Cuiaba", "Central Brazilian Standard Time");
		ianaToWindows.put("America/Curacao", "SA Western Standard Time");
		ianaToWindows.put("America/Danmarkshavn", "UTC");
		ianaToWindows.put("America/Dawson", "Pacific Standard Time");
		ianaToWindows.put("America/Dawson_Creek", "US Mountain Standard Time");
		ianaToWindows.put("America/Denver", "Mountain Standard Time");
		ianaToWindows.put("America/Detroit", "Eastern Standard Time");
		ianaToWindows.put("America/Dominica", "SA Western Standard Time");
		ianaToWindows.put("America/Edmonton", "Mountain Standard Time");
		ianaToWindows.put("America/Eirunepe", "SA Pacific Standard Time");
		ianaToWindows.put("America/El_Salvador", "Central America Standard Time");
		ianaToWindows.put("America/Ensenada", "SA Pacific Standard Time");
		ianaToWindows.put("America/Fort_Wayne", "Eastern Standard Time");
		ianaToWindows.put("America/Fort_Nelson", "US Mountain Standard Time");
		ianaToWindows.put("America/Fortaleza", "SA Eastern Standard Time");
		ianaToWindows.put("America/Glace_Bay", "Atlantic Standard Time");
		ianaToWindows.put("America/Godthab", "Greenland Standard Time");
		ianaToWindows.put("America/Goose_Bay", "Atlantic Standard Time");
		ianaToWindows.put("America/Grand_Turk", "Turks And Caicos Standard Time");
		ianaToWindows.put("America/Grenada", "SA Western Standard Time");
		ianaToWindows.put("America/Guadeloupe", "SA Western Standard Time");
		ianaToWindows.put("America/Guatemala", "Central America Standard Time");
		ianaToWindows.put("America/Guayaquil", "SA Pacific Standard Time");
		ianaToWindows.put("America/Guyana", "SA Western Standard Time");
		ianaToWindows.put("America/Halifax", "Atlantic Standard Time");
		ianaToWindows.put("America/Havana", "Cuba Standard Time");
		ianaToWindows.put("America/Hermosillo", "US Mountain Standard Time");
		ianaToWindows.put("America/Indiana/Indianapolis", "Eastern Standard Time");
		ianaToWindows.put("America/Indiana/Knox", "Central Standard Time");
		ianaToWindows.put("America/Indiana/Marengo", "US Eastern Standard Time");
		ianaToWindows.put("America/Indiana/Petersburg", "Eastern Standard Time");
		ianaToWindows.put("America/Indiana/Tell_City", "Central Standard Time");
		ianaToWindows.put("America/Indiana/Vevay", "US Eastern Standard Time");
		ianaToWindows.put("America/Indiana/Vincennes", "Eastern Standard Time");
		ianaToWindows.put("America/Indiana/Winamac", "Eastern Standard Time");
		ianaToWindows.put("America/Indianapolis", "US Eastern Standard Time");
		ianaToWindows.put("America/Inuvik", "Mountain Standard Time");
		ianaToWindows.put("America/Iqaluit", "Eastern Standard Time");
		ianaToWindows.put("America/Jamaica", "SA Pacific Standard Time");
		ianaToWindows.put("America/Jujuy", "Argentina Standard Time");
		ianaToWindows.put("America/Juneau", "Alaskan Standard Time");
		ianaToWindows.put("America/Kentucky/Louisville", "Eastern Standard Time");
		ianaToWindows.put("America/Kentucky/Monticello", "Eastern Standard Time");
		ianaToWindows.put("America/Knox_IN", "Central America Standard Time");
		ianaToWindows.put("America/Kralendijk", "SA Western Standard Time");
		ianaToWindows.put("America/La_Paz", "SA Western Standard Time");
		ianaToWindows.put("America/Lima", "SA Pacific Standard Time");
		ianaToWindows.put("America/Los_Angeles", "Pacific Standard Time");
		ianaToWindows.put("America/Louisville", "Eastern Standard Time");
		ianaToWindows.put("America/Lower_Princes", "SA Western Standard Time");
		ianaToWindows.put("America/Maceio", "SA Eastern Standard Time");
		ianaToWindows.put("America/Managua", "Central America Standard Time");
		ianaToWindows.put("America/Manaus", "SA Western Standard Time");
		ianaToWindows.put("America/Marigot", "SA Western Standard Time");
		ianaToWindows.put("America/Martinique", "SA Western Standard Time");
		ianaToWindows.put("America/Matamoros", "Central Standard Time");
		ianaToWindows.put("America/Mazatlan", "Mountain Standard Time (Mexico)");
		ianaToWindows.put("America/Mendoza", "Argentina Standard Time");
		ianaToWindows.put("America/Menominee", "Central Standard Time");
		ianaToWindows.put("America/Merida", "Central Standard Time (Mexico)");
		ianaToWindows.put("America/Metlakatla", "Alaskan Standard Time");
		ianaToWindows.put("America/Mexico_City", "Central Standard Time (Mexico)");
		ianaToWindows.put("America/Miquelon", "Saint Pierre Standard Time");
		ianaToWindows.put("America/Moncton", "Atlantic Standard Time");
		ianaToWindows.put("America/Monterrey", "Central Standard Time (Mexico)");
		ianaToWindows.put("America/Montevideo", "Montevideo Standard Time");
		ianaToWindows.put("America/Montreal", "Eastern Standard Time");
		ianaToWindows.put("America/Montserrat", "SA Western Standard Time");
		ianaToWindows.put("America/Nassau", "Eastern Standard Time");
		ianaToWindows.put("America/New_York", "Eastern Standard Time");
		ianaToWindows.put("America/Nipigon", "Eastern Standard Time");
		ianaToWindows.put("America/Nome", "Alaskan Standard Time");
		ianaToWindows.put("America/Noronha", "UTC-02");
		ianaToWindows.put("America/North_Dakota/Beulah", "Central Standard Time");
		ianaToWindows.put("America/North_Dakota/Center", "Central Standard Time");
		ianaToWindows.put("America/North_Dakota/New_Salem", "Central Standard Time");
		ianaToWindows.put("America/Ojinaga", "Mountain Standard Time");
		ianaToWindows.put("America/Panama", "SA Pacific Standard Time");
		ianaToWindows.put("America/Pangnirtung", "Eastern Standard Time");
		ianaToWindows.put("America/Paramaribo", "SA Eastern Standard Time");
		ianaToWindows.put("America/Phoenix", "US Mountain Standard Time");
		ianaToWindows.put("America/Port-au-Prince", "Haiti Standard Time");
		ianaToWindows.put("America/Port_of_Spain", "SA Western Standard Time");
		ianaToWindows.put("America/Porto_Acre", "SA Pacific Standard Time");
		ianaToWindows.put("America/Porto_Velho", "SA Western Standard Time");
		ianaToWindows.put("America/Puerto_Rico", "SA Western Standard Time");
		ianaToWindows.put("America/Rainy_River", "Central Standard Time");
		ianaToWindows.put("America/Rankin_Inlet", "Central Standard Time");
		ianaToWindows.put("America/Recife", "SA Eastern Standard Time");
		ianaToWindows.put("America/Regina", "Canada Central Standard Time");
		ianaToWindows.put("America/Resolute", "Central Standard Time");
		ianaToWindows.put("America/Rio_Branco", "SA Pacific Standard Time");
		ianaToWindows.put("America/Rosario", "Argentina Standard Time");
		ianaToWindows.put("America/Santa_Isabel", "Pacific Standard Time (Mexico)");
		ianaToWindows.put("America/Santarem", "SA Eastern Standard Time");
		ianaToWindows.put("America/Santiago", "Pacific SA Standard Time");
		ianaToWindows.put("America/Santo_Domingo", "SA Western Standard Time");
		ianaToWindows.put("America/Sao_Paulo", "E. South America Standard Time");
		ianaToWindows.put("America/Scoresbysund", "Azores Standard Time");
		ianaToWindows.put("America/Shiprock", "US Mountain Standard Time");
		ianaToWindows.put("America/Sitka", "Alaskan Standard Time");
		ianaToWindows.put("America/St_Barthelemy", "SA Western Standard Time");
		ianaToWindows.put("America/St_Johns", "Newfoundland Standard Time");
		ianaToWindows.put("America/St_Kitts", "SA Western Standard Time");
		ianaToWindows.put("America/St_Lucia", "SA Western Standard Time");
		ianaToWindows.put("America/St_Thomas", "SA Western Standard Time");
		ianaToWindows.put("America/St_Vincent", "SA Western Standard Time");
		ianaToWindows.put("America/Swift_Current", "Canada Central Standard Time");
		ianaToWindows.put("America/Tegucigalpa", "Central America Standard Time");
		ianaToWindows.put("America/Thule", "Atlantic Standard Time");
		ianaToWindows.put("America/Thunder_Bay", "Eastern Standard Time");
		ianaToWindows.put("America/Tijuana", "Pacific Standard Time (Mexico)");
		ianaToWindows.put("America/Toronto", "Eastern Standard Time");
		ianaToWindows.put("America/Tortola", "SA Western Standard Time");
		ianaToWindows.put("America/Vancouver", "Pacific Standard Time");
		ianaToWindows.put("America/Virgin", "SA Western Standard Time");
		ianaToWindows.put("America/Whitehorse", "Pacific Standard Time");
		ianaToWindows.put("America/Winnipeg", "Central Standard Time");
		ianaToWindows.put("America/Yakutat", "Alaskan Standard Time");
		ianaToWindows.put("America/Yellowknife", "Mountain Standard Time");
		ianaToWindows.put("Antarctica/Casey", "Central Pacific Standard Time");
		ianaToWindows.put("Antarctica/Davis", "SE Asia Standard Time");
		ianaToWindows.put("Antarctica/DumontDUrville", "West Pacific Standard Time");
		ianaToWindows.put("Antarctica/Macquarie", "Central Pacific Standard Time");
		ianaToWindows.put("Antarctica/Mawson", "West Asia Standard Time");
		ianaToWindows.put("Antarctica/McMurdo", "New Zealand Standard Time");
		ianaToWindows.put("Antarctica/Palmer", "Pacific SA Standard Time");
		ianaToWindows.put("Antarctica/Rothera", "SA Eastern Standard Time");
		ianaToWindows.put("Antarctica/South_Pole", "New Zealand Standard Time");
		ianaToWindows.put("Antarctica/Syowa", "E. Africa Standard Time");
		ianaToWindows.put("Antarctica/Vostok", "Central Asia Standard Time");
		ianaToWindows.put("Arctic/Longyearbyen", "W. Europe Standard Time");
		ianaToWindows.put("Asia/Aden", "Arab Standard Time");
		ianaToWindows.put("Asia/Almaty", "Central Asia Standard Time");
		ianaToWindows.put("Asia/Amman", "Jordan Standard Time");
		ianaToWindows.put("Asia/Anadyr", "Russia Time Zone 11");
		ianaToWindows.put("Asia/Aqtau", "West Asia Standard Time");
		ianaToWindows.put("Asia/Aqtobe", "West Asia Standard Time");
		ianaToWindows.put("Asia/Ashgabat", "West Asia Standard Time");
		ianaToWindows.put("Asia/Ashkhabad", "West Asia Standard Time");
		ianaToWindows.put("Asia/Atyrau", "West Asia Standard Time");
		ianaToWindows.put("Asia/Baghdad", "Arabic Standard Time");
		ianaToWindows.put("Asia/Bahrain", "Arab Standard Time");
		ianaToWindows.put("Asia/Baku", "Azerbaijan Standard Time");
		ianaToWindows.put("Asia/Bangkok", "SE Asia Standard Time");
		ianaToWindows.put("Asia/Barnaul", "Altai Standard Time");
		ianaToWindows.put("Asia/Beirut", "Middle East Standard Time");
		ianaToWindows.put("Asia/Bishkek", "Central Asia Standard Time");
		ianaToWindows.put("Asia/Brunei", "Singapore Standard Time");
		ianaToWindows.put("Asia/Calcutta", "India Standard Time");
		ianaToWindows.put("Asia/Chita", "Transbaikal Standard Time");
		ianaToWindows.put("Asia/Choibalsan", "Ulaanbaatar Standard Time");
		ianaToWindows.put("Asia/Chongqing", "Ulaanbaatar Standard Time");
		ianaToWindows.put("Asia/Chungking", "Ulaanbaatar Standard Time");
		ianaToWindows.put("Asia/Colombo", "Sri Lanka Standard Time");
		ianaToWindows.put("Asia/Dacca", "Bangladesh Standard Time");
		ianaToWindows.put("Asia/Damascus", "Syria Standard Time");
		ianaToWindows.put("Asia/Dhaka", "Bangladesh Standard Time");
		ianaToWindows.put("Asia/Dili", "Tokyo Standard Time");
		ianaToWindows.put("Asia/Dubai", "Arabian Standard Time");
		ianaToWindows.put("Asia/Dushanbe", "West Asia Standard Time");
		ianaToWindows.put("Asia/Gaza", "West Bank Standard Time");
		ianaToWindows.put("Asia/Harbin", "China Standard Time");
		ianaToWindows.put("Asia/Hebron", "SE Asia Standard Time");
		ianaToWindows.put("Asia/Ho_Chi_Minh", "West Bank Standard Time");
		ianaToWindows.put("Asia/Hong_Kong", "China Standard Time");
		ianaToWindows.put("Asia/Hovd", "W. Mongolia Standard Time");
		ianaToWindows.put("Asia/Irkutsk", "North Asia East Standard Time");
		ianaToWindows.put("Asia/Istanbul", "SE Asia Standard Time");
		ianaToWindows.put("Asia/Jakarta", "SE Asia Standard Time");
		ianaToWindows.put("Asia/Jayapura", "Tokyo Standard Time");
		ianaToWindows.put("Asia/Jerusalem", "Israel Standard Time");
		ianaToWindows.put("Asia/Kabul", "Afghanistan Standard Time");
		ianaToWindows.put("Asia/Kamchatka", "Russia Time Zone 11");
		ianaToWindows.put("Asia/Karachi", "Pakistan Standard Time");
		ianaToWindows.put("Asia/Kashgar", "China Standard Time");
		ianaToWindows.put("Asia/Kathmandu", "Nepal Standard Time");
		ianaToWindows.put("Asia/Katmandu", "Nepal Standard Time");
		ianaToWindows.put("Asia/Khandyga", "Yakutsk Standard Time");
		ianaToWindows.put("Asia/Kolkata", "India Standard Time");
		ianaToWindows.put("Asia/Krasnoyarsk", "North Asia Standard Time");
		ianaToWindows.put("Asia/Kuala_Lumpur", "Singapore Standard Time");
		ianaToWindows.put("Asia/Kuching", "Singapore Standard Time");
		ianaToWindows.put("Asia/Kuwait", "Arab Standard Time");
		ianaToWindows.put("Asia/Macao", "China Standard Time");
		ianaToWindows.put("Asia/Macau", "China Standard Time");
		ianaToWindows.put("Asia/Magadan", "Magadan Standard Time");
		ianaToWindows.put("Asia/Makassar", "Singapore Standard Time");
		ianaToWindows.put("Asia/Manila", "Singapore Standard Time");
		ianaToWindows.put("Asia/Muscat", "Arabian Standard Time");
		ianaToWindows.put("Asia/Nicosia", "GTB Standard Time");
		ianaToWindows.put("Asia/Novokuznetsk", "North Asia Standard Time");
		ianaToWindows.put("Asia/Novosibirsk", "N. Central Asia Standard Time");
		ianaToWindows.put("Asia/Omsk", "Omsk Standard Time");
		ianaToWindows.put("Asia/Oral", "West Asia Standard Time");
		ianaToWindows.put("Asia/Phnom_Penh", "SE Asia Standard Time");
		ianaToWindows.put("Asia/Pontianak", "SE Asia Standard Time");
		ianaToWindows.put("Asia/Pyongyang", "North Korea Standard Time");
		ianaToWindows.put("Asia/Qatar", "Arab Standard Time");
		ianaToWindows.put("Asia/Qyzylorda", "Central Asia Standard Time");
		ianaToWindows.put("Asia/Rangoon", "Myanmar Standard Time");
		ianaToWindows.put("Asia/Riyadh", "Arab Standard Time");
		ianaToWindows.put("Asia/Saigon", "SE Asia Standard Time");
		ianaToWindows.put("Asia/Sakhalin", "Sakhalin Standard Time");
		ianaToWindows.put("Asia/Samarkand", "West Asia Standard Time");
		ianaToWindows.put("Asia/Seoul", "Korea Standard Time");
		ianaToWindows.put("Asia/Shanghai", "China Standard Time");
		ianaToWindows.put("Asia/Singapore", "Singapore Standard Time");
		ianaToWindows.put("Asia/Srednekolymsk", "Russia Time Zone 10");
		ianaToWindows.put("Asia/Taipei", "Taipei Standard Time");
		ianaToWindows.put("Asia/Tashkent", "West Asia Standard Time");
		ianaToWindows.put("Asia/Tbilisi", "Georgian Standard Time");
		ianaToWindows.put("Asia/Tehran", "Iran Standard Time");
		ianaToWindows.put("Asia/Tel_Aviv", "Israel Standard Time");
		ianaToWindows.put("Asia/Thimbu", "Bangladesh Standard Time");
		ianaToWindows.put("Asia/Thimphu", "Bangladesh Standard Time");
		ianaToWindows.put("Asia/Tokyo", "Tokyo Standard Time");
		ianaToWindows.put("Asia/Tomsk", "Tomsk Standard Time");
		ianaToWindows.put("Asia/Ujung_Pandang", "Singapore Standard Time");
		ianaToWindows.put("Asia/Ulaanbaatar", "Ulaanbaatar Standard Time");
		ianaToWindows.put("Asia/Ulan_Bator", "Ulaanbaatar Standard Time");
		ianaToWindows.put("Asia/Urumqi", "Central Asia Standard Time");
		ianaToWindows.put("Asia/Ust-Nera", "Vladivostok Standard Time");
		ianaToWindows.put("Asia/Vientiane", "SE Asia Standard Time");
		ianaToWindows.put("Asia/Vladivostok", "Vladivostok Standard Time");
		ianaToWindows.put("Asia/Yakutsk", "Yakutsk Standard Time");
		ianaToWindows.put("Asia/Yekaterinburg", "Ekaterinburg Standard Time");
		ianaToWindows.put("Asia/Yerevan", "Caucasus Standard Time");
		ianaToWindows.put("Atlantic/Azores", "Azores Standard Time");
		ianaToWindows.put("Atlantic/Bermuda", "Atlantic Standard Time");
		ianaToWindows.put("Atlantic/Canary", "GMT Standard Time");
		ianaToWindows.put("Atlantic/Cape_Verde", "Cape Verde Standard Time");
		ianaToWindows.put("Atlantic/Faeroe", "GMT Standard Time");
		ianaToWindows.put("Atlantic/Faroe", "GMT Standard Time");
		ianaToWindows.put("Atlantic/Jan_Mayen", "Central Europe Standard Time");
		ianaToWindows.put("Atlantic/Madeira", "GMT Standard Time");
		ianaToWindows.put("Atlantic/Reykjavik", "Greenwich Standard Time");
		ianaToWindows.put("Atlantic/South_Georgia", "UTC-02");
		ianaToWindows.put("Atlantic/St_Helena", "Greenwich Standard Time");
		ianaToWindows.put("Atlantic/Stanley", "SA Eastern Standard Time");
		ianaToWindows.put("Australia/ACT", "E. Australia Standard Time");
		ianaToWindows.put("Australia/Adelaide", "Cen. Australia Standard Time");
		ianaToWindows.put("Australia/Brisbane", "E. Australia Standard Time");
		ianaToWindows.put("Australia/Broken_Hill", "Cen. Australia Standard Time");
		ianaToWindows.put("Australia/Canberra", "E. Australia Standard Time");
		ianaToWindows.put("Australia/Currie", "Tasmania Standard Time");
		ianaToWindows.put("Australia/Darwin", "AUS Central Standard Time");
		ianaToWindows.put("Australia/Eucla", "Aus Central W. Standard Time");
		ianaToWindows.put("Australia/Hobart", "Tasmania Standard Time");
		ianaToWindows.put("Australia/LHI", "Lord Howe Standard Time");
		ianaToWindows.put("Australia/Lindeman", "E. Australia Standard Time");
		ianaToWindows.put("Australia/Lord_Howe", "Lord Howe Standard Time");
		ianaToWindows.put("Australia/Melbourne", "AUS Eastern Standard Time");
		ianaToWindows.put("Australia/NSW", "AUS Eastern Standard Time");
		ianaToWindows.put("Australia/North", "AUS Central Standard Time");
		ianaToWindows.put("Australia/Perth", "W. Australia Standard Time");
		ianaToWindows.put("Australia/Queensland", "AUS Eastern Standard Time");
		ianaToWindows.put("Australia/South", "AUS Central Standard Time");
		ianaToWindows.put("Australia/Sydney", "AUS Eastern Standard Time");
		ianaToWindows.put("Australia/Tasmania", "AUS Eastern Standard Time");
		ianaToWindows.put("Australia/Victoria", "AUS Eastern Standard Time");
		ianaToWindows.put("Australia/West", "W. Australia Standard Time");
		ianaToWindows.put("Australia/Yancowinna", "AUS Central Standard Time");
		ianaToWindows.put("Brazil/Acre", "SA Pacific Standard Time");
		ianaToWindows.put("Brazil/DeNoronha", "UTC-02");
		ianaToWindows.put("Brazil/East", "SA Eastern Standard Time");
		ianaToWindows.put("Brazil/West", "SA Western Standard Time");
		ianaToWindows.put("CET", "Central Europe Standard Time");
		ianaToWindows.put("CST6CDT", "Central Standard Time");
		ianaToWindows.put("Canada/Atlantic", "Atlantic Standard Time");
		ianaToWindows.put("Canada/Central", "Central Standard Time");
		ianaToWindows.put("Canada/East-Saskatchewan", "Central Standard Time");
		ianaToWindows.put("Canada/Eastern", "Eastern Standard Time");
		ianaToWindows.put("Canada/Mountain", "Mountain Standard Time");
		ianaToWindows.put("Canada/Newfoundland", "Newfoundland Standard Time");
		ianaToWindows.put("Canada/Pacific", "Pacific Standard Time");
		ianaToWindows.put("Canada/Saskatchewan", "Central Standard Time");
		ianaToWindows.put("Canada/Yukon", "Pacific Standard Time");
		ianaToWindows.put("Chile/Continental", "Pacific Standard Time");
		ianaToWindows.put("Chile/EasterIsland", "Pacific Standard Time");
		ianaToWindows.put("Cuba", "Cuba Standard Time");
		ianaToWindows.put("EET", "E. Europe Standard Time");
		ianaToWindows.put("EST5EDT", "Eastern Standard Time");
		ianaToWindows.put("Egypt", "Egypt Standard Time");
		ianaToWindows.put("Eire", "Greenwich Standard Time");
		ianaToWindows.put("Etc/GMT", "UTC");
		ianaToWindows.put("Etc/GMT+0", "Greenwich Standard Time");
		ianaToWindows.put("Etc/GMT+1", "Cape Verde Standard Time");
		ianaToWindows.put("Etc/GMT+10", "Hawaiian Standard Time");
		ianaToWindows.put("Etc/GMT+11", "UTC-11");
		ianaToWindows.put("Etc/GMT+12", "Dateline Standard Time");
		ianaToWindows.put("Etc/GMT+2", "UTC-02");
		ianaToWindows.put("Etc/GMT+3", "SA Eastern Standard Time");
		ianaToWindows.put("Etc/GMT+4", "SA Western Standard Time");
		ianaToWindows.put("Etc/GMT+5", "SA Pacific Standard Time");
		ianaToWindows.put("Etc/GMT+6", "Central America Standard Time");
		ianaToWindows.put("Etc/GMT+7", "US Mountain Standard Time");
		ianaToWindows.put("Etc/GMT+8", "UTC-08");
		ianaToWindows.put("Etc/GMT+9", "UTC-09");
		ianaToWindows.put("Etc/GMT-0", "UTC-09");
		ianaToWindows.put("Etc/GMT-1", "W. Central Africa Standard Time");
		ianaToWindows.put("Etc/GMT-10", "West Pacific Standard Time");
		ianaToWindows.put("Etc/GMT-11", "Central Pacific Standard Time");
		ianaToWindows.put("Etc/GMT-12", "UTC+12");
		ianaToWindows.put("Etc/GMT-13", "Tonga Standard Time");
		ianaToWindows.put("Etc/GMT-14", "Line Islands Standard Time");
		ianaToWindows.put("Etc/GMT-2", "South Africa Standard Time");
		ianaToWindows.put("Etc/GMT-3", "E. Africa Standard Time");
		ianaToWindows.put("Etc/GMT-4", "Arabian Standard Time");
		ianaToWindows.put("Etc/GMT-5", "West Asia Standard Time");
		ianaToWindows.put("Etc/GMT-6", "Central Asia Standard Time");
		ianaToWindows.put("Etc/GMT-7", "SE Asia Standard Time");
		ianaToWindows.put("Etc/GMT-8", "Singapore Standard Time");
		ianaToWindows.put("Etc/GMT-9", "Tokyo Standard Time");
		ianaToWindows.put("Etc/GMT0", "Greenwich Standard Time");
		ianaToWindows.put("Etc/Greenwich", "Greenwich Standard Time");
		ianaToWindows.put("Etc/UCT", "UTC");
		ianaToWindows.put("Etc/UTC", "UTC");
		ianaToWindows.put("Etc/Universal", "UTC");
		ianaToWindows.put("Etc/Zulu", "UTC");
		ianaToWindows.put("Europe/Amsterdam", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Andorra", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Astrakhan", "Astrakhan Standard Time");
		ianaToWindows.put("Europe/Athens", "GTB Standard Time");
		ianaToWindows.put("Europe/Belfast", "Greenwich Standard Time");
		ianaToWindows.put("Europe/Belgrade", "Central Europe Standard Time");
		ianaToWindows.put("Europe/Berlin", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Bratislava", "Central Europe Standard Time");
		ianaToWindows.put("Europe/Brussels", "Romance Standard Time");
		ianaToWindows.put("Europe/Bucharest", "GTB Standard Time");
		ianaToWindows.put("Europe/Budapest", "Central Europe Standard Time");
		ianaToWindows.put("Europe/Busingen", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Chisinau", "E. Europe Standard Time");
		ianaToWindows.put("Europe/Copenhagen", "Romance Standard Time");
		ianaToWindows.put("Europe/Dublin", "GMT Standard Time");
		ianaToWindows.put("Europe/Gibraltar", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Guernsey", "GMT Standard Time");
		ianaToWindows.put("Europe/Helsinki", "FLE Standard Time");
		ianaToWindows.put("Europe/Isle_of_Man", "GMT Standard Time");
		ianaToWindows.put("Europe/Istanbul", "Turkey Standard Time");
		ianaToWindows.put("Europe/Jersey", "GMT Standard Time");
		ianaToWindows.put("Europe/Kaliningrad", "Kaliningrad Standard Time");
		ianaToWindows.put("Europe/Kiev", "FLE Standard Time");
		ianaToWindows.put("Europe/Kirov", "Russian Standard Time");
		ianaToWindows.put("Europe/Lisbon", "GMT Standard Time");
		ianaToWindows.put("Europe/Ljubljana", "Central Europe Standard Time");
		ianaToWindows.put("Europe/London", "GMT Standard Time");
		ianaToWindows.put("Europe/Luxembourg", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Madrid", "Romance Standard Time");
		ianaToWindows.put("Europe/Malta", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Mariehamn", "FLE Standard Time");
		ianaToWindows.put("Europe/Minsk", "Belarus Standard Time");
		ianaToWindows.put("Europe/Monaco", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Moscow", "Russian Standard Time");
		ianaToWindows.put("Europe/Nicosia", "E. Europe Standard Time");
		ianaToWindows.put("Europe/Oslo", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Paris", "Romance Standard Time");
		ianaToWindows.put("Europe/Podgorica", "Central Europe Standard Time");
		ianaToWindows.put("Europe/Prague", "Central Europe Standard Time");
		ianaToWindows.put("Europe/Riga", "FLE Standard Time");
		ianaToWindows.put("Europe/Rome", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Samara", "Russia Time Zone 3");
		ianaToWindows.put("Europe/San_Marino", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Sarajevo", "Central European Standard Time");
		ianaToWindows.put("Europe/Saratov", "Astrakhan Standard Time");
		ianaToWindows.put("Europe/Simferopol", "Russian Standard Time");
		ianaToWindows.put("Europe/Skopje", "Central European Standard Time");
		ianaToWindows.put("Europe/Sofia", "FLE Standard Time");
		ianaToWindows.put("Europe/Stockholm", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Tallinn", "FLE Standard Time");
		ianaToWindows.put("Europe/Tirane", "Central Europe Standard Time");
		ianaToWindows.put("Europe/Tiraspol", "E. Europe Standard Time");
		ianaToWindows.put("Europe/Ulyanovsk", "Astrakhan Standard Time");
		ianaToWindows.put("Europe/Uzhgorod", "FLE Standard Time");
		ianaToWindows.put("Europe/Vaduz", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Vatican", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Vienna", "W. Europe Standard Time");
		ianaToWindows.put("Europe/Vilnius", "FLE Standard Time");
		ianaToWindows.put("Europe/Volgograd", "Russian Standard Time");
		ianaToWindows.put("Europe/Warsaw", "Central European Standard Time");
		ianaToWindows.put("Europe/Zagreb", "Central European Standard Time");
		ianaToWindows.put("Europe/Zaporozhye", "FLE Standard Time");
		ianaToWindows.put("Europe/Zurich", "W. Europe Standard Time");
		ianaToWindows.put("GB", "Greenwich Standard Time");
		ianaToWindows.put("GB-Eire", "Greenwich Standard Time");
		ianaToWindows.put("GMT", "Greenwich Standard Time");
		ianaToWindows.put("GMT0", "Greenwich Standard Time");
		ianaToWindows.put("Greenwich", "Greenwich Standard Time");
		ianaToWindows.put("Hongkong", "China Standard Time");
		ianaToWindows.put("Iceland", "Greenwich Standard Time");
		ianaToWindows.put("Indian/Antananarivo", "E. Africa Standard Time");
		ianaToWindows.put("Indian/Chagos", "Central Asia Standard Time");
		ianaToWindows.put("Indian/Christmas", "SE Asia Standard Time");
		ianaToWindows.put("Indian/Cocos", "Myanmar Standard Time");
		ianaToWindows.put("Indian/Comoro", "E. Africa Standard Time");
		ianaToWindows.put("Indian/Kerguelen", "West Asia Standard Time");
		ianaToWindows.put("Indian/Mahe", "Mauritius Standard Time");
		ianaToWindows.put("Indian/Maldives", "West Asia Standard Time");
		ianaToWindows.put("Indian/Mauritius", "Mauritius Standard Time");
		ianaToWindows.put("Indian/Mayotte", "E. Africa Standard Time");
		ianaToWindows.put("Indian/Reunion", "Mauritius Standard Time");
		ianaToWindows.put("Iran", "Iran Standard Time");
		ianaToWindows.put("Israel", "Israel Standard Time");
		ianaToWindows.put("Jamaica", "Eastern Standard Time");
		ianaToWindows.put("Japan", "Tokyo Standard Time");
		ianaToWindows.put("Kwajalein", "UTC+12");
		ianaToWindows.put("Libya", "E. Europe Standard Time");
		ianaToWindows.put("MST7MDT", "Mountain Standard Time");
		ianaToWindows.put("Mexico/BajaNorte", "Pacific Standard Time");
		ianaToWindows.put("Mexico/BajaSur", "Mountain Standard Time");
		ianaToWindows.put("Mexico/General", "Central Standard Time (Mexico)");
		ianaToWindows.put("NZ", "New Zealand Standard Time");
		ianaToWindows.put("NZ-CHAT", "Chatham Islands Standard Time");
		ianaToWindows.put("Navajo", "Mountain Standard Time");
		ianaToWindows.put("PRC", "China Standard Time");
		ianaToWindows.put("Pacific/Apia", "Samoa Standard Time");
		ianaToWindows.put("Pacific/Auckland", "New Zealand Standard Time");
		ianaToWindows.put("Pacific/Bougainville", "Bougainville Standard Time");
		ianaToWindows.put("Pacific/Chatham", "Chatham Islands Standard Time");
		ianaToWindows.put("Pacific/Chuuk", "West Pacific Standard Time");
		ianaToWindows.put("Pacific/Easter", "Easter Island Standard Time");
		ianaToWindows.put("Pacific/Efate", "Central Pacific Standard Time");
		ianaToWindows.put("Pacific/Enderbury", "Tonga Standard Time");
		ianaToWindows.put("Pacific/Fakaofo", "Tonga Standard Time");
		ianaToWindows.put("Pacific/Fiji", "Fiji Standard Time");
		ianaToWindows.put("Pacific/Funafuti", "UTC+12");
		ianaToWindows.put("Pacific/Galapagos", "Central America Standard Time");
		ianaToWindows.put("Pacific/Gambier", "UTC-09");
		ianaToWindows.put("Pacific/Guadalcanal", "Central Pacific Standard Time");
		ianaToWindows.put("Pacific/Guam", "West Pacific Standard Time");
		ianaToWindows.put("Pacific/Honolulu", "Hawaiian Standard Time");
		ianaToWindows.put("Pacific/Johnston", "Hawaiian Standard Time");
		ianaToWindows.put("Pacific/Kiritimati", "Line Islands Standard Time");
		ianaToWindows.put("Pacific/Kosrae", "Central Pacific Standard Time");
		ianaToWindows.put("Pacific/Kwajalein", "UTC+12");
		ianaToWindows.put("Pacific/Majuro", "UTC+12");
		ianaToWindows.put("Pacific/Marquesas", "Marquesas Standard Time");
		ianaToWindows.put("Pacific/Midway", "UTC-11");
		ianaToWindows.put("Pacific/Nauru", "UTC+12");
		ianaToWindows.put("Pacific/Niue", "UTC-11");
		ianaToWindows.put("Pacific/Norfolk", "Norfolk Standard Time");
		ianaToWindows.put("Pacific/Noumea", "Central Pacific Standard Time");
		ianaToWindows.put("Pacific/Pago_Pago", "UTC-11");
		ianaToWindows.put("Pacific/Palau", "Tokyo Standard Time");
		ianaToWindows.put("Pacific/Pitcairn", "UTC-08");
		ianaToWindows.put("Pacific/Pohnpei", "Central Pacific Standard Time");
		ianaToWindows.put("Pacific/Ponape", "Central Pacific Standard Time");
		ianaToWindows.put("Pacific/Port_Moresby", "West Pacific Standard Time");
		ianaToWindows.put("Pacific/Rarotonga", "Hawaiian Standard Time");
		ianaToWindows.put("Pacific/Saipan", "West Pacific Standard Time");
		ianaToWindows.put("Pacific/Samoa", "UTC-11");
		ianaToWindows.put("Pacific/Tahiti", "Hawaiian Standard Time");
		ianaToWindows.put("Pacific/Tarawa", "UTC+12");
		ianaToWindows.put("Pacific/Tongatapu", "Tonga Standard Time");
		ianaToWindows.put("Pacific/Truk", "West Pacific Standard Time");
		ianaToWindows.put("Pacific/Wake", "UTC+12");
		ianaToWindows.put("Pacific/Wallis", "UTC+12");
		ianaToWindows.put("Pacific/Yap", "West Pacific Standard Time");
		ianaToWindows.put("PST8PDT", "Pacific Standard Time");
		ianaToWindows.put("Poland", "Central European Standard Time");
		ianaToWindows.put("Portugal", "GMT Standard Time");
		ianaToWindows.put("ROK", "Korea Standard Time");
		ianaToWindows.put("Singapore", "Singapore Standard Time");
		ianaToWindows.put("SystemV/AST4", "Atlantic Standard Time");
		ianaToWindows.put("SystemV/AST4ADT", "Atlantic Standard Time");
		ianaToWindows.put("SystemV/CST6", "Central Standard Time");
		ianaToWindows.put("SystemV/CST6CDT", "Central Standard Time");
		ianaToWindows.put("SystemV/EST5", "Eastern Standard Time");
		ianaToWindows.put("SystemV/EST5EDT", "Eastern Standard Time");
		ianaToWindows.put("SystemV/HST10", "Hawaiian Standard Time");
		ianaToWindows.put("SystemV/MST7", "Mountain Standard Time");
		ianaToWindows.put("SystemV/MST7MDT", "Mountain Standard Time");
		ianaToWindows.put("SystemV/PST8", "Pacific Standard Time");
		ianaToWindows.put("SystemV/PST8PDT", "Pacific Standard Time");
		ianaToWindows.put("SystemV/YST9", "Alaskan Standard Time");
		ianaToWindows.put("SystemV/YST9YDT", "Alaskan Standard Time");
		ianaToWindows.put("Turkey", "Turkey Standard Time");
		ianaToWindows.put("UCT", "UTC");
		ianaToWindows.put("US/Alaska", "Alaskan Standard Time");
		ianaToWindows.put("US/Aleutian", "Aleutian Standard Time");
		ianaToWindows.put("US/Arizona", "Mountain Standard Time");
		ianaToWindows.put("US/Central", "Central Standard Time");
		ianaToWindows.put("US/East-Indiana", "Eastern Standard Time");
		ianaToWindows.put("US/Eastern", "Eastern Standard Time");
		ianaToWindows.put("US/Hawaii", "Hawaiian Standard Time");
		ianaToWindows.put("US/Indiana-Starke", "Central Standard Time");
		ianaToWindows.put("US/Michigan", "Eastern Standard Time");
		ianaToWindows.put("US/Mountain", "Mountain Standard Time");
		ianaToWindows.put("US/Pacific", "Pacific Standard Time");
		ianaToWindows.put("US/Pacific-New", "Pacific Standard Time");
		ianaToWindows.put("US/Samoa", "Samoa Standard Time");
		ianaToWindows.put("UTC", "UTC");
		ianaToWindows.put("Universal", "UTC");
		ianaToWindows.put("W-SU", "Russian Standard Time");
		ianaToWindows.put("WET", "W. Europe Standard Time");
		ianaToWindows.put("Zulu", "UTC");
		ianaToWindows.put("EST", "Eastern Standard Time");
		ianaToWindows.put("HST", "Hawaiian Standard Time");
		ianaToWindows.put("MST", "Mountain Standard Time");
		ianaToWindows.put("ACT", "Central Standard Time");
		ianaToWindows.put("AET", "Eastern Standard Time");
		ianaToWindows.put("AGT", "Argentina Standard Time");
		ianaToWindows.put("ART", "E. Europe Standard Time");
		ianaToWindows.put("AST", "Alaskan Standard Time");
		ianaToWindows.put("BET", "E. South America Standard Time");
		ianaToWindows.put("BST", "Bangladesh Standard Time");
		ianaToWindows.put("CAT", "W. Central Africa Standard Time");
		ianaToWindows.put("CNT", "Newfoundland Standard Time");
		ianaToWindows.put("CST", "Central Standard Time");
		ianaToWindows.put("CTT", "China Standard Time");
		ianaToWindows.put("EAT", "E. Africa Standard Time");
		ianaToWindows.put("ECT", "Central European Standard Time");
		ianaToWindows.put("IET", "Eastern Standard Time");
		ianaToWindows.put("IST", "India Standard Time");
		ianaToWindows.put("JST", "Tokyo Standard Time");
		ianaToWindows.put("MIT", "Samoa Standard Time");
		ianaToWindows.put("NET", "Caucasus Standard Time");
		ianaToWindows.put("NST", "New Zealand Standard Time");
		ianaToWindows.put("PLT", "Pakistan Standard Time");
		ianaToWindows.put("PNT", "Mountain Standard Time");
		ianaToWindows.put("PRT", "Atlantic Standard Time");
		ianaToWindows.put("PST", "Pacific Standard Time");
		ianaToWindows.put("SST", "Central Pacific Standard Time");
		ianaToWindows.put("SAST", "South Africa Standard Time");
		ianaToWindows.put("VST", "SE Asia Standard Time");

		// One region id per display name; these are the values resolveTimeZoneId returns.
		windowsToIana.put("Afghanistan Standard Time", "Asia/Kabul");
		windowsToIana.put("Alaskan Standard Time", "America/Anchorage");
		windowsToIana.put("Aleutian Standard Time", "America/Adak");
		windowsToIana.put("Altai Standard Time", "Asia/Barnaul");
		windowsToIana.put("Arab Standard Time", "Asia/Riyadh");
		windowsToIana.put("Arabian Standard Time", "Asia/Dubai");
		windowsToIana.put("Arabic Standard Time", "Asia/Baghdad");
		windowsToIana.put("Argentina Standard Time", "America/Buenos_Aires");
		windowsToIana.put("Astrakhan Standard Time", "Europe/Astrakhan");
		windowsToIana.put("Atlantic Standard Time", "America/Halifax");
		windowsToIana.put("AUS Central Standard Time", "Australia/Darwin");
		windowsToIana.put("Aus Central W. Standard Time", "Australia/Eucla");
		windowsToIana.put("AUS Eastern Standard Time", "Australia/Sydney");
		windowsToIana.put("Azerbaijan Standard Time", "Asia/Baku");
		windowsToIana.put("Azores Standard Time", "Atlantic/Azores");
		windowsToIana.put("Bahia Standard Time", "America/Bahia");
		windowsToIana.put("Bangladesh Standard Time", "Asia/Dhaka");
		windowsToIana.put("Belarus Standard Time", "Europe/Minsk");
		windowsToIana.put("Bougainville Standard Time", "Pacific/Bougainville");
		windowsToIana.put("Canada Central Standard Time", "America/Regina");
		windowsToIana.put("Cape Verde Standard Time", "Atlantic/Cape_Verde");
		windowsToIana.put("Caucasus Standard Time", "Asia/Yerevan");
		windowsToIana.put("Cen. Australia Standard Time", "Australia/Adelaide");
		windowsToIana.put("Central America Standard Time", "America/Guatemala");
		windowsToIana.put("Central Asia Standard Time", "Asia/Almaty");
		windowsToIana.put("Central Brazilian Standard Time", "America/Cuiaba");
		windowsToIana.put("Central Europe Standard Time", "Europe/Budapest");
		windowsToIana.put("Central European Standard Time", "Europe/Warsaw");
		windowsToIana.put("Central Pacific Standard Time", "Pacific/Guadalcanal");
		windowsToIana.put("Central Standard Time (Mexico)", "America/Mexico_City");
		windowsToIana.put("Central Standard Time", "America/Chicago");
		windowsToIana.put("Chatham Islands Standard Time", "Pacific/Chatham");
		windowsToIana.put("China Standard Time", "Asia/Shanghai");
		windowsToIana.put("Cuba Standard Time", "America/Havana");
		windowsToIana.put("Dateline Standard Time", "Etc/GMT+12");
		windowsToIana.put("E. Africa Standard Time", "Africa/Nairobi");
		windowsToIana.put("E. Australia Standard Time", "Australia/Brisbane");
		windowsToIana.put("E. Europe Standard Time", "Europe/Chisinau");
		windowsToIana.put("E. South America Standard Time", "America/Sao_Paulo");
		windowsToIana.put("Easter Island Standard Time", "Pacific/Easter");
		windowsToIana.put("Eastern Standard Time (Mexico)", "America/Cancun");
		windowsToIana.put("Eastern Standard Time", "America/New_York");
		windowsToIana.put("Egypt Standard Time", "Africa/Cairo");
		windowsToIana.put("Ekaterinburg Standard Time", "Asia/Yekaterinburg");
		windowsToIana.put("Fiji Standard Time", "Pacific/Fiji");
		windowsToIana.put("FLE Standard Time", "Europe/Kiev");
		windowsToIana.put("Georgian Standard Time", "Asia/Tbilisi");
		windowsToIana.put("GMT Standard Time", "Europe/London");
		windowsToIana.put("Greenland Standard Time", "America/Godthab");
		windowsToIana.put("Greenwich Standard Time", "Atlantic/Reykjavik");
		windowsToIana.put("GTB Standard Time", "Europe/Bucharest");
		windowsToIana.put("Haiti Standard Time", "America/Port-au-Prince");
		windowsToIana.put("Hawaiian Standard Time", "Pacific/Honolulu");
		windowsToIana.put("India Standard Time", "Asia/Calcutta");
		windowsToIana.put("Iran Standard Time", "Asia/Tehran");
		windowsToIana.put("Israel Standard Time", "Asia/Jerusalem");
		windowsToIana.put("Jordan Standard Time", "Asia/Amman");
		windowsToIana.put("Kaliningrad Standard Time", "Europe/Kaliningrad");
		windowsToIana.put("Korea Standard Time", "Asia/Seoul");
		windowsToIana.put("Libya Standard Time", "Africa/Tripoli");
		windowsToIana.put("Line Islands Standard Time", "Pacific/Kiritimati");
		windowsToIana.put("Lord Howe Standard Time", "Australia/Lord_Howe");
		windowsToIana.put("Magadan Standard Time", "Asia/Magadan");
		windowsToIana.put("Marquesas Standard Time", "Pacific/Marquesas");
		windowsToIana.put("Mauritius Standard Time", "Indian/Mauritius");
		windowsToIana.put("Middle East Standard Time", "Asia/Beirut");
		windowsToIana.put("Montevideo Standard Time", "America/Montevideo");
		windowsToIana.put("Morocco Standard Time", "Africa/Casablanca");
		windowsToIana.put("Mountain Standard Time (Mexico)", "America/Chihuahua");
		windowsToIana.put("Mountain Standard Time", "America/Denver");
		windowsToIana.put("Myanmar Standard Time", "Asia/Rangoon");
		windowsToIana.put("N. Central Asia Standard Time", "Asia/Novosibirsk");
		windowsToIana.put("Namibia Standard Time", "Africa/Windhoek");
		windowsToIana.put("Nepal Standard Time", "Asia/Katmandu");
		windowsToIana.put("New Zealand Standard Time", "Pacific/Auckland");
		windowsToIana.put("Newfoundland Standard Time", "America/St_Johns");
		windowsToIana.put("Norfolk Standard Time", "Pacific/Norfolk");
		windowsToIana.put("North Asia East Standard Time", "Asia/Irkutsk");
		windowsToIana.put("North Asia Standard Time", "Asia/Krasnoyarsk");
		windowsToIana.put("North Korea Standard Time", "Asia/Pyongyang");
		windowsToIana.put("Omsk Standard Time", "Asia/Omsk");
		windowsToIana.put("Pacific SA Standard Time", "America/Santiago");
		windowsToIana.put("Pacific Standard Time (Mexico)", "America/Tijuana");
		windowsToIana.put("Pacific Standard Time", "America/Los_Angeles");
		windowsToIana.put("Pakistan Standard Time", "Asia/Karachi");
		windowsToIana.put("Paraguay Standard Time", "America/Asuncion");
		windowsToIana.put("Romance Standard Time", "Europe/Paris");
		windowsToIana.put("Russia Time Zone 10", "Asia/Srednekolymsk");
		windowsToIana.put("Russia Time Zone 11", "Asia/Kamchatka");
		windowsToIana.put("Russia Time Zone 3", "Europe/Samara");
		windowsToIana.put("Russian Standard Time", "Europe/Moscow");
		windowsToIana.put("SA Eastern Standard Time", "America/Cayenne");
		windowsToIana.put("SA Pacific Standard Time", "America/Bogota");
		windowsToIana.put("SA Western Standard Time", "America/La_Paz");
		windowsToIana.put("Saint Pierre Standard Time", "America/Miquelon");
		windowsToIana.put("Sakhalin Standard Time", "Asia/Sakhalin");
		windowsToIana.put("Samoa Standard Time", "Pacific/Apia");
		windowsToIana.put("SE Asia Standard Time", "Asia/Bangkok");
		windowsToIana.put("Singapore Standard Time", "Asia/Singapore");
		windowsToIana.put("South Africa Standard Time", "Africa/Johannesburg");
		windowsToIana.put("Sri Lanka Standard Time", "Asia/Colombo");
		windowsToIana.put("Syria Standard Time", "Asia/Damascus");
		windowsToIana.put("Taipei Standard Time", "Asia/Taipei");
		windowsToIana.put("Tasmania Standard Time", "Australia/Hobart");
		windowsToIana.put("Tocantins Standard Time", "America/Araguaina");
		windowsToIana.put("Tokyo Standard Time", "Asia/Tokyo");
		windowsToIana.put("Tomsk Standard Time", "Asia/Tomsk");
		windowsToIana.put("Tonga Standard Time", "Pacific/Tongatapu");
		windowsToIana.put("Transbaikal Standard Time", "Asia/Chita");
		windowsToIana.put("Turkey Standard Time", "Europe/Istanbul");
		windowsToIana.put("Turks And Caicos Standard Time", "America/Grand_Turk");
		windowsToIana.put("Ulaanbaatar Standard Time", "Asia/Ulaanbaatar");
		windowsToIana.put("US Eastern Standard Time", "America/Indianapolis");
		windowsToIana.put("US Mountain Standard Time", "America/Phoenix");
		windowsToIana.put("UTC", "Etc/GMT");
		windowsToIana.put("UTC+12", "Etc/GMT-12");
		windowsToIana.put("UTC-02", "Etc/GMT+2");
		windowsToIana.put("UTC-08", "Etc/GMT+8");
		windowsToIana.put("UTC-09", "Etc/GMT+9");
		windowsToIana.put("UTC-11", "Etc/GMT+11");
		windowsToIana.put("Venezuela Standard Time", "America/Caracas");
		windowsToIana.put("Vladivostok Standard Time", "Asia/Vladivostok");
		windowsToIana.put("W. Australia Standard Time", "Australia/Perth");
		windowsToIana.put("W. Central Africa Standard Time", "Africa/Lagos");
		windowsToIana.put("W. Europe Standard Time", "Europe/Berlin");
		windowsToIana.put("W. Mongolia Standard Time", "Asia/Hovd");
		windowsToIana.put("West Asia Standard Time", "Asia/Tashkent");
		windowsToIana.put("West Bank Standard Time", "Asia/Hebron");
		windowsToIana.put("West Pacific Standard Time", "Pacific/Port_Moresby");
		windowsToIana.put("Yakutsk Standard Time", "Asia/Yakutsk");

		// Values must match a windowsToIana key exactly: 'Turks and Caicos Standard Time' differs
		// from its key only in the case of 'and'.
		zoneAliases.put("Turks and Caicos Standard Time", "Turks And Caicos Standard Time");
		zoneAliases.put("Cabo Verde Standard Time", "Cape Verde Standard Time");
		zoneAliases.put("Coordinated Universal Time", "UTC");
		zoneAliases.put("West Bank Gaza Standard Time", "West Bank Standard Time");
		zoneAliases.put("Jerusalem Standard Time", "Israel Standard Time");
		zoneAliases.put("Russia TZ 1 Standard Time", "Kaliningrad Standard Time");
		zoneAliases.put("Russia TZ 2 Standard Time", "Russian Standard Time");
		zoneAliases.put("Russia TZ 3 Standard Time", "Russia Time Zone 3");
		zoneAliases.put("Russia TZ 4 Standard Time", "Ekaterinburg Standard Time");
		zoneAliases.put("Russia TZ 6 Standard Time", "North Asia Standard Time");
		zoneAliases.put("Russia TZ 7 Standard Time", "North Asia East Standard Time");
		zoneAliases.put("Russia TZ 8 Standard Time", "Yakutsk Standard Time");
		zoneAliases.put("Russia TZ 9 Standard Time", "Vladivostok Standard Time");
		zoneAliases.put("Russia TZ 10 Standard Time", "Russia Time Zone 10");
		zoneAliases.put("Russia TZ 11 Standard Time", "Russia Time Zone 11");
		zoneAliases.put("Novosibirsk Standard Time", "N. Central Asia Standard Time");
		zoneAliases.put("Malay Peninsula Standard Time", "Singapore Standard Time");

		// Add abbreviation offsets
		abbreviationOffsets.put("ACDT", "+1030");
		abbreviationOffsets.put("ACST", "+0930");
		abbreviationOffsets.put("ADT", "-0300");
		abbreviationOffsets.put("AEDT", "+1100");
		abbreviationOffsets.put("AEST", "+1000");
		abbreviationOffsets.put("AHDT", "-0900");
		abbreviationOffsets.put("AHST", "-1000");
		abbreviationOffsets.put("AST", "-0400");
		abbreviationOffsets.put("AT", "-0200");
		abbreviationOffsets.put("AWDT", "+0900");
		abbreviationOffsets.put("AWST", "+0800");
		abbreviationOffsets.put("BAT", "+0300");
		abbreviationOffsets.put("BDST", "+0200");
		abbreviationOffsets.put("BET", "-1100");
		abbreviationOffsets.put("BST", "-0300");
		abbreviationOffsets.put("BT", "+0300");
		abbreviationOffsets.put("BZT2", "-0300");
		abbreviationOffsets.put("CADT", "+1030");
		abbreviationOffsets.put("CAST", "+0930");
		abbreviationOffsets.put("CAT", "-1000");
		abbreviationOffsets.put("CCT", "+0800");
		abbreviationOffsets.put("CDT", "-0500");
		abbreviationOffsets.put("CED", "+0200");
		abbreviationOffsets.put("CET", "+0100");
		abbreviationOffsets.put("CEST", "+0200");
		abbreviationOffsets.put("CST", "-0600");
		abbreviationOffsets.put("EAST", "+1000");
		abbreviationOffsets.put("EDT", "-0400");
		abbreviationOffsets.put("EED", "+0300");
		abbreviationOffsets.put("EET", "+0200");
		abbreviationOffsets.put("EEST", "+0300");
		abbreviationOffsets.put("EST", "-0500");
		abbreviationOffsets.put("FST", "+0200");
		abbreviationOffsets.put("FWT", "+0100");
		abbreviationOffsets.put("GMT", "+0000");
		abbreviationOffsets.put("GST", "+1000");
		abbreviationOffsets.put("HDT", "-0900");
		abbreviationOffsets.put("HST", "-1000");
		abbreviationOffsets.put("IDLE", "+1200");
		abbreviationOffsets.put("IDLW", "-1200");
		abbreviationOffsets.put("IST", "+0530");
		abbreviationOffsets.put("IT", "+0330");
		abbreviationOffsets.put("JST", "+0900");
		abbreviationOffsets.put("JT", "+0700");
		abbreviationOffsets.put("MDT", "-0600");
		abbreviationOffsets.put("MED", "+0200");
		abbreviationOffsets.put("MET", "+0100");
		abbreviationOffsets.put("MEST", "+0200");
		abbreviationOffsets.put("MEWT", "+0100");
		abbreviationOffsets.put("MST", "-0700");
		abbreviationOffsets.put("MT", "+0800");
		abbreviationOffsets.put("NDT", "-0230");
		abbreviationOffsets.put("NFT", "-0330");
		abbreviationOffsets.put("NT", "-1100");
		abbreviationOffsets.put("NST", "+0630");
		abbreviationOffsets.put("NZ", "+1100");
		abbreviationOffsets.put("NZST", "+1200");
		abbreviationOffsets.put("NZDT", "+1300");
		abbreviationOffsets.put("NZT", "+1200");
		abbreviationOffsets.put("PDT", "-0700");
		abbreviationOffsets.put("PST", "-0800");
		abbreviationOffsets.put("ROK", "+0900");
		abbreviationOffsets.put("SAD", "+1000");
		abbreviationOffsets.put("SAST", "+0900");
		abbreviationOffsets.put("SAT", "+0900");
		abbreviationOffsets.put("SDT", "+1000");
		abbreviationOffsets.put("SST", "+0200");
		abbreviationOffsets.put("SWT", "+0100");
		abbreviationOffsets.put("USZ3", "+0400");
		abbreviationOffsets.put("USZ4", "+0500");
		abbreviationOffsets.put("USZ5", "+0600");
		abbreviationOffsets.put("USZ6", "+0700");
		abbreviationOffsets.put("UT", "-0000");
		abbreviationOffsets.put("UTC", "-0000");
		abbreviationOffsets.put("UZ10", "+1100");
		abbreviationOffsets.put("WAT", "-0100");
		abbreviationOffsets.put("WET", "-0000");
		abbreviationOffsets.put("WST", "+0800");
		abbreviationOffsets.put("YDT", "-0800");
		abbreviationOffsets.put("YST", "-0900");
		abbreviationOffsets.put("ZP4", "+0400");
		abbreviationOffsets.put("ZP5", "+0500");
		abbreviationOffsets.put("ZP6", "+0600");
	}

	/**
	 * Applies an alias first, then the display-name map: 'Malay Peninsula Standard Time' becomes
	 * 'Singapore Standard Time' and then 'Asia/Singapore', while 'Eastern Standard Time' maps
	 * straight to 'America/New_York'. Keys are case-sensitive, and an unmapped name throws.
	 */
	public static String resolveTimeZoneId(String timezoneId) throws CoreException {

		if (zoneAliases.containsKey(timezoneId)) {
			timezoneId = zoneAliases.get(timezoneId);
		}

		if (windowsToIana.containsKey(timezoneId)) {
			return windowsToIana.get(timezoneId);
		}

		throw new DateException("Unable to resolve the timezone \"" + timezoneId + "\" to one recognized by the system.");
	}

	/**
	 * Indexes 0 to 15 are date and time style pairs at (3 - dateStyle) × 4 + (3 - timeStyle),
	 * since SHORT is 3 and FULL is 0: index 13 is FULL date with MEDIUM time. 16 to 19 are date
	 * styles and 20 to 23 time styles, SHORT to FULL, all in the default locale.
	 */
	private static DateFormat[] initStandardFormats() {
		DateFormat[] standardFormats = threadStandardFormats.get();
		if (standardFormats == null) {
			standardFormats = new DateFormat[24];

			// date and time styles, from short to full
			standardFormats[0] = java.text.DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
			standardFormats[1] = java.text.DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
			standardFormats[2] = java.text.DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
			standardFormats[3] = java.text.DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.FULL);
			standardFormats[4] = java.text.DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
			standardFormats[5] = java.text.DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
			standardFormats[6] = java.text.DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG);
			standardFormats[7] = java.text.DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.FULL);
			standardFormats[8] = java.text.DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
			standardFormats[9] = java.text.DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
			standardFormats[10] = java.text.DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
			standardFormats[11] = java.text.DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL);
			standardFormats[12] = java.text.DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT);
			standardFormats[13] = java.text.DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM);
			standardFormats[14] = java.text.DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG);
			standardFormats[15] = java.text.DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);

			standardFormats[16] = java.text.DateFormat.getDateInstance(DateFormat.SHORT);
			standardFormats[17] = java.text.DateFormat.getDateInstance(DateFormat.MEDIUM);
			standardFormats[18] = java.text.DateFormat.getDateInstance(DateFormat.LONG);
			standardFormats[19] = java.text.DateFormat.getDateInstance(DateFormat.FULL);

			standardFormats[20] = java.text.DateFormat.getTimeInstance(DateFormat.SHORT);
			standardFormats[21] = java.text.DateFormat.getTimeInstance(DateFormat.MEDIUM);
			standardFormats[22] = java.text.DateFormat.getTimeInstance(DateFormat.LONG);
			standardFormats[23] = java.text.DateFormat.getTimeInstance(DateFormat.FULL);
			threadStandardFormats.set(standardFormats);
		}
		return standardFormats;
	}

	/**
	 * Rewrites pattern letters outside single quotes into SimpleDateFormat letters and caches the
	 * result; null or empty input comes back as is. 'yyyy-MM-dd'T'HH:mm:sszzz' becomes
	 * 'yyyy-MM-dd'T'HH:mm:ssZZZ', with the quoted T untouched.
	 */
	private static String toJavaPattern(String pattern) {
		if (StringUtils.isNullOrEmpty(pattern)) {
			return pattern;
		} else if (patternCache.containsKey(pattern)) {
			return patternCache.get(pattern);
		}

		int ndx = -1;
		int lastNdx = 0;
		StringBuffer ret = new StringBuffer();
		boolean convert = true;

		// convert only the parts outside quotes
		do {
			// Segments alternate between outside and inside quotes, starting outside; a quoted
			// segment is copied with its opening quote, and the next outside segment starts at the
			// closing quote, which the replacements leave alone.
			ndx = pattern.indexOf("'", ndx + 1);
			int end = ndx;

			if (convert) {
				if (ndx == -1)
					end = pattern.length();

				// Order matters: Z is tripled before z becomes Z, so 'zzz' ends as 'ZZZ' rather
				// than nine Zs, and 'dddd' is replaced before 'ddd'. f and F become S, t becomes a
				// and g becomes G, while 'dd' stays the day of month.
				ret.append(pattern.substring(lastNdx, end).replaceAll("f", "S").replaceAll("F", "S").replaceAll("Z", "ZZZ").replaceAll("z", "Z").replaceAll("dddd", "EEEE").replaceAll("ddd", "EEE")
						.replaceAll("t", "a").replaceAll("g", "G"));
				convert = false;
			} else {
				ret.append(pattern.substring(lastNdx, end));
				convert = true;
			}

			lastNdx = ndx;
		} while (ndx > -1);

		// Shared across threads, so a repeated pattern skips the scan on every thread.
		patternCache.put(pattern, ret.toString());

		return ret.toString();
	}

	/**
	 * 10,000 ticks per millisecond makes a tick 100 ns; the division drops the sub-millisecond
	 * part, which the constructors keep in nanos, and the constant moves the count onto Unix
	 * milliseconds.
	 */
	private static long ticksToUnixMillis(long ticks) {
		return (ticks / 10000) - 62135596800000L;
	}

	/**
	 * Inverse of ticksToUnixMillis; nanos here is already in 100 ns units, callers pass nanos /
	 * 100.
	 */
	private static long unixMillisToTicks(long unixMillis, int nanos) {
		return ((unixMillis + 62135596800000L) * 10000) + nanos;
	}

	/**
	 * Same scaling as ticks, with its own fixed millisecond offset.
	 */
	private static long fileTicksToUnixMillis(long fileTicks) {
		return (fileTicks / 10000) - 11644473600000L;
	}

	/**
	 * Inverse of fileTicksToUnixMillis, again taking nanos already divided by 100.
	 */
	private static long unixMillisToFileTicks(long unixMillis, int nanos) {
		return ((unixMillis + 11644473600000L) * 10000) + nanos;
	}

	/**
	 * Week 1 is the first week lying entirely in the year; each constructor that creates a
	 * calendar calls this, and so does ensureCalendar, so WEEK_OF_YEAR and getWeekYear follow the
	 * same rule.
	 */
	private void applyMinimalDays() {
		calendar.setMinimalDaysInFirstWeek(7);
	}

	/**
	 * Turns a Date-backed instance into a calendar on first need and drops the Date, so later add
	 * calls act on the calendar alone. The start fields are replaced by setTime; date must be set
	 * whenever calendar is null.
	 */
	private void ensureCalendar() {
		if (calendar == null) {
			calendar = new GregorianCalendar(2000, 0, 1, 0, 0, 0);
			calendar.setTime(date);
			applyMinimalDays();
			date = null;
		}
	}

}
