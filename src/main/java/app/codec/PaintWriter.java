package app.codec;

/**
 * Writes pen and brush paints to the canvas host. Every path ends with one closing byte: 121
 * (SetPenSource) when isPen is true, 99 (SetBrushSource) when it is false.
 */
final class PaintWriter {

  /* state */
  private ParserContext2 canvas;

  /* Creates a new paint writer. */
  PaintWriter(ParserContext2 canvas) {
    this.canvas = canvas;
  }

  /* Writes a solid color brush. */
  private void writeSolidColor(ArgbColor color) throws Exception {
    canvas.getHost().writeByteTriple(new byte[]{(byte)color.getRed(), (byte)color.getGreen(), (byte)color.getBlue()});
    canvas.getHost().writeTagByte((byte)11);
  }

  /* Writes the brush. */
  private void writePaint(ColorSpec paint, boolean isPen) throws Exception {
    // Type tags 0 to 4 select the brush kind. Any other tag throws IllegalArgumentException before
    // anything is written for the paint.
    switch (paint.getType()) {
    case 0:
      writeSolidColor(((ObjectHolder)paint).getValue());
      break;
    case 1:
      // Hatch brushes use the image path with an empty area and no transform, so neither
      // unsupported-feature warning fires for them.
      writeImageBrush(HatchMaskCache.getMask((TaggedValue3)paint), FloatRectangle.EMPTY, null);
      break;
    case 2:
      BrushSpec spec = (BrushSpec)paint;
      writeImageBrush(spec.getBytes(), spec.getBounds(), spec.getChildren());
      break;
    case 3:
      BorderedRectangle rect = (BorderedRectangle)paint;
      // Gradients drop to a solid color after a severity-2 report, so output continues instead of
      // failing.
      canvas.reportError(2, "Linear gradient brush is not supported. Using solid brush instead.");
      writeSolidColor(rect.getStartCap());
      break;
    case 4:
      AbstractShading shading = (PdfArray)paint;
      canvas.reportError(2, "Path gradient brush is not supported. Using solid brush instead.");
      // Uses the first stop's color. Null or zero-length stops fall back to black.
      writeSolidColor(shading.getStops() != null && shading.getStops().length != 0 ? shading.getStops()[0].getColor() : ArgbColor.black);
      break;
    default:
      throw new IllegalArgumentException();
    }
    canvas.getHost().writeByte(isPen ? (byte)(121) : (byte)(99));
  }

  /* Writes an image brush. */
  private void writeImageBrush(byte[] data, FloatRectangle area, AffineTransform transform) throws Exception {
    // Transform and area only produce warnings, and the full image data is still written. A null
    // transform is accepted, but area must not be null because isEmpty is called on it.
    if (transform != null && !transform.isIdentity())
      canvas.reportError(2, "Brush transform is not supported");
    if (!area.isEmpty())
      canvas.reportError(2, "Brush image area is not supported");
    ImageStreamWriter imageWriter = new ImageStreamWriter(canvas.getHost());
    // The image is drawn at its own pixel size.
    PageBox info = ImageUtil.readImageInfo(data);
    imageWriter.load(data, null, LongPacker.normalize(info.getArea()));
    // Keep this sequence: header, marker bytes, trailer, then data, each section bracketed by the
    // 179/180/181 bytes.
    imageWriter.writeHeader();
    canvas.getHost().writeEmptyTag();
    canvas.getHost().writeTagByte((byte)(105));
    canvas.getHost().writeByteTagged((byte)1);
    canvas.getHost().writeTagByte((byte)(104));
    canvas.getHost().writeByte((byte)(179));
    imageWriter.writeTrailer();
    canvas.getHost().writeByte((byte)(180));
    imageWriter.writeData();
    canvas.getHost().writeByte((byte)(181));
    canvas.getHost().writeEmptyTag();
    canvas.getHost().writeTagByte((byte)8);
  }

  /* Returns whether no paint is set. */
  private static boolean isNoPaint(ColorSpec paint) {
    return paint == null || paint.isEmpty();
  }

  /* Writes the pen. */
  final void writePen(FillRecord pen) throws Exception {
    // A null pen or missing paint writes only an empty pen source. Width, offset and count
    // settings are skipped.
    boolean isEmpty = pen == null || isNoPaint(pen.getBrush());
    if (isEmpty) {
      writeEmpty(true);
      return;
    }
    canvas.getHost().writeShortTagged(PaperSizes.toShort(pen.getWidth()));
    canvas.getHost().writeTagByte((byte)(75));
    canvas.getHost().writeByte((byte)(122));
    canvas.getHost().writeByteTagged(PaperSizes.mapFamily(pen));
    canvas.getHost().writeTagByte((byte)(71));
    canvas.getHost().writeByte((byte)(113));
    canvas.getHost().writeByteTagged(PaperSizes.mapPitch(pen));
    canvas.getHost().writeTagByte((byte)(72));
    canvas.getHost().writeByte((byte)(114));
    // The offset is written only for styles 0 and 3.
    if (pen.getLineJoin() == 0 || pen.getLineJoin() == 3) {
      canvas.getHost().writeShortTagged(PaperSizes.toShort(pen.getMiterLimit()));
      canvas.getHost().writeTagByte((byte)(73));
      canvas.getHost().writeByte((byte)(115));
    }
    // A zero count skips both the length and the count.
    if (pen.getDashStyle() != 0) {
      canvas.getHost().writeShortTagged(PaperSizes.toShort(pen.getDashOffset()));
      canvas.getHost().writeTagByte((byte)(67));
      canvas.getHost().writeShortArray(PaperSizes.toShortArray(pen));
      canvas.getHost().writeTagByte((byte)(74));
      canvas.getHost().writeByte((byte)(112));
    }
    writePaint(pen.getBrush(), true);
  }

  /* Writes the brush. */
  final void writeBrush(ColorSpec paint) throws Exception {
    // A missing brush paint still writes an empty brush source, so the output always has a brush
    // entry.
    if (isNoPaint(paint)) {
      writeEmpty(false);
      return;
    }
    writePaint(paint, false);
  }

  /* Writes a solid color paint. */
  final void writeColor(ArgbColor color, boolean isPen) throws Exception {
    writePaint(new ObjectHolder(color), isPen);
  }

  /* Writes an empty paint source. */
  final void writeEmpty(boolean isPen) throws Exception {
    canvas.getHost().writeByteTagged((byte)0);
    canvas.getHost().writeTagByte(isPen ? (byte)(5) : (byte)(4));
    canvas.getHost().writeByte(isPen ? (byte)(121) : (byte)(99));
  }

}
