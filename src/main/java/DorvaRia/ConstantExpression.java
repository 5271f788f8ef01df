/*
 * Expression that wraps a typed constant; it has no name, so getName returns null.
 */
package DorvaRia;

public class ConstantExpression extends Expression {
    private final TypedValue value;

    public ConstantExpression(TypedValue value) {
        super(null);
        this.value = value;
    }

    public TypedValue getValue() {
        return value;
    }
}
