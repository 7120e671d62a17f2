// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A view of the rows of a table; iterating it gives each row as a DataRowView. */
public class DataView implements Iterable<DataRowView> {
    private final DataTable table;

    public DataView(DataTable table) {
        this.table = table;
    }

    public DataTable getTable() {
        return table;
    }

    @Override
    public Iterator<DataRowView> iterator() {
        List<DataRowView> views = new ArrayList<>();
        for (DataRow row : table.getRows()) {
            views.add(new DataRowView(row));
        }
        return views.iterator();
    }
}
