/*
 * A single shared converter for DataView values. supports matches DataView and its subclasses, and
 * convertTo unwraps a view to its table. convertFrom returns its argument unchanged.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataView;

final class DataViewAdapter implements ObjectConverter {
    static DataViewAdapter INSTANCE = new DataViewAdapter();

    private DataViewAdapter() {
    }

    @Override
    public final boolean supports(final Class type) {
        return DataView.class.isAssignableFrom(type);
    }

    @Override
    public final Object convertTo(final Object value) {
        // The cast is unchecked, so a value whose type fails supports throws ClassCastException
        // here.
        return ((DataView) value).getTable();
    }

    @Override
    public final Object convertFrom(final Object value) {
        return value;
    }
}
