/*
 * Supplies a CertificateFactory for a given string through a fixed public entry point that
 * forwards to the subclass factory method.
 */
package app.codec;

import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

abstract class CertificateFactoryProvider
{
    public final CertificateFactory getCertificateFactory(String s) throws NoSuchProviderException, CertificateException
    {
        return createCertificateFactory(s);
    }


    /**
     * Subclasses build the factory, and their exceptions reach the caller unchanged.
     */
    protected abstract CertificateFactory createCertificateFactory(String s)
            throws CertificateException, NoSuchProviderException;
}
