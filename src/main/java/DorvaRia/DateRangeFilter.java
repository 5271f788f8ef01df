/*
 * Base for filters on a field that expose a name and typed start and end values.
 */
package DorvaRia;

public abstract class DateRangeFilter {
    protected final FieldDefinition field;

    protected DateRangeFilter(FieldDefinition field) {
        this.field = field;
    }

    public abstract String getName();

    public abstract TypedValue getStart();

    public abstract TypedValue getEnd();
}
