/*
 * Adapts DataRowView values to row-based data handling. supports and toRow accept any DataRowView
 * and unwrap it to its underlying DataRow, while acceptsType, getItemType and getIterableType
 * describe a data view as an iterable source of DataRowView items. The constructor is private, so
 * callers go through the single static instance.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataRow;
import com.aspose.words.net.System.Data.DataRowView;
import com.aspose.words.net.System.Data.DataView;

final class DataRowViewHandler extends AbstractDataRowSource implements TypeMapper
{
    static DataRowViewHandler INSTANCE = new DataRowViewHandler();

    private DataRowViewHandler()
    {
    }

    @Override
    public final boolean supports(Class c)
    {
        return DataRowView.class.isAssignableFrom((c));
    }

    @Override
    protected final DataRow toRow(Object value)
    {
        return ((DataRowView) value).getRow();
    }

    @Override
    public final boolean acceptsType(Class c)
    {
        // Identity check: only the marker interface itself matches, while any DataView subtype
        // matches through the next test.
        if (RowViewIterable.class == (c))
            return true;
        if (DataView.class.isAssignableFrom((c)))
            return true;
        return false;
    }

    @Override
    public final Class getItemType()
    {
        return DataRowView.class;
    }

    @Override
    public final Class getIterableType()
    {
        return RowViewIterable.class;
    }

    /**
     * Marker type returned by getIterableType; it adds no members.
     */
    private interface RowViewIterable extends Iterable
    {
    }
}
