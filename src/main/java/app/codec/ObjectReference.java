/*
 * Writes a PDF object-reference dictionary (/Type /OBJR) that links a page to a target object;
 * readFrom does nothing, so this type only produces output.
 */
package app.codec;

final class ObjectReference extends ElementWriter {

  /* state */
  private PdfObject target;
  private String page;

  /* Creates a new object reference. */
  public ObjectReference(PdfObject target, String page) {
    this.target = target;
    this.page = page;
  }

  /* Writes the contents. */
  @Override
  public final void writeTo(PdfContentWriter writer) throws Exception {
    writer.beginDictionary();
    writer.writeNamedText("/Type", "/OBJR");
    writer.writeNamedText("/Pg", page);
    // The target is written through its getName value, not inline.
    writer.writeNamedText("/Obj", target.getName());
    writer.endDictionary();
  }

  /* Nothing to read. */
  @Override
  public final void readFrom(Codec codec) {
  }

}
