/*
 * Shifts colors by a translation color matrix built from dx and dy; visit installs it on the
 * pending layer while transform applies the same matrix to a single color, so both paths give
 * matching results.
 */
package app.codec;

public final class TranslateTransform extends AbstractTransformer {
   private float dx;
   private float dy;

   public TranslateTransform(float dx, float dy) {
      this.dx = dx;
      this.dy = dy;
   }

   @Override
   public final void visit(ImageProcessor processor) {
      processor.getPendingLayer().setColorMatrix(ColorMatrixFactory.translation(this.dx, this.dy));
   }

   @Override
   public final ArgbColor transform(ArgbColor color) {
      return ColorMatrix2.transformColor(color, ColorMatrixFactory.translation(this.dx, this.dy));
   }
}
