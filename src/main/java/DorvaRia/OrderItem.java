/*
 * One ORDER BY entry: the expression plus its direction, null ordering and collation kept as
 * strings, all fixed at construction.
 */
package DorvaRia;

public class OrderItem {
    private final Expression expression;
    private final String direction;
    private final String nullOrder;
    private final String collation;

    public OrderItem(Expression expression, String direction, String nullOrder, String collation) {
        this.expression = expression;
        this.direction = direction;
        this.nullOrder = nullOrder;
        this.collation = collation;
    }

    public Expression getExpression() {
        return expression;
    }

    public String getDirection() {
        return direction;
    }

    public String getNullOrder() {
        return nullOrder;
    }

    public String getCollation() {
        return collation;
    }
}
