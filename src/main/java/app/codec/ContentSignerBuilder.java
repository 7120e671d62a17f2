/*
 * Builds signers that sign, with a private key, whatever bytes are written to their stream. build
 * first looks the upper-cased algorithm name up in a fixed table of identifiers, then obtains a
 * JCA Signature for the name as given from the crypto factory and initializes it with the key. The
 * returned Signer buffers written bytes in memory until getSignature feeds them to the Signature
 * and signs. A name must be in the table and also be known to the factory.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a Signer for a JCA signature algorithm name such as "SHA256withRSA": what is written to
 * its stream is signed with the private key.
 */
public final class ContentSignerBuilder {

    /**
     * Keys are upper-case, so lookup ignores case; each value is branched from the ModeTable.pkcs1
     * identifier.
     */
    private static final Map<String, ObjectIdentifier> ALGORITHMS = new HashMap<>();

    static {
        ALGORITHMS.put("MD5WITHRSA", ModeTable.pkcs1.branch("4"));
        ALGORITHMS.put("SHA1WITHRSA", ModeTable.pkcs1.branch("5"));
        ALGORITHMS.put("SHA224WITHRSA", ModeTable.pkcs1.branch("14"));
        ALGORITHMS.put("SHA256WITHRSA", ModeTable.pkcs1.branch("11"));
        ALGORITHMS.put("SHA384WITHRSA", ModeTable.pkcs1.branch("12"));
        ALGORITHMS.put("SHA512WITHRSA", ModeTable.pkcs1.branch("13"));
    }

    private final String signatureAlgorithm;
    private final ProviderFactory factory = new DefaultCryptoFactory();

    public ContentSignerBuilder(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public Signer build(PrivateKey privateKey) throws ExpressionException {
        // Locale.ROOT keeps upper-casing independent of the default locale, while the factory
        // below still gets the caller's spelling.
        ObjectIdentifier oid = ALGORITHMS.get(signatureAlgorithm.toUpperCase(java.util.Locale.ROOT));
        if (oid == null) {
            throw new ExpressionException("Unknown signature type requested: " + signatureAlgorithm, null);
        }
        // The identifier reported by the signer pairs the table's identifier with
        // EmptyDataOp.INSTANCE as its parameters.
        final AlgorithmIdentifier algId = new AlgorithmIdentifier(oid, EmptyDataOp.INSTANCE);
        final Signature sig;
        try {
            sig = factory.getSignature(signatureAlgorithm);
            sig.initSign(privateKey);
        } catch (GeneralSecurityException e) {
            throw new ExpressionException("cannot create signer: " + e.getMessage(), e);
        }
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        return new Signer() {
            @Override
            public OutputStream getOutputStream() {
                return data;
            }

            @Override
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return algId;
            }

            @Override
            public byte[] getSignature() {
                try {
                    // The whole buffer is signed in one update and then cleared, and sign() leaves
                    // the Signature ready again, so a later call signs only bytes written since.
                    sig.update(data.toByteArray());
                    data.reset();
                    return sig.sign();
                } catch (GeneralSecurityException e) {
                    // Checked signing failures are rethrown unchecked, since this method declares
                    // no checked exception.
                    throw new IllegalStateException("unable to create signature: " + e.getMessage(), e);
                }
            }
        };
    }
}
