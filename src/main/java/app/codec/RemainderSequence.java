/*
 * Returns the width left after subtracting the extent's two margins from the total. The first call
 * returns the same value as every later one, because firstValue equals remainder.
 */
package app.codec;

final class RemainderSequence implements Scalable {
   private boolean pending = true;
   private double remainder;
   private double firstValue;

   public RemainderSequence(Extent2 extent, double total) {
      // For example, total 100 with margins 10 and 20 leaves 70.
      this.remainder = total - extent.getTrailingMargin() - extent.getLeadingMargin();
      this.firstValue = this.remainder - 0.0;
   }

   @Override
   public final double getNextLineWidth() {
      if (this.pending) {
         // Clearing the flag makes every later call return remainder.
         this.pending = false;
         return this.firstValue;
      } else {
         return this.remainder;
      }
   }
}
