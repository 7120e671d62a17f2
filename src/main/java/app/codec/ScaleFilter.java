/*
 * Scales line metrics by a fixed factor. transform multiplies descent, ascent and leading into a
 * new Extent, while measure takes the largest font line spacing among a frame's items and
 * multiplies it by the same factor.
 */
package app.codec;

import java.util.Iterator;

public final class ScaleFilter implements ContentFilter {
  private double scale;
  public ScaleFilter(double scale) {
    this.scale = scale;
  }
  @Override
  public final Dimensions transform(Dimensions dimensions) {
    Extent extent = new Extent();
    // Each output field is one input field times the scale. With scale 2, descent 5 gives 10.
    extent.setDescent(dimensions.getDescent() * scale);
    extent.setAscent(dimensions.getAscent() * scale);
    extent.setLeading(dimensions.getLeading() * scale);
    return extent;
  }
  @Override
  public final double measure(ContentContainer frame) throws Exception {
    // An empty frame measures 0.
    double length = 0.0D;
    Iterator<ResourceHolder2> iter = frame.getItems().iterator();
    while (iter.hasNext()) {
      ResourceHolder2 item = iter.next();
      if (length < item.getResources().getFont().getLineSpacingPoints())
        length = item.getResources().getFont().getLineSpacingPoints();
    } 
    // For example, line spacings of 12 and 14 with scale 1.5 give 21.
    return length * scale;
  }
}
