/*
 * Builds value providers for take, skip, takeWhile, skipWhile and where over an expression that
 * yields an Iterable. The static entry points all funnel into create, which resolves a predicate
 * or checks a count. Evaluation returns a lazy FilteredIterable, whose iterator applies the mode
 * element by element. Type, value and default value are delegated to the descriptor that
 * DataSourceBinder resolves for the source.
 */
package app.codec;

import java.util.Iterator;

final class IterableValueFactory implements ValueProvider {
   private Expression source;
   private ResourceHolder condition;
   /**
    * Holds the count expression for take and skip; it is null whenever a predicate is used.
    */
   private Expression rows;
   /**
    * Holds the mode argument of create, which is passed on to FilteredIterable as its mode.
    */
   private int cols;
   private ClassDescriptor2 converter;

   static ValueProvider skip(Expression source, Expression count, Described described) {
      return create(source, null, count, described, 1);
   }

   static ValueProvider where(Expression source, Expression predicate, Described described) {
      return create(source, predicate, null, described, 2);
   }

   static ValueProvider takeWhile(Expression source, Expression predicate, Described described) {
      return create(source, predicate, null, described, 0);
   }

   static ValueProvider skipWhile(Expression source, Expression predicate, Described described) {
      return create(source, predicate, null, described, 1);
   }

   static ValueProvider take(Expression source, Expression count, Described described) {
      return create(source, null, count, described, 0);
   }

   private IterableValueFactory(Expression source, ResourceHolder condition, Expression rows, int cols, ClassDescriptor2 converter) {
      this.source = source;
      this.condition = condition;
      this.rows = rows;
      this.cols = cols;
      this.converter = converter;
   }

   // mode 0 takes, 1 skips and 2 filters; without a predicate the count expression limits the elements
   private static ValueProvider create(Expression source, Expression predicate, Expression count, Described described, int mode) {
      Iterable.class.isAssignableFrom(source.getType());
      ResourceHolder condition = null;
      if (predicate != null) {
         condition = PropertyFinders.findReadableProperty(predicate);
         // Null means no factory applies. The same happens below when the count does not widen to int.
         if (condition == null) {
            return null;
         }
      }

      // A count must widen to int, because evaluate converts it with PrimitiveConverter.toInt.
      if (count != null && !count.widensToInt()) {
         return null;
      } else {
         ClassDescriptor2 converter = DataSourceBinder.resolveWrappedDescriptor(source, described);
         return new IterableValueFactory(source, condition, count, mode, converter);
      }
   }

   @Override
   public final Class getType() {
      return this.converter.getType();
   }

   @Override
   public final Object getValue() {
      return this.converter.getValue();
   }

   @Override
   public final Object evaluate() throws Exception {
      Iterable iterable = (Iterable)this.source.evaluate();
      // Stays 0 without a count; with a predicate the limit is never consulted.
      int limit = 0;
      if (this.rows != null) {
         limit = PrimitiveConverter.toInt(this.rows.evaluate(), this.rows.getKind());
      }

      IterableValueFactory.FilteredIterable result = new IterableValueFactory.FilteredIterable(iterable, this.condition, limit, this.cols);
      return result;
   }

   @Override
   public final Object getDefaultValue() {
      return this.converter.getDefaultValue();
   }

   private static final class FilteredIterable implements Iterable {
      private Iterable source;
      private ResourceHolder condition;
      private int limit;
      private int mode;

      FilteredIterable(Iterable source, ResourceHolder condition, int limit, int mode) {
         this.source = source;
         this.condition = condition;
         this.limit = limit;
         this.mode = mode;
      }

      @Override
      public final Iterator iterator() {
         return new IterableValueFactory.FilteredIterable.FilteredIterator(this);
      }

      private static final class FilteredIterator implements Iterator {
         private IterableValueFactory.FilteredIterable owner;
         private IteratorCursor cursor;
         private boolean skipping;
         private int index;

         FilteredIterator(IterableValueFactory.FilteredIterable owner) {
            this.owner = owner;
            this.cursor = new IteratorCursor(this.owner.source.iterator());
            // Skip modes start in the skipping state; take mode reuses the same flag to mean it
            // has stopped.
            this.skipping = this.owner.mode == 1;
            this.index = -1;
         }

         /**
          * Binds the current element to the predicate's first parameter, evaluates the body, then
          * clears the binding. Without a predicate it compares the element's index to the limit,
          * so take(3) passes indices 0 to 2 and fails at 3. Any exception is rethrown wrapped in a
          * RuntimeException.
          */
         private boolean test() {
            try {
               if (this.owner.condition != null) {
                  VariableExpression variable = this.owner.condition.getParameters()[0];
                  variable.setValue(this.cursor.getCurrent());
                  boolean result = (Boolean)this.owner.condition.getBody().evaluate();
                  variable.clearValue();
                  return result;
               }

               return this.index < this.owner.limit;
            } catch (Exception e) {
               throw new RuntimeException(e);
            }
         }

         @Override
         public final boolean hasNext() {
            // Once take has stopped, hasNext keeps returning false without advancing the cursor
            // again.
            if (this.skipping && this.owner.mode == 0) {
               return false;
            } else {
               // Every hasNext call advances the cursor, so calling it twice without next passes
               // over an element.
               while(this.cursor.advance()) {
                  ++this.index;
                  switch(this.owner.mode) {
                     case 0:
                        if (!this.test()) {
                           this.skipping = true;
                        }

                        // Take returns the element if the test held; the first failure ends the
                        // sequence.
                        return !this.skipping;
                     case 1:
                        // Skip returns everything after skipping ends. While skipping, the first
                        // element that fails the test ends the skipping and is itself returned.
                        // With skip(2) over a, b, c, indices 0 and 1 pass and are dropped, and
                        // index 2 fails, so c is returned.
                        if (!this.skipping) {
                           return true;
                        }

                        if (!this.test()) {
                           this.skipping = false;
                           return true;
                        }
                        break;
                     case 2:
                        // Where returns only the elements that pass, and keeps looping past the
                        // others.
                        if (this.test()) {
                           return true;
                        }
                        break;
                     default:
                        throw new IllegalStateException();
                  }
               }

               return false;
            }
         }

         @Override
         public final Object next() {
            // Returns the element hasNext moved to, without advancing, so a call to hasNext must
            // come before each next.
            return this.cursor.getCurrent();
         }

         @Override
         public final void remove() {
            throw new UnsupportedOperationException();
         }
      }
   }
}
