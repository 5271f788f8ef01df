/*
 * Pairs a value with its ValueType; both are fixed at construction, and only the value has a
 * getter.
 */
package DorvaRia;

public class TypedValue {
    private final ValueType type;
    private final Object value;

    public TypedValue(ValueType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
