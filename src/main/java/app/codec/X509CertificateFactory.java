/*
 * Supplies a standard Java CertificateFactory for the requested type through
 * CertificateFactory.getInstance, which throws CertificateException when no provider supports it.
 */
package app.codec;

import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

final class X509CertificateFactory extends CertificateFactoryProvider {
  //~ Constructors

  X509CertificateFactory() {
  }

  //~ Methods

  //
  // Operations
  //

  @Override
  protected final CertificateFactory createCertificateFactory(final String type)
      throws CertificateException {
    return CertificateFactory.getInstance(type);
  }
}
