/*
 * Bundles a certificate, its holder, a private key and a key value of type ECDomainParameters.
 * Static factories load these through KeyStoreUtils from a file or a byte array, or derive them
 * from a certificate that carries a private key. create gives an empty bundle to fill with
 * setters.
 */
package app.codec;

import java.security.PrivateKey;

/**
 * Holds a certificate, a private key, the certificate's holder and the RSA CRT key values. Outside
 * the package, instances come only from the static factories.
 */
public final class KeyBundle {
    private ECDomainParameters rsaPrivateKey;
    private PkcsCertificate certificate;
    private PrivateKey privateKey;
    private CertificateHolder certificateHolder;

    KeyBundle() {
    }

    final void setCertificate(PkcsCertificate certificate) {
        this.certificate = certificate;
    }

    final void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * Returns the first matching extension's content, or null when none or the first is null. The
     * holder must already be set.
     */
    public final String getAttributeValue(ObjectIdentifier type) {
        ElementSequence[] values = this.certificateHolder.getSubject().getAttributesByType(type);
        if (values.length <= 0 || values[0] == null) {
            return null;
        }
        // Returns the string form of the second part of the first element of the first match.
        return values[0].getFirst().getSecond().toString();
    }

    public static KeyBundle fromFile(String filename, String password) throws Exception {
        // The stream is closed in finally even when loading throws, and the bundle itself is built
        // by KeyStoreUtils, not by this class's constructor.
        FileStream openFile = FileHelper.openWithMode(filename, 3);
        try {
            return KeyStoreUtils.loadKeyStore(openFile, password);
        } finally {
            openFile.close();
        }
    }

    /**
     * Same as fromFile, but passes the alias on to loadKeyStoreWithAlias.
     */
    public static KeyBundle fromFileWithAlias(String filename, String password, String alias) throws Exception {
        FileStream openFile = FileHelper.openWithMode(filename, 3);
        try {
            return KeyStoreUtils.loadKeyStoreWithAlias(openFile, password, alias);
        } finally {
            openFile.close();
        }
    }

    /**
     * All four fields start null; the package-private setters and the public holder and key
     * setters fill them.
     */
    public static KeyBundle create() {
        return new KeyBundle();
    }

    public final CertificateHolder getCertificateHolder() {
        return this.certificateHolder;
    }

    /**
     * Also overwrites the certificate with one parsed from the holder. Call setCertificate
     * afterwards to keep a different one.
     */
    public final void setCertificateHolder(CertificateHolder certificateHolder) {
        this.certificateHolder = certificateHolder;
        this.certificate = KeyStoreUtils.parseCertificate(certificateHolder);
    }

    public final void setRsaPrivateKey(ECDomainParameters rsaPrivateKey) {
        this.rsaPrivateKey = rsaPrivateKey;
    }

    public final PrivateKey getPrivateKey() {
        return this.privateKey;
    }

    public final PkcsCertificate getCertificate() {
        return this.certificate;
    }

    public final ECDomainParameters getRsaPrivateKey() {
        return this.rsaPrivateKey;
    }

    @Deprecated
    public static KeyBundle fromCertificate(PkcsCertificate cert) throws Exception {
        if (cert.getPrivateKey() == null) {
            throw new IllegalStateException("Certificate must contain private key.");
        }
        KeyBundle factory = new KeyBundle();
        factory.certificate = cert;
        factory.privateKey = cert.getPrivateKey();
        factory.certificateHolder = KeyStoreUtils.getEncodedCertificate(cert);
        factory.rsaPrivateKey = KeyStoreUtils.toRsaPrivateKey(cert.getPrivateKey());
        return factory;
    }

    public static KeyBundle fromBytes(byte[] data, String password) throws Exception {
        // The bytes are read through an in-memory channel, which is closed in finally in the same
        // way as the file stream in fromFile.
        ByteChannel dataSource = new ByteBuffer2(data);
        try {
            return KeyStoreUtils.loadKeyStore(dataSource, password);
        } finally {
            dataSource.close();
        }
    }
}
