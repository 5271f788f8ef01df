/*
 * CURRENT_DATE takes no arguments and returns DateTime.today(), declared with the TIMESTAMP type
 * code.
 */
package DorvaRia;

import java.sql.Types;

public class CurrentDateFunction extends BuiltinFunction {

    public CurrentDateFunction() {
        super("CURRENT_DATE", Types.TIMESTAMP, 0, 0);
    }

    @Override
    public Object evaluate(EvalContext eval, Object[] args) throws Exception {
        checkArguments(args);
        return DateTime.today();
    }
}
