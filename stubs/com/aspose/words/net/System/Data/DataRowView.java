// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

/** One row as seen through a view. */
public class DataRowView {
    private final DataRow row;

    public DataRowView(DataRow row) {
        this.row = row;
    }

    public DataRow getRow() {
        return row;
    }
}
