/*
 * Finds the 1-based position of the first argument inside the second, using a shared StringLocator
 * and an optional 1-based start position.
 */
package DorvaRia;

import java.sql.Types;

public class LocateFunction extends BuiltinFunction {

    private static final StringLocator matcher = new StringLocator();

    public LocateFunction() {
        super("LOCATE", Types.INTEGER, 2, 3);
    }

    @Override
    public Object evaluate(EvalContext eval, Object[] args) throws Exception {
        checkArguments(args);

        if (isNull(args[0]) || isNull(args[1])) {
            return null;
        }

        String needle = Coerce.asString(args[0], null);
        String haystack = Coerce.asString(args[1], null);
        String result;

        if (args.length == 2) {
            result = matcher.locate(haystack, new String[] { needle });
        } else {
            // Turns the 1-based start into 0-based and passes it to the locator as a string after
            // the needle.
            int start = Coerce.asInt(args[2], 0) - 1;
            result = matcher.locate(haystack, new String[] { needle, start + "" });
        }

        // Parses the locator's 0-based answer and adds 1; an answer of -1, or one that fails to
        // parse, gives 0.
        return Coerce.asInt(result, -1) + 1;
    }
}
