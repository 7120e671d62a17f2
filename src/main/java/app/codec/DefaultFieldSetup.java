package app.codec;

/**
 * A SortedArrayMap ordered by StringOrderComparator by default, or by ObjectComparator when
 * ignoreCaseInString is false.
 */
public final class DefaultFieldSetup extends SortedArrayMap {
   public DefaultFieldSetup() {
      this(true);
   }

   public DefaultFieldSetup(boolean ignoreCaseInString) {
      super(ignoreCaseInString ? StringOrderComparator.INSTANCE : ObjectComparator.INSTANCE);
   }
}
