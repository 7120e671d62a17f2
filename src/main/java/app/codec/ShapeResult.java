/*
 * Holds a FillRecord with a critical flag fixed at construction. It also has a finished flag that
 * starts false; markFinished can set it, and nothing shown clears it.
 */
package app.codec;

public final class ShapeResult {

   private boolean critical;
   private boolean finished;
   private FillRecord record;


   public ShapeResult(FillRecord record, boolean critical) {
      this.record = record;
      this.critical = critical;
   }

   public final void markFinished() {
      this.finished = true;
   }

   public final boolean getCritical() {
      return this.critical;
   }

   public final boolean isFinished() {
      return this.finished;
   }

   public final FillRecord getValue() {
      return this.record;
   }
}
