package app.codec;

public final class ParserContext implements PdfMarker
{
    protected final ECCurve schema;
    protected final BasisVectors options;
    protected final ValueReader reader;

    /**
     * The reader is fixed at construction from the field of options. Null schema or options throw
     * here.
     */
    public ParserContext(final ECCurve schema, final BasisVectors options) {
        this.schema = schema;
        this.options = options;
        this.reader = new StreamReader(this.schema.createSource(options.getField()));
    }
}
