/*
 * Turns typed drawing values into XML attribute strings and writes them through the inherited
 * writeAttribute, so every number is formatted by NumberText first. Floats, rectangles, matrices
 * and points all use formatFloat, doubles use formatDoubleNineDigits, and colors become "#"
 * followed by formatHex8 of the packed ARGB value.
 */
package app.codec;

final class AttributeWriter extends IndentingXmlWriter {
   public AttributeWriter(ByteChannel channel) throws Exception {
      super(channel, true);
   }

   public final void writeFloat(String name, float value) throws Exception {
      super.writeAttribute(name, NumberText.formatFloat(value));
   }

   public final void writeColor(String name, ArgbColor color) throws Exception {
      super.writeAttribute(name, StringUtils5.format("#{0}", NumberText.formatHex8(color.getArgb())));
   }

   public final void writeRect(String name, FloatRectangle rect) throws Exception {
      // The attribute holds left, y, width and height in that order, joined by commas with no
      // spaces, so a reader must split on commas and take the parts by position.
      super.writeAttribute(name, StringUtils5.format("{0},{1},{2},{3}", NumberText.formatFloat(rect.getLeft()), NumberText.formatFloat(rect.getY()), NumberText.formatFloat(rect.getWidth()), NumberText.formatFloat(rect.getHeight())));
   }

   public final void writeDouble(String name, double value) throws Exception {
      super.writeAttribute(name, NumberText.formatDoubleNineDigits(value));
   }

   public final void writeMatrix(String name, AffineTransform matrix) throws Exception {
      // The six matrix components appear in a through f order as one comma-separated list.
      super.writeAttribute(name, StringUtils5.format("{0},{1},{2},{3},{4},{5}", NumberText.formatFloat(matrix.getA()), NumberText.formatFloat(matrix.getB()), NumberText.formatFloat(matrix.getC()), NumberText.formatFloat(matrix.getD()), NumberText.formatFloat(matrix.getE()), NumberText.formatFloat(matrix.getF())));
   }

   public final void writePoint(String name, float x, float y) throws Exception {
      super.writeAttribute(name, StringUtils5.format("{0},{1}", NumberText.formatFloat(x), NumberText.formatFloat(y)));
   }
}
