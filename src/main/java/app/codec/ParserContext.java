package app.codec;

public final class ParserContext implements PdfMarker
{
    protected final ECCurve curve;
    protected final BasisVectors parameters;
    protected final FieldElement beta;

    /**
     * beta is fixed at construction from the parameters. Null curve or parameters throw
     * here.
     */
    public ParserContext(final ECCurve curve, final BasisVectors parameters) {
        this.curve = curve;
        this.parameters = parameters;
        this.beta = this.curve.fromBigInteger(parameters.getBeta());
    }

    /**
     * The GLV endomorphism on a point: (x, y) -> (beta * x, y). The point at infinity maps to
     * itself.
     */
    public ECPoint map(final ECPoint p) {
        if (p.isInfinity()) {
            return p;
        }
        final ECPoint n = p.normalize();
        return this.curve.createPoint(n.getAffineXCoord().multiply(this.beta).toBigInteger(),
            n.getAffineYCoord().toBigInteger());
    }
}
