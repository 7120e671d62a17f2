// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

import java.util.ArrayList;
import java.util.Iterator;

/** The rows of a table, in order. */
public class DataRowCollection implements Iterable<DataRow> {
    private final DataTable table;
    private final ArrayList<DataRow> rows = new ArrayList<>();

    DataRowCollection(DataTable table) {
        this.table = table;
    }

    /** Adds a row holding the values in column order. */
    public DataRow add(Object... values) {
        DataRow row = new DataRow(table);
        int i = 0;
        for (DataColumn column : table.getColumns()) {
            row.set(column, i < values.length ? values[i] : null);
            i++;
        }
        rows.add(row);
        return row;
    }

    public int size() {
        return rows.size();
    }

    @Override
    public Iterator<DataRow> iterator() {
        return rows.iterator();
    }
}
