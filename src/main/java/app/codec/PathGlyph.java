/*
 * Turns a shape into a paint. The shape's owner replays its outline into a PathBuilder. A path
 * gradient is then set up from the shape's centre, fallback colour, matrix, tile mode, per-element
 * surround colours and colour stops, and its shader and bitmap are installed. If any step throws,
 * the paint falls back to a mirror shader over a placeholder bitmap.
 */
package app.codec;

import android.graphics.Path;
import android.graphics.PointF;

public final class PathGlyph extends BitmapPaintHolder {
  
  //~--- constructors ---------------------------------------------------------

  public PathGlyph(final PdfArray shape) {
    PathGradient                 resource = buildPath(shape);
    
    // A null resource means building failed; it comes from the catch in buildPath.
    if (resource == null) {
      setShader(BitmapPaintHolder.MIRROR_SHADER);
      bitmap = RasterImage.createPlaceholder();
    } else {
      setShader(resource.createShader());
      bitmap = resource.getBitmap();
    }
  }

  //~--- methods --------------------------------------------------------------

  private static void applyContourIndices(final PdfArray shape, final PathGradient resource) {
    // Each element supplies one surround colour as ARGB, in element order.
    int[]                        colors = new int[shape.getElements().length];
    
    for (int i = 0; i < shape.getElements().length; i++) {
      colors[i] = shape.getElements()[i].getArgb();
    }

    resource.setSurroundColors(colors);
  }

  private static PathGradient buildPath(final PdfArray shape) {
    Path path = null;
    
    try {
      PathBuilder builder = new PathBuilder();

      // Executing the owner fills the builder, so the path is read only afterwards.
      shape.getOwner().execute(builder);
      path = builder.getPath();

      // The shape's length packs two floats: its low 32 bits are read as the centre's x and its
      // high half is unpacked as y.
      PathGradient resource = new PathGradient(path);
      
      // the packed long holds the x bits in its low half
      resource.setCenter(new PointF(Float.intBitsToFloat((int) shape.getLength()), FloatPairUtil.unpackHigh(shape.getLength())));

      if (shape.getTerminator() != null) {
        resource.setFallbackColor(shape.getTerminator().getArgb());
      }

      resource.concatLocalMatrix(AffineMatrix.toMatrix(shape.getChildren()));
      resource.setTileMode(shape.getLevel());

      if (shape.getElements() != null) {
        applyContourIndices(shape, resource);
      }

      if (shape.getStops() != null) {
        resource.setColorsAndPositions(toWeights(shape));
      }
      
      return resource;
    } catch (Exception e) {
      // Any exception makes the method return null, which the constructor turns into the
      // placeholder paint.
      return null;
    } finally {
      // Runs on both success and failure; if the exception came before the path was read, path is
      // still null and nothing is closed.
      if (path != null) {
        path.close();
      }
    }
  }

  private static GradientStops toWeights(final AbstractShading source) {
    // Colours and positions are filled at the same index, so stop i supplies both colour i and
    // position i.
    int[]                        colors = new int[source.getStops().length];
    float[]                      positions = new float[source.getStops().length];

    for (int i = 0; i < source.getStops().length; i++) {
      colors[i]    = source.getStops()[i].getColor().getArgb();
      positions[i] = source.getStops()[i].getPosition();
    }

    return new GradientStops(positions, colors);
  }
}
