/*
 * Maps each color to pure black or white by comparing its red channel with a threshold and keeping
 * its alpha; the visitor methods first run IdentityTransform's behavior, and layer processing then
 * sets half opacity.
 */
package app.codec;

public final class ThresholdTransform extends AbstractTransformer {
   @Override
   public final void visitChildren(ContentNode node) throws Exception {
      (new IdentityTransform()).visitChildren(node);
      super.visitChildren(node);
   }

   @Override
   public final void visit(ImageProcessor processor) throws Exception {
      (new IdentityTransform()).visit(processor);
      processor.getPendingLayer().setOpacity(0.5F);
   }

   @Override
   public final ArgbColor transform(ArgbColor color) {
      int threshold = MathUtils.truncateToInt(127.5D);
      // Only red is compared, so a pure green or blue color with red 0 turns black.
      return color.getRed() < threshold ? new ArgbColor(color.getAlpha(), 0, 0, 0) : new ArgbColor(color.getAlpha(), 255, 255, 255);
   }
}
