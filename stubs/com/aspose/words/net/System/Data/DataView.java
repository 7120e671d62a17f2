// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

/** A view of the rows of a table. */
public class DataView {
    private final DataTable table;

    public DataView(DataTable table) {
        this.table = table;
    }

    public DataTable getTable() {
        return table;
    }
}
