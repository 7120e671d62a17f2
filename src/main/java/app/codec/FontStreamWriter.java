package app.codec;

/**
 * The /Length of a stream written as an indirect integer object, because the length is known
 * only once the (filtered) stream data has been written; also used for a font program's /Length1.
 */
final class FontStreamWriter extends PdfObject {
    private int length;

    FontStreamWriter(FormFieldContext document) {
        super(document);
    }

    /** The reference to write as the stream's /Length value. */
    final String getReference() {
        return getName();
    }

    final void setLength(int length) {
        this.length = length;
    }

    @Override
    protected final void writeContent(PdfContentWriter output) throws Exception {
        output.writeLine(NumberText.formatIntPlainAlt(length));
    }
}
