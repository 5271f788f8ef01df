/*
 * Truncates a date to the start of a named period and returns it as a timestamp. The first
 * argument names the part, the second is the date, and an optional third names the day that starts
 * a week. The part name is looked up case-insensitively in a static table and selects the switch
 * branch that rebuilds the date.
 */
package DorvaRia;

import java.sql.Types;
import java.util.Hashtable;

public class DateTruncFunction extends BuiltinFunction {

    /**
     * Keys are lowercase; dayofyear, weekday and day all map to DAY, so they truncate to midnight.
     */
    private static final Hashtable<String, DatePart> PART_BY_NAME =
        new Hashtable<String, DatePart>();

    static {
        PART_BY_NAME.put("millennium", DatePart.MILLENNIUM);
        PART_BY_NAME.put("century", DatePart.CENTURY);
        PART_BY_NAME.put("decade", DatePart.DECADE);
        PART_BY_NAME.put("year", DatePart.YEAR);
        PART_BY_NAME.put("quarter", DatePart.QUARTER);
        PART_BY_NAME.put("month", DatePart.MONTH);
        PART_BY_NAME.put("week", DatePart.WEEK);
        PART_BY_NAME.put("dayofyear", DatePart.DAY);
        PART_BY_NAME.put("weekday", DatePart.DAY);
        PART_BY_NAME.put("day", DatePart.DAY);
        PART_BY_NAME.put("hour", DatePart.HOUR);
        PART_BY_NAME.put("minute", DatePart.MINUTE);
        PART_BY_NAME.put("second", DatePart.SECOND);
    }

    public DateTruncFunction() {
        // Registered under this name with a TIMESTAMP result and two to three arguments.
        super("DATE_TRUNC2", Types.TIMESTAMP, 2, 3);
    }

    @Override
    public Object evaluate(EvalContext eval, Object[] args) throws Exception {
        checkArguments(args);

        // A null or empty date part is an error, while a null date just yields null.
        if (isNull(args[0]) || Coerce.asString(args[0], null).length() < 1) {
            throw ErrorFactory.create("Function",
                    ErrorFactory.localize("The date part cannot be null."), new Object[0]);
        } else if (isNull(args[1])) {
            return null;
        }

        // default is sunday for a week
        int weekStartingWith = 0;

        // An unrecognized day name keeps the Sunday default (0) without any error.
        if (args.length > 2 && !isNull(args[2])) {
            String startingWith = Coerce.asString(args[2], null);

            if (StringUtils.equalsIgnoreCase(startingWith, "sunday")) {
                weekStartingWith = 0;
            } else if (StringUtils.equalsIgnoreCase(startingWith, "monday")) {
                weekStartingWith = 1;
            } else if (StringUtils.equalsIgnoreCase(startingWith, "tuesday")) {
                weekStartingWith = 2;
            } else if (StringUtils.equalsIgnoreCase(startingWith, "wednesday")) {
                weekStartingWith = 3;
            } else if (StringUtils.equalsIgnoreCase(startingWith, "thursday")) {
                weekStartingWith = 4;
            } else if (StringUtils.equalsIgnoreCase(startingWith, "friday")) {
                weekStartingWith = 5;
            } else if (StringUtils.equalsIgnoreCase(startingWith, "saturday")) {
                weekStartingWith = 6;
            }
        }

        DateTime date = Coerce.asDate(args[1], null);
        DatePart datePart = DatePart.NONE;
        // Lowercased here, so the lookup ignores case; an unknown name leaves NONE, which reaches
        // the default branch and throws.
        String datePartString = Coerce.asString(args[0], null).toLowerCase();

        if (PART_BY_NAME.containsKey(datePartString)) {
            datePart = PART_BY_NAME.get(datePartString.toLowerCase());
        }

        DateTime returnValue = null;

        switch (datePart) {
            case MILLENNIUM:
                // Integer division truncates the year; for example 2024 gives 2000 here, 2000 for
                // CENTURY and 2020 for DECADE.
                returnValue = new DateTime(1000 * (date.getYear() / 1000), 1,
                        1);
                break;
            case CENTURY:
                returnValue = new DateTime(100 * (date.getYear() / 100), 1, 1);
                break;
            case DECADE:
                returnValue = new DateTime(10 * ((date.getYear() / 10)), 1, 1);
                break;
            case YEAR:
                returnValue = new DateTime(date.getYear(), 1, 1);
                break;
            case QUARTER:

                // Zero-based quarter index; for example, month 8 gives (8-1)/3 = 2, so the result
                // starts in month 7.
                int quarterOfYear = (date.getMonth() - 1) / 3;

                returnValue = new DateTime(date.getYear(), quarterOfYear * 3 + 1,
                        1);
                break;
            case MONTH:
                returnValue = new DateTime(date.getYear(), date.getMonth(),
                        1);
                break;
            case WEEK:
                int dayOfWeek = date.getDayOfWeek();
                // Days to step back to the week start, wrapping around the week; for example,
                // dayOfWeek 1 with weekStartingWith 3 gives 1-3+7 = 5 days back. Both values are
                // assumed to use the same numbering.
                int delta =
                        (dayOfWeek > weekStartingWith) ? (dayOfWeek - weekStartingWith)
                        : (dayOfWeek < weekStartingWith) ? (dayOfWeek
                        - weekStartingWith + 7) : 0;

                returnValue = new DateTime(date.getYear(), date.getMonth(),
                        date.getDayOfMonth());
                // addDays changes returnValue in place; its return value is not used.
                returnValue.addDays(-delta);
                break;
            case DAY:
                returnValue = new DateTime(date.getYear(), date.getMonth(),
                        date.getDayOfMonth());
                break;
            case HOUR:
                returnValue = new DateTime(date.getYear(), date.getMonth(),
                        date.getDayOfMonth(), date.getHour(), 0, 0);
                break;
            case MINUTE:
                returnValue = new DateTime(date.getYear(), date.getMonth(),
                        date.getDayOfMonth(), date.getHour(), date.getMinute(), 0);
                break;
            case SECOND:
                returnValue = new DateTime(date.getYear(), date.getMonth(),
                        date.getDayOfMonth(), date.getHour(), date.getMinute(), date.getSecond());
                break;
            default:
                throw ErrorFactory.create("Function",
                        ErrorFactory.localize("Invalid date-part string."), new Object[0]);
        }

        return returnValue;
    }
}
