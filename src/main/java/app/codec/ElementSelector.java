/*
 * Finds the first, last or only element of an Iterable expression that passes an optional
 * predicate. The static factories select the mode and whether a fallback value is allowed.
 * evaluate walks the sequence, writing each element into the predicate's first parameter before
 * reading its body, and stops as early as the mode permits. Depending on the found flag, an empty
 * or unmatched sequence either returns the precomputed default or throws.
 */
package app.codec;

final class ElementSelector implements ValueProvider {

   private Expression source;
   private ResourceHolder predicate;
   private ClassDescriptor2 delegate;
   // 0 = first match, 1 = last match, 2 = single match
   private int mode;
   /**
    * This is true only for the OrDefault factories, and only then is defaultValue computed from
    * the delegate's type.
    */
   private boolean found;
   private Object defaultValue;

   static ValueProvider findFirstOrDefault(Expression source, Expression predicate, Described context) {
      return create(source, predicate, context, 0, true);
   }

   static ValueProvider findFirst(Expression source, Expression predicate, Described context) {
      return create(source, predicate, context, 0, false);
   }

   static ValueProvider findLast(Expression source, Expression predicate, Described context) {
      return create(source, predicate, context, 1, false);
   }

   static ValueProvider findLastOrDefault(Expression source, Expression predicate, Described context) {
      return create(source, predicate, context, 1, true);
   }

   static ValueProvider findSingleOrDefault(Expression source, Expression predicate, Described context) {
      return create(source, predicate, context, 2, true);
   }

   static ValueProvider findSingle(Expression source, Expression predicate, Described context) {
      return create(source, predicate, context, 2, false);
   }

   /**
    * Returns null when a predicate is given but no readable property is found for it, so callers
    * must check for null.
    */
   private static ValueProvider create(Expression source, Expression predicate, Described context, int mode, boolean found) {
      Iterable.class.isAssignableFrom(source.getType());
      ResourceHolder property;
      if (predicate != null) {
         property = PropertyFinders.findReadableProperty(predicate);
         if (property == null) {
            return null;
         }
      } else {
         property = null;
      }
      ClassDescriptor2 delegate = DataSourceBinder.resolveConvertedDescriptor(source, context);
      Object value = found ? ReflectionHelper.getDefaultValue(delegate.getType()) : null;
      return new ElementSelector(source, property, delegate, mode, found, value);
   }

   private ElementSelector(Expression source, ResourceHolder predicate, ClassDescriptor2 delegate, int mode, boolean found, Object defaultValue) {
      this.source = source;
      this.predicate = predicate;
      this.delegate = delegate;
      this.mode = mode;
      this.found = found;
      this.defaultValue = defaultValue;
   }

   @Override
   public final Class getType() {
      return this.delegate.getType();
   }

   @Override
   public final Object evaluate() throws Exception {
      Object first = null;
      Object last = null;
      int count = 0;
      for (Object element : (Iterable<?>) this.source.evaluate()) {
         if (this.predicate != null) {
            // Each element is written into the predicate's first parameter before the predicate is
            // read, so evaluation sees the current element.
            this.predicate.getParameters()[0].setValue(element);
            if (!(Boolean) this.predicate.getBody().evaluate()) {
               continue;
            }
         }
         count++;
         if (count == 1) {
            first = element;
         }
         // First-match stops at the first hit. Single-match stops at the second hit, since two
         // hits already settle the error. For example, a predicate that keeps odd numbers over [3,
         // 5, 7] stops at 5 with count 2 and throws. Last-match scans the whole sequence.
         if (this.mode == 0 || this.mode == 2 && count > 1) {
            last = element;
            break;
         }
         last = element;
      }
      // Clears the element from the parameter so the predicate doesn't keep the last one tested.
      if (this.predicate != null) {
         this.predicate.getParameters()[0].clearValue();
      }
      // Any mode outside 0 to 2 ends in the bare IllegalStateException below the switch.
      switch (this.mode) {
         case 0:
            return count != 0 ? first : this.fallbackValue();
         case 1:
            return count != 0 ? last : this.fallbackValue();
         case 2:
            switch (count) {
               case 0:
                  return this.fallbackValue();
               case 1:
                  return first;
               default:
                  throw new IllegalStateException("The sequence contains more than one satisfactory element.");
            }
      }
      throw new IllegalStateException();
   }

   /**
    * Without a default this throws, so first, last and single modes all fail on an empty or
    * unmatched sequence.
    */
   private Object fallbackValue() {
      if (!this.found) {
         throw new IllegalStateException("The sequence is empty or does not contain a satisfactory element.");
      }
      return this.defaultValue;
   }

   /**
    * This value comes from the resolved descriptor, not from evaluate.
    */
   @Override
   public final Object getValue() {
      return this.delegate.getValue();
   }

   @Override
   public final Object getDefaultValue() {
      return this.delegate.getDefaultValue();
   }
}
