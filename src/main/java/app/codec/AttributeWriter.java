package app.codec;

final class AttributeWriter extends IndentingXmlWriter {
   public AttributeWriter(ByteChannel channel) throws Exception {
      super(channel, true);
   }

   public final void writeFloat(String name, float value) throws Exception {
      super.writeAttribute(name, Numbers.formatFloat(value));
   }

   public final void writeColor(String name, ArgbColor color) throws Exception {
      // The colour is written as '#' followed by the packed ARGB value padded to eight digits.
      super.writeAttribute(name, MessageFormatter.format("#{0}", Numbers.formatIntPadded8(color.getArgb())));
   }

   /**
    * The order is left, y, width, height, separated by commas with no spaces.
    */
   public final void writeRect(String name, FloatRectangle rect) throws Exception {
      super.writeAttribute(name, MessageFormatter.format("{0},{1},{2},{3}", Numbers.formatFloat(rect.getLeft()), Numbers.formatFloat(rect.getY()), Numbers.formatFloat(rect.getWidth()), Numbers.formatFloat(rect.getHeight())));
   }

   public final void writeDouble(String name, double value) throws Exception {
      // Doubles use the nine-digit formatter, while the other writers use the float one.
      super.writeAttribute(name, Numbers.formatDoubleNineDigits(value));
   }

   public final void writeMatrix(String name, AffineTransform matrix) throws Exception {
      // The six matrix components are written in order a to f, separated by commas.
      super.writeAttribute(name, MessageFormatter.format("{0},{1},{2},{3},{4},{5}", Numbers.formatFloat(matrix.getA()), Numbers.formatFloat(matrix.getB()), Numbers.formatFloat(matrix.getC()), Numbers.formatFloat(matrix.getD()), Numbers.formatFloat(matrix.getE()), Numbers.formatFloat(matrix.getF())));
   }

   public final void writePoint(String name, float x, float y) throws Exception {
      super.writeAttribute(name, MessageFormatter.format("{0},{1}", Numbers.formatFloat(x), Numbers.formatFloat(y)));
   }
}
