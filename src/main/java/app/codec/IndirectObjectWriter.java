/*
 * Writes the frame of a PDF indirect object around its content. Call writeTo before the body: it
 * records the object's number with the output's current byte position, then writes the "N 0 obj"
 * header. Call close after the body to write a newline and "endobj".
 */
package app.codec;

public final class IndirectObjectWriter extends PdfContentWriter implements Codec {

  private PathBuilder3 writer;

  public IndirectObjectWriter(ByteChannel output, PathBuilder3 writer) {
    super(output);

    this.writer = writer;
  }

  @Override
  public final void setListener(DataCodec value) {
    setFilter(value);
  }

  @Override
  public final void writeTo(PdfObject obj) throws Exception {
    // The position is read before the header is written, so it is the header's start. The cast
    // keeps only the low 32 bits.
    writer.addLine(obj.getNumber(), (int) getOutput().getPosition());

    writeNameLine("{0} 0 obj", NumberText.formatIntPlainAlt(obj.getNumber()));
  }

  @Override
  public final void close() throws Exception {
    writeNewLine();
    writeLine("endobj");
  }

  @Override
  public final PdfContentWriter getDescriptor() {
    return this;
  }
}
