/*
 * Matches a column reference against a select list, ignoring case.
 */
package DorvaRia;

public final class ColumnResolver {
    private ColumnResolver() {
    }

    public static Expression resolve(Expression reference, NodeList<Expression> columns) {
        String tableName = reference instanceof ColumnReference ? ((ColumnReference) reference).getTableName() : null;
        // Aliases win over names, and only for unqualified references: with "SUM(x) AS total",
        // ORDER BY total returns that column.
        for (Expression column : columns) {
            if (StringUtils.isNullOrEmpty(tableName) && column.hasAlias() && StringUtils.equalsIgnoreCase(column.getAlias(), reference.getName())) {
                return column;
            }
        }
        for (Expression column : columns) {
            if (StringUtils.equalsIgnoreCase(column.getName(), reference.getName())) {
                return column;
            }
        }
        // A reference that matches nothing comes back unchanged.
        return reference;
    }
}
