package app.codec;

/**
 * The soft mask (/SMask) of an image: its alpha values as an 8-bit DeviceGray image. With
 * premultiplied, the image colours were blended with black, which /Matte tells the viewer.
 */
final class IndexedImage extends PdfContentStream {
    private final int width;
    private final int height;
    private final boolean premultiplied;

    IndexedImage(FormFieldContext document, byte[] alpha, int width, int height, boolean premultiplied)
            throws Exception {
        super(document);
        this.width = width;
        this.height = height;
        this.premultiplied = premultiplied;
        appendAllBytes(alpha);
    }

    @Override
    final void writeHeader(PdfContentWriter out) throws Exception {
        out.writeNamedText("/Type", "/XObject");
        out.writeNamedText("/Subtype", "/Image");
        out.writeIntEntry("/Width", width);
        out.writeIntEntry("/Height", height);
        out.writeNamedText("/ColorSpace", "/DeviceGray");
        out.writeIntEntry("/BitsPerComponent", 8);
        if (premultiplied) {
            out.writeNamedText("/Matte", "[0 0 0]");
        }
    }
}
