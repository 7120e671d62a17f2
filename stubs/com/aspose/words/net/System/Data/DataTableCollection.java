// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

import java.util.ArrayList;
import java.util.Iterator;

/** The tables of a data set, found by name ignoring case. */
public class DataTableCollection implements Iterable<DataTable> {
    private final DataSet dataSet;
    private final ArrayList<DataTable> tables = new ArrayList<>();

    DataTableCollection(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public DataTable add(DataTable table) {
        if (get(table.getTableName()) != null) {
            throw new DataException("A table named '" + table.getTableName() + "' already belongs to this DataSet.");
        }
        table.dataSet = dataSet;
        tables.add(table);
        return table;
    }

    /** The table of that name, or null. */
    public DataTable get(String name) {
        for (DataTable table : tables) {
            if (table.getTableName().equalsIgnoreCase(name)) {
                return table;
            }
        }
        return null;
    }

    @Override
    public Iterator<DataTable> iterator() {
        return tables.iterator();
    }
}
