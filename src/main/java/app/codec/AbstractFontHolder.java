/*
 * Base for content streams that carry a font: it keeps the descriptor given at construction and
 * leaves the font name to subclasses.
 */
package app.codec;

abstract class AbstractFontHolder extends PdfContentStream {
    private FilterBase descriptor;

    protected AbstractFontHolder(FormFieldContext formContext, FilterBase descriptor) throws Exception {
        super(formContext);
        this.descriptor = descriptor;
    }

    final FilterBase getDescriptor() {
        return this.descriptor;
    }

    abstract String fontName();
}
