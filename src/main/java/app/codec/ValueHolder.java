/*
 * Holds a LogSink that starts as NoOpLogger.INSTANCE; getSchema falls back to that default
 * whenever setValue has stored null.
 */
package app.codec;

public class ValueHolder implements SchemaProvider {
   private LogSink cache;

   @Override
   public final LogSink getSchema() {
      if (this.cache == null) {
         this.cache = NoOpLogger.INSTANCE;
      }

      return this.cache;
   }

   public ValueHolder() {
      this.cache = NoOpLogger.INSTANCE;
   }

   public final void setValue(LogSink sink) {
      this.cache = sink;
   }
}
