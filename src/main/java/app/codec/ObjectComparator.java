/*
 * A singleton comparator that delegates every comparison to StringUtils4.compareObjects; the
 * private constructor leaves INSTANCE as the only instance.
 */
package app.codec;

import java.util.Comparator;

public final class ObjectComparator implements Comparator {
    public static Comparator INSTANCE;

    static {
        ObjectComparator.INSTANCE = new ObjectComparator();
    }

    private ObjectComparator() {
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        return StringUtils4.compareObjects(o1, o2);
    }
}
