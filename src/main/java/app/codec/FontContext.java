/*
 * Bundles one byte channel, the horizontal and vertical resolution, and the writers built on that
 * channel, so the writers can reach each other through this single shared object.
 */
package app.codec;

/**
 * Holds the input and the writers shared while writing a metafile.
 */
final class FontContext {

  private float dpiX;
  private float dpiY;
  private ByteChannel input;
  private BlockWriter blockWriter;
  private DataWriter dataWriter;
  private CommandWriter commandWriter;
  private MetafileWriter metafileWriter;
  private LogSink logSink;

  public FontContext(ByteChannel byteChannel, float dpiX, float dpiY)
      throws Exception {
    this.dpiX = dpiX;
    this.dpiY = dpiY;
    input = byteChannel;

    // The block and data writers share this one BinaryWriter, while the command and metafile
    // writers receive the context itself and reach the rest through its getters.
    BinaryWriter binaryWriter = new BinaryWriter(byteChannel);
    blockWriter = new BlockWriter(binaryWriter);
    dataWriter = new DataWriter(binaryWriter);
    commandWriter = new CommandWriter(this);
    metafileWriter = new MetafileWriter(this);
    logSink = NoOpLogger.INSTANCE;
  }

  public final float getDpiX() {
    return dpiX;
  }

  public final BlockWriter getBlockWriter() {
    return blockWriter;
  }

  public final void log(String message) {
    // Passes the message to the sink set in the constructor, with the fixed arguments 2 and 6.
    logSink.log(2, 6, message);
  }

  public final MetafileWriter getMetafileWriter() {
    return metafileWriter;
  }

  public final float getDpiY() {
    return dpiY;
  }

  public final CommandWriter getCommandWriter() {
    return commandWriter;
  }

  public final DataWriter getDataWriter() {
    return dataWriter;
  }

  public final ByteChannel getInput() {
    return input;
  }

}
