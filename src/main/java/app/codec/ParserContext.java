package app.codec;

public final class ParserContext implements PdfMarker
{
    protected final ECCurve schema;
    protected final BasisVectors options;
    protected final FieldElement reader;

    /**
     * The reader is fixed at construction from the field of options. Null schema or options throw
     * here.
     */
    public ParserContext(final ECCurve schema, final BasisVectors options) {
        this.schema = schema;
        this.options = options;
        this.reader = this.schema.fromBigInteger(options.getField());
    }

    /**
     * The GLV endomorphism on a point: (x, y) -> (beta * x, y), beta being the field element held
     * in reader. The point at infinity maps to itself.
     */
    public ECPoint map(final ECPoint p) {
        if (p.isInfinity()) {
            return p;
        }
        final ECPoint n = p.normalize();
        return this.schema.createPoint(n.getAffineXCoord().multiply(this.reader).toBigInteger(),
            n.getAffineYCoord().toBigInteger());
    }
}
