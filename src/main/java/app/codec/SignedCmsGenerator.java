/*
 * Builds a CMS SignedData structure and wraps it in a ContentInfo typed as signedData. Signers and
 * certificates are added through the inherited registry methods, and generate reads them back as
 * signerInfoGenerators and certs, so all additions must come before generate.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Generates CMS SignedData: the content (encapsulated, or left out when detached) signed by each
 * added signer, with the added certificates.
 */
public final class SignedCmsGenerator extends ResourceRegistry2 {

    public SignedCmsGenerator() {
    }

    public void addSignerInfoGenerator(ExpressionResult generator) {
        addGenerator(generator);
    }

    public void addCertificates(CertificateHolderList certificates) throws CertProcessingException {
        addCertificateCollection(certificates);
    }

    public Document2 generate(ByteArrayContent2 content, boolean encapsulate) throws CertProcessingException {
        Set<AlgorithmIdentifier> digestAlgs = new LinkedHashSet<>();
        NodeList2 signerInfos = new NodeList2();
        ObjectIdentifier contentType = content.getContentType();
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try {
            // The content is written once through a stream chained over the signer generators and
            // bOut. Closing it before the loop below means each generator has seen the whole
            // content when its signer info is produced, and bOut keeps the bytes for
            // encapsulation.
            OutputStream cOut = CryptoUtils.chainStreams(signerInfoGenerators, bOut);
            content.write(cOut);
            cOut.close();
        } catch (IOException e) {
            throw new CertProcessingException("data processing exception: " + e.getMessage(), e);
        }
        for (Iterator it = signerInfoGenerators.iterator(); it.hasNext();) {
            ExpressionResult generator = (ExpressionResult) it.next();
            signerInfos.add(generator.generate(contentType));
            // The set keeps first-seen order and drops an identifier equal to one already added,
            // so two signers with the same digest list it once.
            digestAlgs.add(Encodings.encode(generator.getDigestAlgorithm()));
        }
        // With no certificates the field is null and is left out.
        BindingArray certificates = certs.isEmpty() ? null : CryptoUtils.buildCertStore(certs);
        // When encapsulate is false the signature is detached: only the content type is recorded.
        AlgorithmInfo encInfo = new AlgorithmInfo(contentType, encapsulate ? new ByteArrayWrapper3(bOut.toByteArray()) : null);
        DocumentStructure sd = new DocumentStructure(new ElementArray(digestAlgs.toArray(new AsnConvertible[0])),
            encInfo, certificates, null, new ElementArray(toArray(signerInfos)));
        AlgorithmInfo contentInfo = new AlgorithmInfo(ModeTable.signedData, sd);
        return new Document2(content, contentInfo);
    }

    private static AsnConvertible[] toArray(NodeList2 v) {
        AsnConvertible[] a = new AsnConvertible[v.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = v.getItem(i);
        }
        return a;
    }
}
