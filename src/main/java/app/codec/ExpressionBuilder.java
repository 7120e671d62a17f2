package app.codec;

/**
 * Delegates to an ImageStreamFactory. The public constructor passes a FontReplacementFilter as the
 * options.
 */
public final class ExpressionBuilder {
    private ImageStreamFactory engine = null;


    public ExpressionBuilder(Resolver3 resolver) {
        this(resolver, new FontReplacementFilter());
    }

    /**
     * Returns this so calls can be chained.
     */
    public final ExpressionBuilder reset() {
        this.engine.withCompression();
        return this;
    }

    public final ExpressionResult evaluate(Signer signer, CertificateHolder transform) throws ExpressionException {
        return this.engine.createStream(signer, transform);
    }

    private ExpressionBuilder(Resolver3 resolver, Transformer2 options) {
        this.engine = new ImageStreamFactory(resolver, options);
    }
}
