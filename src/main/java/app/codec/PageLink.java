package app.codec;

/**
 * An entry of the structure parent tree (a number tree) for an annotation or other object: its
 * key is the object's /StructParent number and its value the structure element it belongs to.
 */
final class PageLink extends IntOperation {
    private final PdfObject element;

    PageLink(PdfObject element, int key) {
        super(key);
        this.element = element;
    }

    @Override
    public final void process(PdfContentWriter output) throws Exception {
        output.writeNameSpace(NumberText.formatIntPlainAlt(getOpCode()));
        output.writeRawString(element.getName());
    }
}
