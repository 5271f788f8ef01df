/*
 * Base for built-in functions: each has a name, a type code and a range of argument counts that
 * checkArguments enforces.
 */
package DorvaRia;

public abstract class BuiltinFunction {
    private final String name;
    private final int sqlType;
    private final int minArgs;
    private final int maxArgs;

    protected BuiltinFunction(String name, int sqlType, int minArgs, int maxArgs) {
        this.name = name;
        this.sqlType = sqlType;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    public abstract Object evaluate(EvalContext eval, Object[] args) throws Exception;

    protected void checkArguments(Object[] args) throws CoreException {
        // A null array counts as zero arguments; CURRENT_DATE, which takes 0 to 0, rejects one
        // argument with "... but 1 were given."
        int count = args == null ? 0 : args.length;
        if (count < minArgs || count > maxArgs) {
            throw ErrorFactory.create("Function",
                    "The function {0} takes from {1} to {2} arguments, but {3} were given.",
                    new Object[] { name, minArgs, maxArgs, count });
        }
    }

    protected boolean isNull(Object value) {
        return value == null;
    }
}
