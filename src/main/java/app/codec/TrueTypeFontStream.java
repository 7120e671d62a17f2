package app.codec;

final class TrueTypeFontStream extends AbstractFontHolder {
    private FontStreamWriter fontStream;

    TrueTypeFontStream(FormFieldContext formFieldContext, FilterBase filterBase) throws Exception {
        super(formFieldContext, filterBase);
    }

    @Override
    protected final void afterWrite(Codec codec) throws Exception {
        // The superclass output always comes before the font stream.
        super.afterWrite(codec);
        fontStream.write(codec);
    }

    @Override
    final String fontName() {
        return "/FontFile2";
    }

    @Override
    final void writeHeader(PdfContentWriter pdfContentWriter) throws Exception {
        pdfContentWriter.writeNamedText("/Length1", fontStream.getReference());
    }

    @Override
    protected final void prepare() throws Exception {
        // This must run before afterWrite or writeHeader, because fontStream is null until
        // it is set here. Length1 is the font data length cut to int.
        getDescriptor().writeItem(getContent());
        (fontStream = new FontStreamWriter(getDocument())).setLength((int) getContent().getLength());
    }
}
