package app.codec;

import com.aspose.words.net.System.Data.DataRow;
import com.aspose.words.net.System.Data.DataRowCollection;

/**
 * Implements the DataRow type handler.
 *
 */
 final class DataRowTypeHandler extends AbstractDataRowSource implements TypeMapper {

    /**
     * Static instance.
     */
    static DataRowTypeHandler INSTANCE = new DataRowTypeHandler();

    /**
     * Creates the data row type handler.
     */
    private DataRowTypeHandler() {
    }

    /**
     * Returns true if specified type is supported.
     *
     * @param type the type to query
     * @return true if specified type is supported
     */
    @Override
    public final boolean supports(Class type) {
        // Subclasses of DataRow are supported too, because this checks assignability rather than
        // equality.
        return DataRow.class.isAssignableFrom(type);
    }

    /**
     * Converts specified object into a row.
     *
     * @param value the value to convert
     * @return the converted data row
     */
    @Override
    protected final DataRow toRow(Object value) {
        // Callers must pass a DataRow; any other object fails here with a ClassCastException.
        return (DataRow)value;
    }

    /**
     * Returns whether the specified collection type is accepted.
     *
     * @param type the type to query
     * @return <code>true</code> if type is accepted
     * <code>false</code> otherwise
     */
    @Override
    public final boolean acceptsType(Class type) {
        // The two iterable interfaces must match exactly, while any DataRowCollection subclass is
        // also accepted.
        if (ChildRowIterable.class == type) {
            return true;
        }
        if (RowIterable.class == type) {
            return true;
        }
        if (DataRowCollection.class.isAssignableFrom(type)) {
            return true;
        }
        return false;
    }

    /**
     * Gets the type for the data row collection element.
     *
     * @return the type for the data row collection element.
     */
    @Override
    public final Class getItemType() {
        return DataRow.class;
    }

    /**
     * Gets the iterable type for the data row collection element.
     *
     * @return the iterable type for the data row collection element.
     */
    @Override
    public final Class getIterableType() {
        // This returns the private RowIterable marker, which acceptsType recognizes, so the
        // iterable type reported here is always accepted back.
        return RowIterable.class;
    }

    /**
     * The row iterable interface.
     */
    private interface RowIterable extends Iterable {
    }
}
