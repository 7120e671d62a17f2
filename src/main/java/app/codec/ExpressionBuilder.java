/*
 * Exposes an ImageStreamFactory built from the given resolver and a new FontReplacementFilter;
 * withSignedAttributes forwards to it and returns this for chaining, and build delegates directly.
 */
package app.codec;

public final class ExpressionBuilder {
    private ImageStreamFactory engine = null;


    public ExpressionBuilder(Resolver3 resolver) {
        this(resolver, new FontReplacementFilter());
    }

    public final ExpressionBuilder withSignedAttributes() {
        this.engine.withSignedAttributes();
        return this;
    }

    public final ExpressionResult build(Signer signer, CertificateHolder certificate) throws ExpressionException {
        return this.engine.build(signer, certificate);
    }

    private ExpressionBuilder(Resolver3 resolver, Transformer2 options) {
        this.engine = new ImageStreamFactory(resolver, options);
    }
}
