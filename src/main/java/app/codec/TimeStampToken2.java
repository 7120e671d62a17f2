/*
 * Wraps a CMS content info as a time-stamp token. The constructor parses it into a Document2,
 * requires the signed content type to be TST_INFO and exactly one signer, then writes the signed
 * content to bytes and parses those bytes into a TimeStampInfo. All three fields are set once
 * there, and the getters only hand them back.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;

/**
 * RFC 3161 time-stamp token: CMS signed data whose content is the TSTInfo, signed by one
 * time-stamp authority.
 */
public final class TimeStampToken2 {

    /** id-ct-TSTInfo */
    static final ObjectIdentifier TST_INFO = ModeTable.smimeContentTypes.branch("4");

    private final Document2 signedData;
    private final PdfPageContent signer;
    private final TimeStampInfo info;

    TimeStampToken2(AlgorithmInfo contentInfo) throws ChainedException, IOException {
        try {
            this.signedData = new Document2(contentInfo);
        } catch (CertProcessingException e) {
            // Wrapping the certificate error keeps ChainedException and IOException as the only
            // checked exceptions the constructor declares.
            throw new ChainedException(e.getMessage(), e);
        }
        // Missing signed content compares as null, which never equals TST_INFO, so it is rejected
        // with the same message instead of failing with a null dereference.
        if (!TST_INFO.equals(signedData.getSignedContent() == null ? null : signedData.getSignedContent().getContentType())) {
            throw new ChainedException("ContentInfo object not for a time stamp.");
        }
        Collection<PdfPageContent> signers = signedData.getSignerInfos().copyEntries();
        // Zero signers and two or more signers both land here, as an unchecked
        // IllegalArgumentException rather than a ChainedException.
        if (signers.size() != 1) {
            throw new IllegalArgumentException("Time-stamp token signed by " + signers.size()
                + " signers, but it must contain just the TSA signature.");
        }
        this.signer = signers.iterator().next();
        // TimeStampInfo is built from a parsed primitive, so the content is serialized and read
        // back in again.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try {
            signedData.getSignedContent().write(bOut);
        } catch (CertProcessingException e) {
            throw new ChainedException(e.getMessage(), e);
        }
        this.info = new TimeStampInfo(SignedPayload.getInstance(Asn1Primitive2.fromByteArray(bOut.toByteArray())));
    }

    public TimeStampInfo getInfo() {
        return info;
    }

    /**
     * The attributes the authority signed, such as its signing-certificate reference.
     */
    public BindingIndex getSignedAttributes() {
        return signer.getSignedAttributes();
    }

    public Document2 getSignedData() {
        return signedData;
    }
}
