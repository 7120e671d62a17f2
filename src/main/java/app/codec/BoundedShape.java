package app.codec;

/**
 * Bitmap paint holder built from a PDF array, with a helper to read a rectangle from it.
 *
 */
public final class BoundedShape extends BitmapPaintHolder {
  private final PdfArray source;

  /**
   * Constructor with a PDF array as a parameter.
   *
   * @param rectangle PDF representation of a figure boundary (BBox)
   */
  public BoundedShape(final PdfArray rectangle) {
    this.source = rectangle;
    // One loader read from the array supplies both the bitmap and the shader.
    final PathGlyph loader = new PathGlyph(source);
    this.bitmap = loader.getBitmap();
    this.setShader(loader.getShader());
  }

  /**
   * <p>readRectangle.</p>
   *
   * @param rectangle pdf representation of rectangle.
   * @return FloatRectangle, or a 100 by 100 rectangle at the origin if reading fails
   */
  public static FloatRectangle readRectangle(final PdfArray rectangle) {
    final PathStateBuilder builder = new PathStateBuilder();
    try {
      // Any failure, including a failed cast of the owner, prints the stack trace and returns the
      // default rectangle, so callers cannot tell it apart from a real 100 by 100 result.
      return builder.evaluate((Instruction) rectangle.getOwner());
    } catch (final Exception et) {
      et.printStackTrace();
      return new FloatRectangle(0.0F, 0.0F, 100.0F, 100.0F);
    }
  }
}
