/*
 * Pairs a number with a unit table. The value comes from the number alone, and the scale is the
 * number's scale times the unit's count, so a scale of 2 and a count of 3 give 6. Equality and
 * hashing use both fields.
 */
package app.codec;

import java.math.BigInteger;

final class SizedNumber implements TableProvider {
   protected final NumberValue magnitude;
   protected final Indexed unit;

   SizedNumber(NumberValue magnitude, Indexed unit) {
      this.magnitude = magnitude;
      this.unit = unit;
   }

   @Override
   public final BigInteger getValue() {
      return this.magnitude.getValue();
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SizedNumber)) {
         return false;
      } else {
         SizedNumber number = (SizedNumber)other;
         return this.magnitude.equals(number.magnitude) && this.unit.equals(number.unit);
      }
   }

   public final int hashCode() {
      // Rotating the unit's hash by 16 bits moves it into the other half of the int, so two fields
      // with equal hashes do not cancel to zero.
      return this.magnitude.hashCode() ^ Integer.rotateLeft(this.unit.hashCode(), 16);
   }

   @Override
   public final Indexed getTable() {
      return this.unit;
   }

   @Override
   public final int getScale() {
      return this.magnitude.getScale() * this.unit.count();
   }
}
