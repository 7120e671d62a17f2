// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

import java.util.ArrayList;
import java.util.Iterator;

/** The columns of a table, in order, found by name ignoring case. */
public class DataColumnCollection implements Iterable<DataColumn> {
    private final DataTable table;
    private final ArrayList<DataColumn> columns = new ArrayList<>();

    DataColumnCollection(DataTable table) {
        this.table = table;
    }

    public DataColumn add(String name, Class type) {
        if (get(name) != null) {
            throw new DataException("A column named '" + name + "' already belongs to this table.");
        }
        DataColumn column = new DataColumn(table, name, type);
        columns.add(column);
        return column;
    }

    /** The column of that name, or null. */
    public DataColumn get(String name) {
        for (DataColumn column : columns) {
            if (column.getColumnName().equalsIgnoreCase(name)) {
                return column;
            }
        }
        return null;
    }

    @Override
    public Iterator<DataColumn> iterator() {
        return columns.iterator();
    }
}
