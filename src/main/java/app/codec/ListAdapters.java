package app.codec;

import java.lang.reflect.Array;
import java.util.AbstractList;

/**
 * Data-source adapter for arrays: an array is used as the list of its elements.
 */
final class ListAdapters implements ObjectConverter {
    static final ListAdapters INSTANCE = new ListAdapters();

    private ListAdapters() {
    }

    @Override
    public boolean supports(Class type) {
        return type.isArray();
    }

    @Override
    public Object convertTo(Object source) {
        return source;
    }

    /** A read-only list view of the array. */
    @Override
    public Object convertFrom(final Object array) {
        return new AbstractList<Object>() {
            @Override
            public Object get(int index) {
                return Array.get(array, index);
            }

            @Override
            public int size() {
                return Array.getLength(array);
            }
        };
    }
}
