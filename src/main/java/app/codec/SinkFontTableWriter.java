/*
 * Writes the stored event as code ahead of the inherited body, naming the writer after the parser
 * context's resolver.
 */
package app.codec;

final class SinkFontTableWriter extends FontTableWriter
{

  SinkFontTableWriter(ParserContext2 x, CloneableEvent result) throws Exception {
    super(x.getResolver().getName());
    sink = result;
  }
  private CloneableEvent sink;
  @Override
  final void writeBody(ScriptWriter m) throws Exception {
    new CodeWriter(getWriter()).writeCode(sink);
    super.writeBody(m);
  }
}
