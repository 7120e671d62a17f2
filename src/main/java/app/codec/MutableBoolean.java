/*
 * Wraps a boolean that can be changed after creation; setValue returns the value it stored, so an
 * assignment can sit inside a condition.
 */
package app.codec;

public final class MutableBoolean {
   private boolean value;

   public MutableBoolean(boolean value) {
      this.value = value;
   }

   public final boolean getValue() {
      return this.value;
   }

   public final String toString() {
      return Boolean.toString(this.value);
   }

   public final boolean setValue(boolean value) {
      return this.value = value;
   }
}
