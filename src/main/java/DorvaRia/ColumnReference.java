/*
 * Column expression that carries an optional table qualifier and an int data type code beside the
 * column name.
 */
package DorvaRia;

public class ColumnReference extends Expression {
    private final String tableName;
    private final int dataType;

    public ColumnReference(String tableName, String name, int dataType) {
        super(name);
        this.tableName = tableName;
        this.dataType = dataType;
    }

    public String getTableName() {
        return tableName;
    }

    public int getDataType() {
        return dataType;
    }
}
