// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

/** Tables and the relations between them. */
public class DataSet {
    private final DataTableCollection tables = new DataTableCollection(this);
    private final DataRelationCollection relations = new DataRelationCollection();

    public DataTableCollection getTables() {
        return tables;
    }

    public DataRelationCollection getRelations() {
        return relations;
    }
}
