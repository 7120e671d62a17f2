/*
 * Keeps each element at most once. Elements pass through nullToSentinel to form keys in a
 * SortedArrayMap, the key is checked before inserting, and the original element is stored as the
 * value. Iteration returns those values in map order.
 */
package app.codec;

import java.util.Iterator;

public final class UniqueSet implements IndexedSet
{
  private SortedArrayMap backing;

  public UniqueSet() {
    backing = new SortedArrayMap();
  }

  @Override
  public final boolean contains(Object z) {
    return backing.contains(NullSentinels.nullToSentinel(z));
  }

  private UniqueSet(SortedArrayMap a) {
    backing = a;
  }

  /**
   * Orders keys with StringOrderComparator instead of the no-argument map's ordering.
   */
  public static UniqueSet create() {
    return new UniqueSet(new SortedArrayMap(StringOrderComparator.INSTANCE));
  }

  @Override
  public final boolean add(Object z) {
    Object key = NullSentinels.nullToSentinel(z);
    if (backing.contains(key)) {
      return false;
    } else {
      backing.add(key, z);
      return true;
    }
  }

  @Override
  public final Iterator iterator() {
    return backing.valueCollection().iterator();
  }

  public final int getCount() {
    return backing.getCount();
  }
}
