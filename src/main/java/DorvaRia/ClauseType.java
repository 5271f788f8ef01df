/*
 * Marks which query clause ExpressionVisitor is visiting; NONE is its starting value.
 */
package DorvaRia;

public enum ClauseType {
    NONE, COLUMNS, HAVING, ORDERBY
}
