/*
 * Writes drawing commands as binary records through the context's data writer. Every record has
 * the same header: a 16-bit tag, a 16-bit id or flags field, a total size and a payload size, and
 * the total is always the payload plus 12. Most methods write fixed sizes as constants. drawText
 * instead goes through beginBlock and endBlock, which write zero sizes first and later seek back
 * on the context's input stream to fill in the measured sizes.
 */
package app.codec;

final class CommandWriter {
  /**
   * Gives access to the data writer, the stream position used for size patching, and the DPI
   * values.
   */
  private FontContext context;
  /**
   * True between beginBlock and endBlock; while it is set, further beginBlock calls are ignored,
   * so blocks never nest.
   */
  private boolean inBlock;
  /**
   * Stream position of the open block's tag, where endBlock measures from and seeks back to.
   */
  private long blockStart;

  CommandWriter(FontContext context) {
    this.context = context;
  }

  public final void clear(ArgbColor color) throws Exception {
    context.getDataWriter().writeShort((short)16393);
    context.getDataWriter().writeShort((short)0);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeColor(color);
  }

  public final void setClipPath(int pathId) throws Exception {
    context.getDataWriter().writeShort((short)16435);
    // Only the low 8 bits of pathId are written.
    context.getDataWriter().writeByte((byte)pathId);
    context.getDataWriter().writeByte((byte)1);
    context.getDataWriter().writeInt(12);
    context.getDataWriter().writeInt(0);
  }

  public final void drawImage(int imageId, FloatRectangle destination, FloatRectangle source)
      throws Exception {
    context.getDataWriter().writeShort((short)16410);
    // As in setClipPath, only the low 8 bits of imageId survive the byte cast.
    context.getDataWriter().writeByte((byte)imageId);
    context.getDataWriter().writeByte((byte)0);
    context.getDataWriter().writeInt(52);
    context.getDataWriter().writeInt(40);
    context.getDataWriter().writeInt(-1);
    context.getDataWriter().writeInt(2);
    // The payload holds the two int fields, then the destination bounds, then the source bounds,
    // in that order.
    context.getDataWriter().writeBounds(destination);
    context.getDataWriter().writeBounds(source);
  }

  public final void setPageTransform() throws Exception {
    context.getDataWriter().writeShort((short)16432);
    context.getDataWriter().writeByte((byte)3);
    context.getDataWriter().writeByte((byte)0);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeFloat(1.0f);
  }

  public final void save(int level) throws Exception {
    context.getDataWriter().writeShort((short)16421);
    context.getDataWriter().writeShort((short)0);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    // restore writes the same layout under its own tag; the level is the whole 4-byte payload.
    context.getDataWriter().writeInt(level);
  }

  public final void drawText(int fontId, String text, ArgbColor color,
      long origin, int formatId) throws Exception {
    // The id is fontId with the high bit (0x8000) set; any bits of fontId above 16 are cut
    // off.
    beginBlock(16412, (short)((short)fontId | (short)-32768));
    // The count written below is half this byte length, so 10 encoded bytes give a count of 5.
    byte[] textData = Charset2.getUnicode().encodeString(text);
    context.getDataWriter().writeColor(color);
    context.getDataWriter().writeInt(formatId);
    context.getDataWriter().writeInt(textData.length / 2);
    // The text's bounds use origin as their position and a width and height of zero, packed
    // together into one long.
    context.getDataWriter().writeBounds(new FloatRectangle(origin,
      FloatBits.pack(0.0f, 0.0f)));
    context.getDataWriter().writeBytes(textData);
    // The padding comes before endBlock, so the size that endBlock measures includes it.
    context.getDataWriter().padToWord(textData.length);
    // Must run after every payload write, because endBlock measures the block up to the current
    // position.
    endBlock();
  }

  // Writes a block header with zero sizes; endBlock patches them in.
  public final void beginBlock(int tag, short id) throws Exception {
    if (inBlock) {
      return;
    }
    inBlock = true;
    // The position comes from the input stream, which shares its position with the data writer, so
    // endBlock can seek on it and then write.
    blockStart = context.getInput().getPosition();
    context.getDataWriter().writeShort((short)tag);
    context.getDataWriter().writeUnsignedShort(id);
    // Placeholders for the total and payload sizes, overwritten by endBlock.
    context.getDataWriter().writeInt(0);
    context.getDataWriter().writeInt(0);
  }

  public final void fillPathWithColor(int pathId, ArgbColor color) throws Exception {
    context.getDataWriter().writeShort((short)16404);
    context.getDataWriter().writeByte((byte)pathId);
    // The flag byte is 0x80 here and 0 in fillPathWithBrush; it is the only header difference
    // between the two.
    context.getDataWriter().writeByte((byte)-128);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeColor(color);
  }

  public final void restore(int level) throws Exception {
    context.getDataWriter().writeShort((short)16422);
    context.getDataWriter().writeShort((short)0);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeInt(level);
  }

  public final void scaleWorldTransform(float x, float y) throws Exception {
    context.getDataWriter().writeShort((short)16430);
    context.getDataWriter().writeShort((short)0);
    context.getDataWriter().writeInt(20);
    context.getDataWriter().writeInt(8);
    context.getDataWriter().writeFloat(x);
    context.getDataWriter().writeFloat(y);
  }

  public final void fillPathWithBrush(int pathId, int brushId) throws Exception {
    // This uses the same tag as fillPathWithColor, but with flag byte 0 instead of 0x80 and a brush
    // id instead of a color.
    context.getDataWriter().writeShort((short)16404);
    context.getDataWriter().writeByte((byte)pathId);
    context.getDataWriter().writeByte((byte)0);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeInt(brushId);
  }

  // Goes back to the open block's header, fills in its total and payload sizes, then returns to the end.
  public final void endBlock() throws Exception {
    if (!inBlock) {
      return;
    }
    inBlock = false;
    long end = context.getInput().getPosition();
    // Example: a block begun at 100 and ending at 140 gets size 40 and payload size 28.
    int size = (int)(end - blockStart);
    // Adding 4 skips the tag and id and lands on the first size field.
    context.getInput().seek(blockStart + 4);
    context.getDataWriter().writeInt(size);
    context.getDataWriter().writeInt(size - 12);
    // Returning to the end makes later records append after the block instead of overwriting its
    // payload.
    context.getInput().seek(end);
  }

  public final void setInterpolationMode() throws Exception {
    context.getDataWriter().writeShort((short)16417);
    context.getDataWriter().writeByte((byte)7);
    context.getDataWriter().writeByte((byte)0);
    context.getDataWriter().writeInt(12);
    context.getDataWriter().writeInt(0);
  }

  public final void drawPath(int pathId, int penId) throws Exception {
    context.getDataWriter().writeShort((short)16405);
    context.getDataWriter().writeByte((byte)pathId);
    context.getDataWriter().writeByte((byte)-128);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeInt(penId);
  }

  public final void multiplyWorldTransform(AffineTransform matrix) throws Exception {
    context.getDataWriter().writeShort((short)16428);
    context.getDataWriter().writeShort((short)0);
    context.getDataWriter().writeInt(36);
    context.getDataWriter().writeInt(24);
    context.getDataWriter().writeTransform(matrix);
  }

  public final void setAntiAliasMode() throws Exception {
    context.getDataWriter().writeShort((short)16414);
    // Unlike the other mode setters, the value is written as one short rather than a byte followed
    // by a zero byte.
    context.getDataWriter().writeShort((short)5);
    context.getDataWriter().writeInt(12);
    context.getDataWriter().writeInt(0);
  }

  public final void setTextRenderingHint() throws Exception {
    context.getDataWriter().writeShort((short)16415);
    context.getDataWriter().writeByte((byte)3);
    context.getDataWriter().writeByte((byte)0);
    context.getDataWriter().writeInt(12);
    context.getDataWriter().writeInt(0);
  }

  public final void writeEndOfFile() throws Exception {
    context.getDataWriter().writeShort((short)16386);
    context.getDataWriter().writeUnsignedShort((short)0);
    context.getDataWriter().writeInt(12);
    context.getDataWriter().writeInt(0);
  }

  public final void writeHeader() throws Exception {
    context.getDataWriter().writeShort((short)16385);
    context.getDataWriter().writeUnsignedShort((short)0);
    context.getDataWriter().writeInt(28);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeHeaderMarker();
    context.getDataWriter().writeInt(1);
    // The DPI values are truncated by the int cast, so 96.7 is written as 96.
    context.getDataWriter().writeInt((int)context.getDpiX());
    context.getDataWriter().writeInt((int)context.getDpiY());
  }
}
