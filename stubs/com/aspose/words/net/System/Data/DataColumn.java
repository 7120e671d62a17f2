// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

/** A column of a table: name, value type, whether it may hold null, XML namespace and mapping. */
public class DataColumn {
    private final DataTable table;
    private final String columnName;
    private final Class dataType;
    private boolean allowDBNull = true;
    private String namespace = "";
    private int columnMapping = 1;

    DataColumn(DataTable table, String columnName, Class dataType) {
        this.table = table;
        this.columnName = columnName;
        this.dataType = dataType;
    }

    public DataTable getTable() {
        return table;
    }

    public String getColumnName() {
        return columnName;
    }

    public Class getDataType() {
        return dataType;
    }

    public boolean getAllowDBNull() {
        return allowDBNull;
    }

    public void setAllowDBNull(boolean value) {
        allowDBNull = value;
    }

    public void setNamespace(String value) {
        namespace = value;
    }

    /** How the column is written as XML: 1 element, 2 attribute, 3 simple content, 4 hidden. */
    public void setColumnMapping(int value) {
        columnMapping = value;
    }
}
