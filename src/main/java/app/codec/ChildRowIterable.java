/*
 * Connects one data row to the rows on the other side of a data relation. Whether the row sits in
 * the relation's child table decides the direction: from a child row the code walks up to parent
 * rows, and from any other row it walks down to child rows. Iteration, the single related row and
 * the related table all switch on that one test.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataException;
import com.aspose.words.net.System.Data.DataRelation;
import com.aspose.words.net.System.Data.DataRow;
import com.aspose.words.net.System.Data.DataTable;

import java.util.Iterator;

final class ChildRowIterable implements Iterable
{
    private DataRow row;
    private DataRelation relation;

    ChildRowIterable(DataRow row, DataRelation relation)
    {
        if (row.getTable() != relation.getChildTable())
        {
            row.getTable();
            relation.getParentTable();
        }

        this.row = row;
        this.relation = relation;
    }

    /**
     * True means the row belongs to the relation's child table, so the related rows are its
     * parents.
     */
    private boolean isChildSide()
    {
        return row.getTable() == relation.getChildTable();
    }

    /** Returns an iterator that can be used to loop through the relationship collection. */
    @Override
    public final Iterator iterator()
    {
        DataRow[] collection;
        if (isChildSide()) // Get the parent rows that this row relates to.
        {
            collection = row.getParentRows(relation);
        }
        else
        {
            // Get the child rows that relate to this row.
            collection = row.getChildRows(relation);
        }

        return new RowArrayIterator(collection);
    }

    final DataRow getRelatedRow()
    {
        if (isChildSide())
        {
            return row.getParentRow(relation);
        }
        else
        {
            // From the parent side, zero children give null and exactly one is returned, for
            // example one matching order line; two or more throw instead of picking one.
            DataRow[] childRows = row.getChildRows(relation);
            switch (childRows.length)
            {
                case 0:
                    return null;
                case 1:
                    return childRows[0];
                default:
                    throw new DataException("A single child data row is expected, but multiple child data rows are found.");
            }
        }
    }

    /**
     * Returns the table on the opposite side of the relation from the row, and it matches the
     * direction used by iteration.
     */
    final DataTable getRelatedTable()
    {
        if (isChildSide())
            return relation.getParentTable();
        else
            return relation.getChildTable();
    }

    /**
     * Walks a fixed row array; each call to next must follow exactly one call to hasNext, because
     * hasNext is what moves the position.
     */
    private static final class RowArrayIterator implements Iterator
    {
        private DataRow[] rows;
        private int position;

        RowArrayIterator(DataRow[] rows)
        {
            this.rows = rows;
            // Starting at -1 lets the first hasNext move to index 0 before any row is read.
            this.position = -1;
        }

        @Override
        public final boolean hasNext()
        {
            // The position moves here, so a second hasNext without next skips a row; with an empty
            // array the first call gives 0 < 0, which is false.
            position++;
            return (position < rows.length);
        }

        @Override
        public final Object next()
        {
            return rows[position];
        }

        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException();
        }
    }
}
