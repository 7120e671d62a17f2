/*
 * Lets a DataSet be reached by table name: getProperty looks up the named table and returns a
 * BoundInvoker built around this accessor and that table, and invokeWith2 casts its target to
 * DataTable and returns its row collection. The constructor is private, so INSTANCE is the only
 * instance, and both conversions return the value unchanged.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataRowCollection;
import com.aspose.words.net.System.Data.DataSet;
import com.aspose.words.net.System.Data.DataTable;

final class DataSetRowsAccessor extends InvokerBase implements ObjectConverter
{
    private DataSetRowsAccessor()
    {
    }

    static DataSetRowsAccessor INSTANCE = new DataSetRowsAccessor();

    @Override
    final Object invokeWith2(BoundInvoker invoker, Object targetObject, Object parameter)
    {
        return ((DataTable)targetObject).getRows();
    }

    @Override
    final BoundInvoker getProperty(Object obj, String tableName)
    {
        DataSet dataSet = (DataSet)obj;
        DataTable table = dataSet.getTables().get(tableName);

        // An unknown table name returns null here instead of a bound invoker, so callers must
        // check for it.
        if (table == null)
            return null;

        return new BoundInvoker(this, table, 8, table, DataRowCollection.class);
    }

    @Override
    public final boolean supports(Class type)
    {
        // Any subclass of DataSet is accepted, not only DataSet itself.
        return DataSet.class.isAssignableFrom(type);
    }

    @Override
    public final Object convertTo(Object value)
    {
        return value;
    }

    @Override
    public final Object convertFrom(Object value)
    {
        return value;
    }
}
