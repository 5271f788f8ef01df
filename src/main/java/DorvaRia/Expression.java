/*
 * Base for query expressions, with a fixed name and an optional alias; hasAlias is true for any
 * non-null alias, even an empty one.
 */
package DorvaRia;

public abstract class Expression {
    private final String name;
    private String alias;

    protected Expression(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasAlias() {
        return alias != null;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
