/*
 * Rebuilds a platform X509Certificate by passing the holder's encoded bytes to an X.509
 * certificate factory obtained from the provider lookup.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Turns a certificate holder into a platform X509Certificate.
 */
final class CertificateEncoder {

    private final CertificateFactoryProvider factory = new X509CertificateFactory();

    X509Certificate encode(CertificateHolder holder) throws CertificateException, IOException {
        try {
            return (X509Certificate) factory.getCertificateFactory("X.509")
                .generateCertificate(new ByteArrayInputStream(holder.getEncoded()));
        } catch (java.security.NoSuchProviderException e) {
            throw new CertificateException("cannot find required provider:" + e.getMessage(), e);
        }
    }
}
