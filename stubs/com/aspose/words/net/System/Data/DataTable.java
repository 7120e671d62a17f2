// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

/** A named table of a data set: its columns, rows and primary key. */
public class DataTable {
    private final String tableName;
    private final DataColumnCollection columns = new DataColumnCollection(this);
    private final DataRowCollection rows = new DataRowCollection(this);
    private DataColumn[] primaryKey = new DataColumn[0];
    DataSet dataSet;

    public DataTable(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public DataColumnCollection getColumns() {
        return columns;
    }

    public DataRowCollection getRows() {
        return rows;
    }

    /** The data set holding the table, or null. */
    public DataSet getDataSet() {
        return dataSet;
    }

    public void setPrimaryKey(DataColumn[] key) {
        for (DataColumn column : key) {
            if (column.getTable() != this) {
                throw new DataException("Column '" + column.getColumnName() + "' does not belong to table " + tableName + ".");
            }
            column.setAllowDBNull(false);
        }
        primaryKey = key;
    }

    public DataColumn[] getPrimaryKey() {
        return primaryKey;
    }
}
