package app.codec;

final class TrueTypeFontStream extends AbstractFontHolder {
    private FontStreamWriter fontStream;

    TrueTypeFontStream(FormFieldContext formFieldContext, FilterBase filterBase) throws Exception {
        super(formFieldContext, filterBase);
    }

    @Override
    protected final void write(Codec codec) throws Exception {
        // The superclass output always comes before the font stream.
        super.write(codec);
        fontStream.writeTo(codec);
    }

    @Override
    final String fontName() {
        return "/FontFile2";
    }

    @Override
    final void writeDictionaryEntries(PdfContentWriter pdfContentWriter) throws Exception {
        pdfContentWriter.writeNamedText("/Length1", fontStream.getLength1());
    }

    @Override
    protected final void prepare() throws Exception {
        // This must run before write or writeDictionaryEntries, because fontStream is null until
        // it is set here. Length1 is the font data length cut to int.
        getDescriptor().setFontFile(getFontData());
        (fontStream = new FontStreamWriter(getStream())).setLength1((int) getFontData().getLength());
    }
}
