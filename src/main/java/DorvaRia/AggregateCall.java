/*
 * A function call that also carries a modifier string, stored as given and returned by
 * getModifier.
 */
package DorvaRia;

public class AggregateCall extends FunctionCall {
    private final String modifier;

    public AggregateCall(String name, NodeList<Expression> arguments, int options, String modifier) {
        super(name, arguments, options);
        this.modifier = modifier;
    }

    public String getModifier() {
        return modifier;
    }
}
