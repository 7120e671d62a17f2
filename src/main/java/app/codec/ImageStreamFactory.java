/*
 * Turns a signer and its certificate into an ExpressionResult. The static table, filled once at
 * class load, maps a signature algorithm's dotted OID to the digest OID paired with it. build
 * resolves a digester for that digest through digestProvider and adds a signed attribute generator
 * unless directSignature is set. directSignature starts false, and withSignedAttributes keeps it
 * false.
 */
package app.codec;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds SignerInfo generators: the signer identified by the certificate's issuer and serial
 * number, the digest matching the signature algorithm, signed attributes by default.
 */
final class ImageStreamFactory {

    private static final Map<String, ObjectIdentifier> DIGEST_OF_SIGNATURE = new HashMap<>();

    static {
        DIGEST_OF_SIGNATURE.put(ModeTable.pkcs1.branch("4").getId(), ModeTable.md5);
        DIGEST_OF_SIGNATURE.put(ModeTable.pkcs1.branch("5").getId(), AlgorithmOidTable.idSHA1);
        DIGEST_OF_SIGNATURE.put(ModeTable.pkcs1.branch("14").getId(), NistObjectIds.sha224);
        DIGEST_OF_SIGNATURE.put(ModeTable.pkcs1.branch("11").getId(), NistObjectIds.sha256);
        DIGEST_OF_SIGNATURE.put(ModeTable.pkcs1.branch("12").getId(), NistObjectIds.sha384);
        DIGEST_OF_SIGNATURE.put(ModeTable.pkcs1.branch("13").getId(), NistObjectIds.sha512);
    }

    private final Resolver3 digestProvider;
    private final Transformer2 sigEncAlgFinder;
    private boolean directSignature;

    ImageStreamFactory(Resolver3 digestProvider, Transformer2 sigEncAlgFinder) {
        this.digestProvider = digestProvider;
        this.sigEncAlgFinder = sigEncAlgFinder;
    }

    /**
     * Signs through signed attributes (content type, signing time, message digest, algorithm
     * protection) rather than over the content directly.
     */
    void withSignedAttributes() {
        this.directSignature = false;
    }

    ExpressionResult build(Signer signer, CertificateHolder certificate) throws ExpressionException {
        WrappingHandle sid = new WrappingHandle(new ShadingDictionary(certificate.getStructure()));
        // Lookup is by the algorithm's dotted string, so only the six signature algorithms in the
        // table are accepted.
        ObjectIdentifier digestOid = DIGEST_OF_SIGNATURE.get(signer.getAlgorithmIdentifier().getAlgorithm().getId());
        if (digestOid == null) {
            // An algorithm missing from the table fails here, before any digester is requested.
            throw new ExpressionException("no digest for signature algorithm "
                + signer.getAlgorithmIdentifier().getAlgorithm().getId(), null);
        }
        // The digest algorithm is requested with empty parameters.
        OutputSink digester = digestProvider.resolve(new AlgorithmIdentifier(digestOid, EmptyDataOp.INSTANCE));
        // No attribute generator is passed when directSignature is set.
        FontLookup2 signedGen = directSignature ? null : new SignedAttributeTable();
        return new ExpressionResult(sid, signer, digester, sigEncAlgFinder, signedGen, null, certificate);
    }
}
