// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/** A row of a table: a value per column, and the rows related to it through relations. */
public class DataRow {
    private final DataTable table;
    private final HashMap<DataColumn, Object> values = new HashMap<>();

    DataRow(DataTable table) {
        this.table = table;
    }

    public DataTable getTable() {
        return table;
    }

    /** The value in the column, or null. */
    public Object get(DataColumn column) {
        return values.get(column);
    }

    public void set(DataColumn column, Object value) {
        if (value == null && !column.getAllowDBNull()) {
            throw new DataException("Column '" + column.getColumnName() + "' does not allow nulls.");
        }
        values.put(column, value);
    }

    private boolean matches(DataColumn[] mine, DataRow other, DataColumn[] theirs) {
        for (int i = 0; i < mine.length; i++) {
            if (get(mine[i]) == null || !Objects.equals(get(mine[i]), other.get(theirs[i]))) {
                return false;
            }
        }
        return true;
    }

    /** Rows of the relation's child table whose child columns hold this row's parent column values. */
    public DataRow[] getChildRows(DataRelation relation) {
        ArrayList<DataRow> found = new ArrayList<>();
        for (DataRow row : relation.getChildTable().getRows()) {
            if (matches(relation.getParentColumns(), row, relation.getChildColumns())) {
                found.add(row);
            }
        }
        return found.toArray(new DataRow[0]);
    }

    /** Rows of the relation's parent table whose parent columns hold this row's child column values. */
    public DataRow[] getParentRows(DataRelation relation) {
        ArrayList<DataRow> found = new ArrayList<>();
        for (DataRow row : relation.getParentTable().getRows()) {
            if (matches(relation.getChildColumns(), row, relation.getParentColumns())) {
                found.add(row);
            }
        }
        return found.toArray(new DataRow[0]);
    }

    public DataRow getParentRow(DataRelation relation) {
        DataRow[] rows = getParentRows(relation);
        return rows.length == 0 ? null : rows[0];
    }
}
