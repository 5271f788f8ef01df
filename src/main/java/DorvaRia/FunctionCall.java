/*
 * Expression for a named function call, with its argument list and an int of options, all fixed at
 * construction.
 */
package DorvaRia;

public class FunctionCall extends Expression {
    private final NodeList<Expression> arguments;
    private final int options;

    public FunctionCall(String name, NodeList<Expression> arguments, int options) {
        super(name);
        this.arguments = arguments;
        this.options = options;
    }

    public NodeList<Expression> getArguments() {
        return arguments;
    }

    public int getOptions() {
        return options;
    }
}
