/*
 * Builds an object stream: objects are written through getDescriptor into an in-memory buffer,
 * while writeTo puts each object's number and buffer offset into the output and registers it with
 * the document under its zero-based index. prepare appends the buffered bytes after a newline, and
 * writeHeader emits /Type, /N and /First from the counts gathered.
 */
package app.codec;

final class ObjectStreamWriter extends PdfContentStream implements Codec
{
    private ByteBuffer2 buffer;
    private PdfContentWriter writer;
    private int objects;
    private int offset;
    
    public ObjectStreamWriter(final FormFieldContext contentObject) throws Exception {
        super(contentObject);
        this.buffer = new ByteBuffer2();
        this.writer = new PdfContentWriter(this.buffer);
    }
    
    @Override
	public final PdfContentWriter getDescriptor() {
        return this.writer;
    }
    
    @Override
	final void writeHeader(final PdfContentWriter dictionary) throws Exception {
        dictionary.writeNamedText("/Type", "/ObjStm");
        dictionary.writeIntEntry("/N", this.objects);
        dictionary.writeIntEntry("/First", this.offset);
    }
    
    @Override
	protected final void prepare() throws Exception {
        this.getOutput().writeNewLine();
        // /First is the content position after the number-offset pairs and newline; writeHeader
        // reports 0 if called before prepare.
        this.offset = (int)this.getContent().position();
        this.getOutput().writeBytes(this.buffer.toByteArray(), (int)this.buffer.size());
    }
    
    @Override
	public final void writeTo(final PdfObject pdfObject) throws Exception {
        this.getDocument().getFieldNames().addCurve(pdfObject.getNumber(), this.getNumber(), this.objects);
        this.getOutput().writeInt(pdfObject.getNumber());
        this.getOutput().writeSpace();
        // The buffer position is where the next object's bytes will start, so writeTo must run
        // before each object is written.
        this.getOutput().writeInt((int)this.buffer.position());
        this.getOutput().writeSpace();
        ++this.objects;
    }
    
    @Override
	public final void close() throws Exception {
        this.writer.writeNewLine();
    }
    
    @Override
	public final void setListener(final DataCodec dataCodec) {
    }
}
