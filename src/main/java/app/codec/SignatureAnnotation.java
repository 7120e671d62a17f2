/*
 * Writes a signature form field as a PDF widget annotation. /V names a separate signature
 * dictionary and /AP /N names a form XObject used as the normal appearance. afterWrite writes both
 * of those objects after this one, and handle just calls write.
 */
package app.codec;

final class SignatureAnnotation extends PdfObject implements Handler3
{
    private SignatureDictionary signatureValue;
    private FloatRectangle rectangle = FloatRectangle.EMPTY;
    private String pageName;
    private FormXObject appearance;

    SignatureAnnotation(FormFieldContext pool, FloatRectangle rect, String pageRef) throws Exception
    {
        super(pool);

        rectangle = rect;
        signatureValue = new SignatureDictionary(pool);
        pageName = pageRef;
        appearance = new FormXObject(pool);
        appearance.setResources(new ByteBuffer2());
    }

    @Override
    protected final void afterWrite(Codec codec) throws Exception
    {
        signatureValue.write(codec);
        appearance.write(codec);
    }

    @Override
    protected final void writeContent(PdfContentWriter writer) throws Exception
    {
        writer.beginDictionary();
        writer.writeNamedText("/Type", "/Annot");
        writer.writeNamedText("/Subtype", "/Widget");
        writer.writeNamedText("/FT", "/Sig");
        writer.writeNamedText("/DR", "<<>>");
        writer.writeIntEntry("/F", 132);
        writer.writeRectangle("/Rect", rectangle);
        // /V and the /N entry below refer to the signature dictionary and the appearance by name,
        // and afterWrite writes those same two objects.
        writer.writeNamedText("/V", signatureValue.getName());
        writer.writeNamedText("/P", pageName);
        // The title is a fixed string, so every annotation of this type gets the same /T.
        writer.writeOptionalString("/T", "ExampleDigitalSignature");
        // nested appearance entry holding the normal appearance
        writer.writeNameSpace("/AP");
        {
            writer.beginDictionary();
            writer.writeNameSpace("/N");
            writer.writeRawString(appearance.getName());
            writer.endDictionary();
        }
        writer.endDictionary();
    }

    final SignatureDictionary getSignatureValue()
    {
        return signatureValue;
    }

    @Override
    public final void handle(Codec codec, StringKeyMap stack) throws Exception
    {
        write(codec);
    }
}
