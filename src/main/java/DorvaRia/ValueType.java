/*
 * Lists the value kinds a TypedValue can carry; DATETIME is the only one.
 */
package DorvaRia;

public enum ValueType {
    DATETIME
}
