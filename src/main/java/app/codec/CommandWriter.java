package app.codec;

/**
 * Each record starts with a 2-byte tag, 2 bytes of id or flags, then its total size and its
 * payload size, so the header is 12 bytes.
 */
final class CommandWriter {
  private FontContext context;
  private boolean inBlock;
  private long blockStart;

  CommandWriter(FontContext context) {
    this.context = context;
  }

  public final void bindTexture(ArgbColor color) throws Exception {
    // The fixed sizes must equal 12 plus the bytes written after them. Here 16 and 4 leave room
    // for one color.
    context.getDataWriter().writeShort((short)16393);
    context.getDataWriter().writeShort((short)0);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeColor(color);
  }

  public final void setPrimitiveType(int type) throws Exception {
    context.getDataWriter().writeShort((short)16435);
    // Only the low 8 bits of type are written.
    context.getDataWriter().writeByte((byte)type);
    context.getDataWriter().writeByte((byte)1);
    context.getDataWriter().writeInt(12);
    context.getDataWriter().writeInt(0);
  }

  public final void setVertexStreams(int bufferId, FloatRectangle position, FloatRectangle texCoord)
      throws Exception {
    context.getDataWriter().writeShort((short)16410);
    context.getDataWriter().writeByte((byte)bufferId);
    context.getDataWriter().writeByte((byte)0);
    context.getDataWriter().writeInt(52);
    // Payload 40 is the -1 and 2 ints (8 bytes) plus 32 bytes for the two rectangles.
    context.getDataWriter().writeInt(40);
    context.getDataWriter().writeInt(-1);
    context.getDataWriter().writeInt(2);
    context.getDataWriter().writeBounds(position);
    context.getDataWriter().writeBounds(texCoord);
  }

  public final void setPointSize() throws Exception {
    context.getDataWriter().writeShort((short)16432);
    context.getDataWriter().writeByte((byte)3);
    context.getDataWriter().writeByte((byte)0);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeFloat(1.0f);
  }

  public final void setIndexBuffer(int value) throws Exception {
    context.getDataWriter().writeShort((short)16421);
    context.getDataWriter().writeShort((short)0);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeInt(value);
  }

  public final void drawText(int textureId, String text, ArgbColor color,
      long baselineInt, int baselineFrac) throws Exception {
    // The id is textureId with the high bit (0x8000) set; any bits of textureId above 16 are cut
    // off.
    beginBlock(16412, (short)((short)textureId | (short)-32768));
    byte[] textData = Charset2.getUnicode().encodeString(text);
    context.getDataWriter().writeColor(color);
    context.getDataWriter().writeInt(baselineFrac);
    // This is half the encoded byte length, e.g. 10 bytes gives 5.
    context.getDataWriter().writeInt(textData.length / 2);
    context.getDataWriter().writeBounds(new FloatRectangle(baselineInt,
      FloatBits.pack(0.0f, 0.0f)));
    context.getDataWriter().writeBytes(textData);
    // Padding goes before endBlock so the patched sizes include it.
    context.getDataWriter().padToWord(textData.length);
    endBlock();
  }

  // Writes a block header with zero sizes; endBlock patches them in.
  public final void beginBlock(int tag, short id) throws Exception {
    // Blocks never nest. A second call writes nothing, and the first endBlock then closes the
    // outer block, with this data inside it.
    if (inBlock) {
      return;
    }
    inBlock = true;
    // Kept so endBlock can seek back to the size fields.
    blockStart = context.getInput().getPosition();
    context.getDataWriter().writeShort((short)tag);
    context.getDataWriter().writeUnsignedShort(id);
    context.getDataWriter().writeInt(0);
    context.getDataWriter().writeInt(0);
  }

  public final void setSampler(int samplerId, ArgbColor color) throws Exception {
    context.getDataWriter().writeShort((short)16404);
    context.getDataWriter().writeByte((byte)samplerId);
    context.getDataWriter().writeByte((byte)-128);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeColor(color);
  }

  public final void setRenderTarget(int value) throws Exception {
    context.getDataWriter().writeShort((short)16422);
    context.getDataWriter().writeShort((short)0);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeInt(value);
  }

  public final void setPosition2D(float x, float y) throws Exception {
    context.getDataWriter().writeShort((short)16430);
    context.getDataWriter().writeShort((short)0);
    context.getDataWriter().writeInt(20);
    context.getDataWriter().writeInt(8);
    context.getDataWriter().writeFloat(x);
    context.getDataWriter().writeFloat(y);
  }

  public final void setTextureStage(int stageId, int flags) throws Exception {
    // This uses the same tag as setSampler, but with flag byte 0 instead of 0x80 and an int
    // payload instead of a color.
    context.getDataWriter().writeShort((short)16404);
    context.getDataWriter().writeByte((byte)stageId);
    context.getDataWriter().writeByte((byte)0);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeInt(flags);
  }

  // Goes back to the open block's header, fills in its total and payload sizes, then returns to the end.
  public final void endBlock() throws Exception {
    // If no block is open, nothing is written.
    if (!inBlock) {
      return;
    }
    inBlock = false;
    long end = context.getInput().getPosition();
    int size = (int)(end - blockStart);
    // The seek skips the 2-byte tag and 2-byte id. The payload size leaves out the 12-byte header,
    // so a 40-byte block records 40 and 28.
    context.getInput().seek(blockStart + 4);
    context.getDataWriter().writeInt(size);
    context.getDataWriter().writeInt(size - 12);
    context.getInput().seek(end);
  }

  public final void reset() throws Exception {
    context.getDataWriter().writeShort((short)16417);
    context.getDataWriter().writeByte((byte)7);
    context.getDataWriter().writeByte((byte)0);
    context.getDataWriter().writeInt(12);
    context.getDataWriter().writeInt(0);
  }

  public final void setSamplerFilter(int samplerId, int filter) throws Exception {
    context.getDataWriter().writeShort((short)16405);
    context.getDataWriter().writeByte((byte)samplerId);
    context.getDataWriter().writeByte((byte)-128);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeInt(4);
    context.getDataWriter().writeInt(filter);
  }

  public final void setMatrix(AffineTransform matrix) throws Exception {
    context.getDataWriter().writeShort((short)16428);
    context.getDataWriter().writeShort((short)0);
    context.getDataWriter().writeInt(36);
    context.getDataWriter().writeInt(24);
    context.getDataWriter().writeTransform(matrix);
  }

  public final void drawPrimitives() throws Exception {
    context.getDataWriter().writeShort((short)16414);
    context.getDataWriter().writeShort((short)5);
    context.getDataWriter().writeInt(12);
    context.getDataWriter().writeInt(0);
  }

  public final void setCullMode() throws Exception {
    context.getDataWriter().writeShort((short)16415);
    context.getDataWriter().writeByte((byte)3);
    context.getDataWriter().writeByte((byte)0);
    context.getDataWriter().writeInt(12);
    context.getDataWriter().writeInt(0);
  }

  public final void createBuffer() throws Exception {
    context.getDataWriter().writeShort((short)16386);
    context.getDataWriter().writeUnsignedShort((short)0);
    context.getDataWriter().writeInt(12);
    context.getDataWriter().writeInt(0);
  }

  public final void setDisplayMode() throws Exception {
    context.getDataWriter().writeShort((short)16385);
    context.getDataWriter().writeUnsignedShort((short)0);
    context.getDataWriter().writeInt(28);
    context.getDataWriter().writeInt(16);
    context.getDataWriter().writeHeaderMarker();
    context.getDataWriter().writeInt(1);
    context.getDataWriter().writeInt((int)context.getAscent());
    context.getDataWriter().writeInt((int)context.getDescent());
  }
}
