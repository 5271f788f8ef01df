/*
 * Returns a timestamp in UTC. With no argument it returns the current date as is; with one, a
 * string is parsed or a DateTime is used directly, and the result is converted to UTC.
 */
package DorvaRia;

import java.sql.Types;

public class GetUtcDateFunction extends BuiltinFunction {

    public GetUtcDateFunction() {
        super("GETUTCDATE", Types.TIMESTAMP, 0, 1);
    }

    @Override
    public Object evaluate(EvalContext eval, Object[] args) throws Exception {
        checkArguments(args);

        if (args == null || args.length <= 0) {
            // This result comes straight from CurrentDateFunction, with no UTC conversion applied
            // here.
            return (new CurrentDateFunction()).evaluate(eval, args);
        }

        Object value = args[0];
        DateTime date = null;

        if (value instanceof String) {
            try {
                date = DateTime.parse((String) value);
            } catch (Exception e) {
                // unparsable input yields null
            }
        } else if (value instanceof DateTime) {
            date = (DateTime) value;
        }

        // Any other argument type, or a string that fails to parse, leaves date null and gives a
        // null result.
        if (date != null) return date.toUtc();

        return null;
    }
}
