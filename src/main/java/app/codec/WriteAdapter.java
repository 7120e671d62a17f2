/*
 * Adapts a StructureElement to ElementWriter: writeTo emits the element's name as a raw string,
 * and readFrom hands the codec to the element's write method.
 */
package app.codec;

final class WriteAdapter extends ElementWriter
{
    private StructureElement element;
    
    public WriteAdapter(final StructureElement element) {
        this.element = element;
    }
    
    @Override
    public final void writeTo(final PdfContentWriter pdfContentWriter) throws Exception {
        pdfContentWriter.writeRawString(this.element.getName());
    }
    
    @Override
    public final void readFrom(final Codec codec) throws Exception {
        this.element.write(codec);
    }
}
