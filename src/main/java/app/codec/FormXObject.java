/*
 * Writes a PDF form XObject stream: writeHeader adds the base header, then Type, Subtype,
 * FormType, BBox, an optional Matrix, and resources taken from the document's AcroForm. prepare
 * supplies the stream body from the resources buffer, so setResources must be called before it
 * runs.
 */
package app.codec;

final class FormXObject extends PdfContentStream {
    private ByteBuffer2 resources;
    private AffineTransform matrix;
    /**
     * Defaults to an empty rectangle so writeHeader always has a BBox to emit.
     */
    private FloatRectangle bbox = FloatRectangle.EMPTY;

    public FormXObject(FormFieldContext context) throws Exception {
        super(context);
    }

    final ByteBuffer2 getResources() {
        return this.resources;
    }

    @Override
    final void writeHeader(PdfContentWriter writer) throws Exception {
        super.writeHeader(writer);
        writer.writeNamedText("/Type", "/XObject");
        writer.writeNamedText("/Subtype", "/Form");
        writer.writeIntEntry("/FormType", 1);
        writer.writeRectangle("/BBox", this.bbox);
        AffineTransform nullable = this.matrix;
        // The Matrix entry is written only when a transform is present.
        if (nullable != null) {
            writer.writeTransformEntry("/Matrix", nullable);
        }
        getDocument().getAcroForm().writeResources(writer, "/Resources");
    }

    final void setBBox(FloatRectangle bbox) {
        this.bbox = bbox;
    }

    @Override
    protected final void prepare() throws Exception {
        // Only the first size() bytes of the buffer's array are appended as the stream body.
        appendBytes(this.resources.toByteArray(), (int) this.resources.size());
    }

    final void setResources(ByteBuffer2 pooledWriter) {
        this.resources = pooledWriter;
    }

    final FloatRectangle getBBox() {
        return this.bbox;
    }
}
