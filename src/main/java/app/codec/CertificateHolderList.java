/*
 * Turns a mixed collection into the list of certificate holders handed to the base constructor.
 * X509 certificates are wrapped from their encoded bytes, and an IOException while reading them
 * becomes a CertificateEncodingException.
 */
package app.codec;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CertificateHolderList extends CertificateHolderBase {
  public CertificateHolderList(Collection certificates) throws CertificateEncodingException {
    super(convertCertificates(certificates));
  }

  private static Collection convertCertificates(Collection certificates) throws CertificateEncodingException {
    List list = new ArrayList(certificates.size());
    for (Object cert : certificates) {
      if (cert instanceof X509Certificate) {
        final X509Certificate x509 = (X509Certificate) cert;
        try {
          list.add(new CertificateHolder(x509.getEncoded()));
        } catch (IOException e) {
          throw new CertificateEncodingException("unable to read encoding: " + e.getMessage());
        }
      } else {
        // Entries that are neither X509Certificate nor CertificateHolder fail this cast with
        // ClassCastException, while a null entry passes the cast and is added as null.
        list.add((CertificateHolder) cert);
      }
    }
    return list;
  }
}
