// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

/** A parent-child relation between two tables through matching column values. */
public class DataRelation {
    private final String relationName;
    private final DataColumn[] parentColumns;
    private final DataColumn[] childColumns;
    private boolean nested;

    public DataRelation(String relationName, DataColumn[] parentColumns, DataColumn[] childColumns, boolean createConstraints) {
        if (parentColumns.length == 0 || parentColumns.length != childColumns.length) {
            throw new InvalidConstraintException("Parent columns and child columns don't have the same length.");
        }
        for (int i = 0; i < parentColumns.length; i++) {
            if (parentColumns[i] == null || childColumns[i] == null) {
                throw new InvalidConstraintException("A relation column is missing.");
            }
            if (parentColumns[i].getTable() != parentColumns[0].getTable() || childColumns[i].getTable() != childColumns[0].getTable()) {
                throw new InvalidConstraintException("Relation columns must belong to one table on each side.");
            }
        }
        this.relationName = relationName;
        this.parentColumns = parentColumns;
        this.childColumns = childColumns;
        // In .NET, createConstraints adds a unique constraint on the parent and a foreign key on
        // the child when the relation joins a data set; this stub instead sets the parent columns
        // as the parent table's primary key.
        if (createConstraints) {
            parentColumns[0].getTable().setPrimaryKey(parentColumns);
        }
    }

    public DataRelation(String relationName, DataColumn parentColumn, DataColumn childColumn, boolean createConstraints) {
        this(relationName, new DataColumn[] {parentColumn}, new DataColumn[] {childColumn}, createConstraints);
    }

    public String getRelationName() {
        return relationName;
    }

    public DataTable getParentTable() {
        return parentColumns[0].getTable();
    }

    public DataTable getChildTable() {
        return childColumns[0].getTable();
    }

    public DataColumn[] getParentColumns() {
        return parentColumns;
    }

    public DataColumn[] getChildColumns() {
        return childColumns;
    }

    public void setNested(boolean value) {
        nested = value;
    }

    public boolean getNested() {
        return nested;
    }
}
