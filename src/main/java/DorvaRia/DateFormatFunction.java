/*
 * Formats a date as text by scanning a pattern of percent-prefixed specifiers and appending one
 * piece of output for each. The first argument may be a DateTime or a string that DateTime.parse
 * can read, and the second argument is the pattern. A null date, an empty pattern or an unparsable
 * or otherwise-typed date yields null instead of an error. Some specifiers throw a "not yet
 * supported" error, and any other character after '%' is copied through literally.
 */
package DorvaRia;

import java.sql.Types;

public class DateFormatFunction extends BuiltinFunction
{
	public DateFormatFunction()
	{
		super("DATE_FORMAT", Types.VARCHAR, 2, 2);
	}

	@Override
	public Object evaluate(EvalContext ctx, Object[] args) throws Exception
	{
		checkArguments(args);
		if (isNull(args[0]))
			return null;
		String format = Coerce.asString(args[1], null);
		if (StringUtils.isNullOrEmpty(format))
			return null;
		DateTime date = null;
		// Parse failures are swallowed so the date stays null and the function returns null.
		// Arguments that are neither String nor DateTime take the same path.
		if (args[0] instanceof String)
			try
			{
				date = DateTime.parse((String)args[0]);
			}
			catch (Exception ex)
			{
			}
		else
			if (args[0] instanceof DateTime)
				date = (DateTime)args[0];
		if (date == null)
			return null;

		StringBuilder result = new StringBuilder();
		// True only for the single character right after an unescaped '%'. A '%' that ends the
		// pattern is dropped, so "50%" yields "50".
		boolean isEscaping = false;
		for (int i = 0; i < format.length(); i++)
		{
			char ch = format.charAt(i);
			// Because isEscaping is checked here, "%%" reaches the switch as '%' and emits one
			// literal percent sign.
			if (ch == '%' && !isEscaping)
			{
				isEscaping = true;
				continue;
			}
			if (isEscaping)
			{
				switch (ch)
				{
					case 'Y':
						result.append(date.format("yyyy"));
						break;
					case '%':
						result.append("%");
						break;
					case 'd':
						result.append(date.format("dd"));
						break;
					case 'e':
						result.append(date.getDayOfMonth());
						break;
					case 'M':
						throw ErrorFactory.create("Function",
								ErrorFactory.format("The format '{0}' in DATE_FORMAT function is not yet supported.", new Object[] { "%M" }), new Object[0]);
					case 'm':
						result.append(date.format("MM"));
						break;
					case 'c':
						result.append(date.getMonth());
						break;
					case 'b':
						result.append(date.format("MMM"));
						break;
					case 'j':
						// Day of year is zero-padded to three digits, so day 5 becomes "005".
						result.append(String.format("%03d", date.getDayOfYear()));
						break;
					case 'H':
						result.append(date.format("HH"));
						break;
					case 'I':
						result.append(date.format("hh"));
						break;
					case 'h':
						result.append(date.format("hh"));
						break;
					case 'k':
						result.append(date.getHour());
						break;
					case 'l':
						result.append(date.format("h"));
						break;
					case 'i':
						result.append(date.format("mm"));
						break;
					case 'p':
						// Hour 12 gives "PM" and hour 11 gives "AM", so noon counts as afternoon.
						if (date.getHour() >= 12)
							result.append("PM");
						else
							result.append("AM");
						break;
					case 'r':
						result.append(date.format("hh:mm:ss a"));
						break;
					case 'T':
						result.append(date.format("HH:mm:ss"));
						break;
					case 'S':
						result.append(date.format("ss"));
						break;
					case 's':
						result.append(date.format("ss"));
						break;
					case 'f':
						// Nanoseconds are reduced to microseconds and padded to six digits, so
						// 123456789 ns becomes "123456".
						result.append(String.format("%06d", date.getFullNanos() / 1000));
						break;
					case 'D':
						throw ErrorFactory.create("Function",
								ErrorFactory.format("The format '{0}' in DATE_FORMAT function is not yet supported.", new Object[] { "%D" }), new Object[0]);
					case 'y':
						result.append(date.format("yy"));
						break;
					case 'a':
						result.append(date.format("ddd"));
						break;
					case 'W':
						result.append(date.format("dddd"));
						break;
					case 'w':
						result.append(date.getDayOfWeek());
						break;
					case 'U':
						// One is subtracted from getWeekOfYear() before padding, so week 1 prints
						// as "00". In contrast, %V below prints the value unchanged, so week 1
						// prints as "01".
						result.append(String.format("%02d", date.getWeekOfYear() - 1));
						break;
					case 'u':
						throw ErrorFactory.create("Function",
								ErrorFactory.format("The format '{0}' in DATE_FORMAT function is not yet supported.", new Object[] { "%u" }), new Object[0]);
					case 'V':
						result.append(String.format("%02d", date.getWeekOfYear()));
						break;
					case 'v':
						throw ErrorFactory.create("Function",
								ErrorFactory.format("The format '{0}' in DATE_FORMAT function is not yet supported.", new Object[] { "%v" }), new Object[0]);
					case 'X':
						result.append(String.format("%04d", date.getWeekYear()));
						break;
					case 'x':
						throw ErrorFactory.create("Function",
								ErrorFactory.format("The format '{0}' in DATE_FORMAT function is not yet supported.", new Object[] { "%x" }), new Object[0]);
					// An unknown specifier emits only the character itself, so "%q" yields "q".
					default:
						result.append(ch);
				}
				// Escaping ends after any handled specifier, so a following '%' starts a new one.
				isEscaping = false;
			}
			else
				result.append(ch);
		}
		return result.toString();
	}
}
