/*
 * Builds a CMS SignerInfo in two steps: the caller writes all content to getStream() and then
 * calls generate(). Without a signed-attribute generator, the content goes to both the digest
 * calculator and the signer, so the signature covers the content itself. With one, the content
 * only feeds the digest, and generate() feeds the signer the DER-encoded signed attributes
 * instead. generate() also stores the digest that getCalculatedDigest() copies out.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Produces one CMS SignerInfo: the content is written to getStream(), then generate() signs its
 * digest (through the signed attributes when an attribute table generator is set).
 */
public final class ExpressionResult {

    private final WrappingHandle signerIdentifier;
    private final Signer signer;
    private final OutputSink digester;
    private final Transformer2 sigEncAlgFinder;
    private final FontLookup2 signedGen;
    private final FontLookup2 unsignedGen;
    private final CertificateHolder certificate;
    /**
     * Null until generate() runs.
     */
    private byte[] calculatedDigest;

    ExpressionResult(WrappingHandle signerIdentifier, Signer signer, OutputSink digester, Transformer2 sigEncAlgFinder,
            FontLookup2 signedGen, FontLookup2 unsignedGen, CertificateHolder certificate) {
        this.signerIdentifier = signerIdentifier;
        this.signer = signer;
        this.digester = digester;
        this.sigEncAlgFinder = sigEncAlgFinder;
        this.signedGen = signedGen;
        this.unsignedGen = unsignedGen;
        this.certificate = certificate;
    }

    public CertificateHolder getCertificate() {
        return certificate;
    }

    public AlgorithmIdentifier getDigestAlgorithm() {
        return digester.getAlgorithmIdentifier();
    }

    /**
     * Where the content goes: the digest calculator when attributes are signed, else the
     * signature directly.
     */
    public OutputStream getStream() {
        if (signedGen == null) {
            // Each byte goes to both streams, because here the signature is taken over the content
            // itself.
            return new TeeOutputStream(digester.getOutputStream(), signer.getOutputStream());
        }
        return digester.getOutputStream();
    }

    public byte[] getCalculatedDigest() {
        // Returns a copy, so a caller cannot change the stored digest.
        return calculatedDigest == null ? null : calculatedDigest.clone();
    }

    /**
     * The SignerInfo for content of the given type, once all content has been written.
     */
    public PageContext generate(ObjectIdentifier contentType) throws CertProcessingException {
        try {
            // Absent parameters become an explicit NULL.
            AlgorithmIdentifier digestAlg = Encodings.encode(digester.getAlgorithmIdentifier());
            // Read here, so all content must already have been written to getStream().
            calculatedDigest = digester.getDigest();
            BindingArray signedAttr = null;
            if (signedGen != null) {
                Map parameters = parameters(contentType, digestAlg, calculatedDigest);
                // The generator gets a read-only view of the parameters.
                BindingIndex signed = signedGen.getAttributes(Collections.unmodifiableMap(parameters));
                signedAttr = new ElementArray(toArray(signed.toBindingList()));
                OutputStream sOut = signer.getOutputStream();
                sOut.write(signedAttr.getEncoded("DER"));
                sOut.close();
            }
            byte[] sigBytes = signer.getSignature();
            BindingArray unsignedAttr = null;
            if (unsignedGen != null) {
                Map parameters = parameters(contentType, digestAlg, calculatedDigest);
                // The unsigned generator also receives a copy of the signature under
                // encryptedDigest, added while the map is still mutable.
                parameters.put("encryptedDigest", sigBytes.clone());
                unsignedAttr = new ElementArray(toArray(unsignedGen.getAttributes(Collections.unmodifiableMap(parameters)).toBindingList()));
            }
            // Maps the signer's algorithm to the identifier recorded as the digest encryption
            // algorithm.
            AlgorithmIdentifier digestEncryptionAlgorithm = sigEncAlgFinder.transform(signer.getAlgorithmIdentifier());
            return new PageContext(signerIdentifier, digestAlg, signedAttr, digestEncryptionAlgorithm,
                new OctetStringValue(sigBytes), unsignedAttr);
        } catch (IOException e) {
            // Encoding failures surface as the unchecked CertProcessingException.
            throw new CertProcessingException("encoding error.", e);
        }
    }

    private Map parameters(ObjectIdentifier contentType, AlgorithmIdentifier digestAlg, byte[] digest) {
        Map param = new HashMap();
        // A null content type leaves the contentType key out.
        if (contentType != null) {
            param.put("contentType", contentType);
        }
        param.put("digestAlgID", digestAlg);
        param.put("signatureAlgID", signer.getAlgorithmIdentifier());
        // Each map gets its own copy of the digest, so a generator that changes it does not affect
        // calculatedDigest.
        param.put("digest", digest.clone());
        return param;
    }

    /**
     * Copies the items into an array in list order; an empty list gives an empty array.
     */
    private static AsnConvertible[] toArray(NodeList2 v) {
        AsnConvertible[] a = new AsnConvertible[v.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = v.getItem(i);
        }
        return a;
    }
}
