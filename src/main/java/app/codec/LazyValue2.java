/*
 * Builds the cache once under the instance lock on the first getCache call, and later calls return
 * that same object.
 */
package app.codec;

public abstract class LazyValue2 {
   protected abstract CurveDetails createCache();

   public final synchronized CurveDetails getCache() {
      if(cache == null) {
         cache = createCache();
      }
      return cache;
   }

   private CurveDetails cache;
}
