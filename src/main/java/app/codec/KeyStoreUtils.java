/*
 * Provides static helpers for certificates, digests, RSA signatures and key stores, and converts
 * between the key wrapper classes and java.security types. selectDigest is shared: createHmac,
 * createDigestCalc, createDefaultDigestCalc, sign and verifySignature all build their digest
 * through it by integer id. Key stores are read along one path, loadKeyStore to
 * loadKeyStoreWithAlias to loadKeyStoreEntry, which fills a KeyBundle with the certificate holder,
 * RSA parameters, parsed certificate with chain, and a PrivateKey. Most methods swallow exceptions
 * and return null, but sign rethrows and verifySignature catches nothing.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Enumeration;

/**
 * All members are static, and the only shared state is base64Alphabet, which nothing here writes
 * after class load.
 */
public final class KeyStoreUtils {

    /**
     * Built once when the class loads; readCertificate uses it to tell base64 text from binary input.
     */
    private static byte[] base64Alphabet = StringEncoder.getInstance()
            .encode("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwx yz0123456789+/");

    /**
     * Returns null when the bytes do not parse as a certificate, because parse errors are swallowed. A
     * null or empty array skips the scan and goes to the base64 decoder.
     */
    public static CertificateHolder readCertificate(byte[] aEncoded) {
        // Input made only of base64 characters, CR, LF and '=' is decoded first.
        boolean isBase64 = true;

        if (aEncoded != null) {
            for (int i = 0; i < aEncoded.length; i++) {
                // A byte counts as binary if it is not CR (13), LF (10) or '=' and is not found in
                // base64Alphabet. DER input, for example, starts with 0x30, which is the character
                // '0' and passes, but a following length byte such as 0x82 is negative as a Java
                // byte and ends the scan.
                if (aEncoded[i] != 13 && aEncoded[i] != 10 && aEncoded[i] != '='
                        && !ArrayUtils3.containsByte(base64Alphabet, aEncoded[i])) {
                    isBase64 = false;
                    break;
                }
            }
        }

        // Both routes reach the same CertificateHolder constructor. An exception from
        // Base64Codec.decode is raised outside the try below and so reaches the caller.
        byte[] binData = isBase64 ? Base64Codec.decode(aEncoded) : aEncoded;

        CertificateHolder ts = null;

        // Only the constructor is guarded, so any parse failure leaves ts null.
        try {
            ts = new CertificateHolder(binData);
        } catch (Exception e1) {

        }
        return ts;
    }

    /**
     * The filter sits between the source adapter and the copier, so aDest receives the transformed
     * bytes, not the raw ones.
     */
    public static void copyStream(ByteChannel aSrc, ByteChannel aDest, StreamTransform aFilter) throws Exception {
        InputStream ins = new StreamAdapter2(aSrc);
        FilterStream fs = new FilterStream(ins, aFilter);
        StreamCopier.copy(fs, aDest);
    }

    /**
     * The chain is digest, then DigestStream, then StreamAdapter, and aDigestSelect is the only
     * input. An id outside 1 to 8 throws IllegalStateException from selectDigest.
     */
    public static StreamCodec createHmac(int aDigestSelect) {
        Digest digest = selectDigest(aDigestSelect);
        DigestStream digestStream = new DigestStream(digest);
        return new StreamAdapter(digestStream);
    }

    /**
     * Same ids as createHmac; each call wraps a fresh digest.
     */
    public static Hasher createDigestCalc(int aDigestSelect) {
        Digest digest = selectDigest(aDigestSelect);
        return new DigestAdapter(digest);
    }

    /**
     * Reads the encoded form of aKey as PKCS#8 and branches on the algorithm OID. Any exception,
     * including the unknown-OID throw and a failed cast, ends in a null return.
     */
    public static ECDomainParameters toRsaPrivateKey(PrivateKey aKey) {
        try {

            Asn1Primitive2 asn1 = Asn1Primitive2.fromByteArray(aKey.getEncoded());

            PrivateKeyInfo info = null;

            // The cast to Object keeps the compiler from rejecting this instanceof when the two
            // types are not in one class hierarchy.
            if ((Object) asn1 instanceof PrivateKeyInfo) {
                info = (PrivateKeyInfo) (Object) asn1;
            } else if (asn1 != null) {
                // If asn1 is null, info stays null and the getAlgorithm call below throws, which
                // the catch turns into null.
                info = new PrivateKeyInfo(AsnSequence.getInstance(asn1));
            }

            AlgorithmIdentifier algID = info.getAlgorithm();

            BoolFlag keyParams;

            if (algID.getAlgorithm().equals(ModeTable.rsaOid))
            {
                RsaPrivateKey rsaObj = RsaPrivateKey.getInstance(info.parsePrivateKey());

                // The RSA values are passed in PKCS#1 order: modulus, public exponent, private
                // exponent, p, q, dP, dQ and qInv. toPrivateKey reads them back in that same
                // order.
                keyParams = new ECDomainParameters(rsaObj.getModulus(), rsaObj.getPublicExponent(), rsaObj.getPrivateExponent(),
                        rsaObj.getPrime1(), rsaObj.getPrime2(), rsaObj.getExponent1(),
                        rsaObj.getExponent2(), rsaObj.getCoefficient());
            } else if (algID.getAlgorithm().equals(ModeTable.dhKeyAgreement)) {

                SignatureSequence dhParams = SignatureSequence.getInstance(algID.getParameters());

                Asn1Algorithm privateValue = (Asn1Algorithm) info.parsePrivateKey();
                BigInteger l = dhParams.getL();
                // An absent l becomes 0.
                int lValue = (l == null) ? 0 : l.intValue();
                // The same l handling appears in extractPublicKey, so the private and public DH
                // parameters are built alike.
                DomainParameters localParams = new DomainParameters(dhParams.getP(), dhParams.getG(), lValue);
                keyParams = new PublicKeyParams(privateValue.getValue(), localParams);

            } else if (algID.getAlgorithm().equals(AlgorithmOidTable.elGamalAlgorithm)) {

                SignatureSequence2 elGamalParams = SignatureSequence2.getInstance(algID.getParameters());

                Asn1Algorithm privateValue = (Asn1Algorithm) info.parsePrivateKey();
                IntegerPair2 rawValues = new IntegerPair2(elGamalParams.getP(), elGamalParams.getG());

                keyParams = new PdfIntegerKey(privateValue.getValue(), rawValues);
            } else if (algID.getAlgorithm().equals(CurveConstants.dsaKeyAlgorithm)) {

                Asn1Algorithm privateValue = (Asn1Algorithm) info.parsePrivateKey();
                BigTriple localParams = null;
                AsnConvertible sequence = algID.getParameters();

                // DSA parameters are optional in the encoding, and without them the key carries
                // null parameters.
                if (sequence != null) {

                    IntegerTriple integerTriple = IntegerTriple.getInstance(sequence.toValue());

                    localParams = new BigTriple(integerTriple.getFirst(), integerTriple.getSecond(), integerTriple.getThird());
                }

                keyParams = new IntegerKeyParams(privateValue.getValue(), localParams);
            } else if (algID.getAlgorithm().equals(CurveConstants.ecPublicKey)) {

                NodeWrapper params = new NodeWrapper((Asn1Primitive2) algID.getParameters());
                ECPointKey curve;

                if (params.isNamedCurve()) {
                    ObjectIdentifier oid = (ObjectIdentifier) params.getParameters();

                    CurveDetails info2 = CurveRegistry.lookupCurve(oid);

                    // A curve not found in CurveRegistry is tried in FontFinder. If both return
                    // null, info2.getCurve() throws and the method returns null.
                    if (info2 == null) {
                        info2 = FontFinder.findCurve(oid);
                    }

                    curve = new NamedCurvePointKey(oid, info2.getCurve(), info2.getG(),
                            info2.getN(), info2.getH(), info2.getSeed());
                } else {
                    CurveDetails info2 = CurveDetails.fromOctets(params.getParameters());

                    curve = new ECPointKey(info2.getCurve(), info2.getG(), info2.getN(), info2.getH(),
                            info2.getSeed());
                }

                BigInteger d = BigIntegerValue.getInstance(info.parsePrivateKey()).getValue();

                keyParams = new BigIntegerPublicKey(d, curve);
            } else {
                // This throw never reaches the caller, because the catch below swallows it.
                throw new RuntimeException("algorithm identifier in key not recognised");
            }

            // only RSA keys pass this cast; the other kinds end in null
            return (ECDomainParameters) keyParams;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Unlike most helpers here, failures are rethrown wrapped in RuntimeException. That includes a
     * null key or data and an unknown digest id.
     */
    public static byte[] sign(ECDomainParameters aKey, byte[] data, int digestId) {
        try {
            Digest digest = selectDigest(digestId);
            RsaSigner signer = new RsaSigner(digest);
            // getExponent is the value toPrivateKey passes as the private exponent, so signing
            // uses only n and d and not the CRT values.
            signer.init(true, new RsaKey(true, aKey.getModulus(), aKey.getExponent()));
            signer.update(data, data.length);
            return signer.generateSignature();
        } catch (Exception e) {
            throw new RuntimeException("CryptoException: ",e);
        }
    }

    /**
     * Id 3 selects Sha256Digest.
     */
    public static Hasher createDefaultDigestCalc() {
        return new DigestAdapter(selectDigest(3));
    }

    /**
     * Each call returns a new digest instance, so callers never share digest state. Ids run from 1
     * (Sha1Digest) to 8 (Md5Digest), and 0, 9 or a negative id throws.
     */
    private static Digest selectDigest(int aDigestId) {
        Digest digest;

        switch (aDigestId) {
            case 1:
                digest = new Sha1Digest();
                break;

            case 2:
                digest = new Sha224Digest();
                break;

            case 3:
                digest = new Sha256Digest();
                break;

            case 4:
                digest = new Sha384Digest();
                break;

            case 5:
                digest = new Sha512Digest();
                break;

            case 6:
                digest = new Sha512TruncDigest();
                break;

            case 7:
                digest = new MD4Digest();
                break;

            case 8:
                digest = new Md5Digest();
                break;

            default:
                throw new IllegalStateException("Unsupported hash algorithm.");
        }
        return digest;
    }

    /**
     * extractPublicKey returns null when the certificate key is not RSA or cannot be read.
     * rsa.getModulus() then throws NullPointerException, which is not caught here.
     */
    public static boolean verifySignature(CertificateHolder aCertificate, int digestId, byte[] data, byte[] signature) {
        RsaKey rsa = extractPublicKey(aCertificate);

        Digest digest = selectDigest(digestId);
        RsaSigner signer = new RsaSigner(digest);
        signer.init(false, new RsaKey(false,rsa.getModulus(), rsa.getExponent()));
        signer.update(data, data.length);

        return signer.verify(signature);
    }

    /**
     * aAliasName may be null, in which case the first alias whose key is a PrivateKey is used.
     * Every failure is thrown to loadKeyStoreWithAlias.
     */
    private static KeyBundle loadKeyStoreEntry(String aPassword, InputStream aStream, String aKeyStoreType, String aAliasName) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException {

        KeyBundle ksresult;

        char[] password = null;

        // Only null is rejected here. An empty string passes and becomes an empty char array.
        if (aPassword == null) {
            throw new IllegalArgumentException("Password cannot be empty or null");
        }

        password = aPassword.toCharArray();
        // aStream must be positioned at the start of the store, because load reads from where the
        // stream currently is.
        KeyStore ks = KeyStore.getInstance(aKeyStoreType);
        ks.load(aStream, password);  // Loads a keystore from an input stream.
        String problemPrefix = "At least one certificate and its private key must be present.";

        Enumeration<String> aliases = ks.aliases();
        String tmpAlias = aAliasName;

        // Without a given alias, take the first alias that holds a private key.
        if (tmpAlias == null) {
            while (aliases.hasMoreElements()) {
                String nextAlias = aliases.nextElement();
                if (ks.isKeyEntry(nextAlias)) {
                    Key key = ks.getKey(nextAlias, password); // throws UnrecoverableKeyException
                    if (key instanceof PrivateKey) {
                        tmpAlias = nextAlias;
                        break;
                    }
                }
            }
        }

        // Reached when no alias was given and no entry held a private key, which includes an empty
        // store.
        if (tmpAlias == null) {
            throw new SecurityException(problemPrefix);
        }

        // A given alias is not checked to be a key entry. KeyStore.getKey returns null for a
        // certificate-only or unknown alias, which leads to the exception below.
        Key key = ks.getKey(tmpAlias, password);
        if (key == null) {
            throw new SecurityException("Private key was not found by alias '" + tmpAlias + "'");
        }

        // Only DSA is rejected by name. Other non-RSA keys, such as EC keys, fail the
        // RSAPrivateCrtKey cast below with ClassCastException.
        if (key instanceof DSAPrivateKey) {
            throw new IllegalStateException("DSA is not supported as algorithm of keys");
        }

        X509Certificate cert = (X509Certificate) ks.getCertificate(tmpAlias);

        // The key is read a second time for the cast. An RSA key that lacks CRT fields also fails
        // this cast.
        RSAPrivateCrtKey rsaKey = (RSAPrivateCrtKey) ks.getKey(tmpAlias, password);

        ECDomainParameters parameters = new ECDomainParameters(
                rsaKey.getModulus(), rsaKey.getPublicExponent(), rsaKey.getPrivateExponent(),
                rsaKey.getPrimeP(), rsaKey.getPrimeQ(), rsaKey.getPrimeExponentP(),
                rsaKey.getPrimeExponentQ(), rsaKey.getCrtCoefficient());

        ksresult = new KeyBundle();
        // The certificate's DER form is kept as a holder and parsed again into PkcsCertificate
        // below. parseCertificate returns null on failure, and setting the chain then throws.
        ksresult.setCertificateHolder(new CertificateHolder(cert.getEncoded()));

        ksresult.setRsaPrivateKey(parameters);

        // parseCertificate re-encodes the holder through CertificateEncoder to obtain the
        // PkcsCertificate.
        PkcsCertificate msCertHolder = KeyStoreUtils.parseCertificate(ksresult.getCertificateHolder());

        // KeyStore.getCertificateChain returns the chain with the end-entity certificate first and
        // the root last.
        msCertHolder.setChain(ks.getCertificateChain(tmpAlias));
        ksresult.setCertificate(msCertHolder);
        // The RSA parameters are turned back into a java.security PrivateKey, which is null if
        // KeyFactory rejects them.
        ksresult.getCertificate().setPrivateKey(toPrivateKey(ksresult.getRsaPrivateKey()));

        // The bundle and its certificate end up holding the same PrivateKey object.
        ksresult.setPrivateKey(ksresult.getCertificate().getPrivateKey());


        return ksresult;
    }

    private static PrivateKey toPrivateKey(ECDomainParameters aRsa) {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");

            // The argument order must match the RSAPrivateCrtKeySpec constructor: modulus, public
            // exponent, private exponent, p, q, dP, dQ, qInv. Swapping any two gives a different
            // key that may still be accepted.
            RSAPrivateCrtKeySpec rsaPrivKeySpec = new RSAPrivateCrtKeySpec(aRsa.getModulus(),
                    aRsa.getPublicExponent(),
                    aRsa.getExponent(), aRsa.getP(),
                    aRsa.getQ(), aRsa.getDP(), aRsa.getDQ(),
                    aRsa.getQInv());
            return factory.generatePrivate(rsaPrivKeySpec);
        } catch (Exception ex) {
            // A failure prints a stack trace and falls through to null rather than throwing.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Branches on the SubjectPublicKeyInfo algorithm OID, and two RSA OIDs are accepted. Any
     * exception, including the unknown-OID throw, yields null.
     */
    public static RsaKey extractPublicKey(CertificateHolder aCertificate) {
        try {
            PairSequence eci = aCertificate.getSubjectPublicKeyInfo();

            AlgorithmIdentifier algID = eci.getIdentifier();

            BoolFlag dObj = null;

            if (algID.getAlgorithm().equals(ModeTable.rsaOid) || algID.getAlgorithm().equals(ObjectIds2.rsaOid)) {
                ECDSASignature rsaPublicKey = ECDSASignature.getInstance(eci.getParsedValue());
                dObj = new RsaKey(false,rsaPublicKey.getModulus(), rsaPublicKey.getPublicExponent());

            } else if (algID.getAlgorithm().equals(CurveConstants.dhPublicNumber)) {

                BigInteger y = DhPublicKey2.getInstance(eci.getParsedValue()).getY();
                CurveParameters x9 = CurveParameters.getInstance(algID.getParameters());

                // The mapping is p from getPrime, g from getCurveA and q from getCurveB, and the
                // cofactor, when present, becomes j.
                BigInteger p = x9.getPrime();
                BigInteger g = x9.getCurveA();
                BigInteger q = x9.getCurveB();

                BigInteger j = null;
                if (x9.getCofactor() != null) {
                    j = x9.getCofactor();
                }

                ByteArrayWrapper validationParms = null;

                DsaSignature x9p = x9.getSeed();
                // Validation parameters are optional. BigInteger.intValue keeps only the low 32
                // bits of pgenCounter.
                if (x9p != null) {
                    byte[] seed = x9p.getRBytes();
                    BigInteger pgenCounter = x9p.getS();
                    validationParms = new ByteArrayWrapper(seed, pgenCounter.intValue());
                }

                dObj = new DomainPublicKey(y, new DomainParameters(p, g, q, j, validationParms));

            } else if (algID.getAlgorithm().equals(ModeTable.dhKeyAgreement)) {

                SignatureSequence dhParams = SignatureSequence.getInstance(algID.getParameters());

                Asn1Algorithm publicValue = (Asn1Algorithm) eci.getParsedValue();
                BigInteger l = dhParams.getL();
                // An absent l becomes 0, just as in toRsaPrivateKey.
                int lValue = (l != null) ? l.intValue() : 0;
                DomainParameters localParams = new DomainParameters(dhParams.getP(), dhParams.getG(), lValue);
                dObj = new DomainPublicKey(publicValue.getValue(), localParams);

            } else if (algID.getAlgorithm().equals(AlgorithmOidTable.elGamalAlgorithm)) {

                SignatureSequence2 elGamalParams = SignatureSequence2.getInstance(algID.getParameters());

                Asn1Algorithm publicValue = (Asn1Algorithm) eci.getParsedValue();
                IntegerPair2 rawValues = new IntegerPair2(elGamalParams.getP(), elGamalParams.getG());

                dObj = new DhPublicKeyPair(publicValue.getValue(), rawValues);
            } else if (algID.getAlgorithm().equals(CurveConstants.dsaKeyAlgorithm)) {
                Asn1Algorithm publicValue = (Asn1Algorithm) eci.getParsedValue();
                BigTriple localParams = null;
                AsnConvertible sequence = algID.getParameters();

                if (sequence != null) {
                    IntegerTriple integerTriple = IntegerTriple.getInstance(sequence.toValue());

                    localParams = new BigTriple(integerTriple.getFirst(), integerTriple.getSecond(), integerTriple.getThird());
                }

                dObj = new DhPublicKey(publicValue.getValue(), localParams);
            } else if (algID.getAlgorithm().equals(AlgorithmOidTable.dsaWithSHA1)) {

                Asn1Algorithm publicValue = (Asn1Algorithm) eci.getParsedValue();
                BigTriple localParams = null;
                AsnConvertible sequence = algID.getParameters();

                if (sequence != null) {
                    IntegerTriple integerTriple = IntegerTriple.getInstance(sequence.toValue());

                    localParams = new BigTriple(integerTriple.getFirst(), integerTriple.getSecond(), integerTriple.getThird());
                }

                dObj = new DhPublicKey(publicValue.getValue(), localParams);
            } else if (algID.getAlgorithm().equals(CurveConstants.ecPublicKey)) {
                AsnConvertible rawParams = algID.getParameters();
                NodeWrapper params;

                // Parameters may arrive already wrapped, as a raw Asn1Primitive2, or as null. A
                // null value passes through the cast as null, and params.isNamedCurve() then
                // throws, ending in a null return.
                if (rawParams != null && !(rawParams instanceof NodeWrapper)) {
                    if (!(rawParams instanceof Asn1Primitive2)) {
                        throw new IllegalArgumentException("unknown object in getInstance()");
                    }
                    params = new NodeWrapper((Asn1Primitive2) rawParams);
                } else {
                    params = (NodeWrapper) rawParams;
                }

                CurveDetails info;
                ECPointKey curve;

                if (params.isNamedCurve()) {
                    ObjectIdentifier oid = (ObjectIdentifier) params.getParameters();

                    info = CurveRegistry.lookupCurve(oid);

                    if (info == null) {
                        info = FontFinder.findCurve(oid);
                    }

                    curve = new NamedCurvePointKey(oid, info.getCurve(), info.getG(),
                            info.getN(), info.getH(), info.getSeed());
                } else {
                    info = CurveDetails.fromOctets(params.getParameters());

                    curve = new ECPointKey(info.getCurve(), info.getG(), info.getN(), info.getH(),
                            info.getSeed());
                }

                // The encoded key value is wrapped as an octet string so that ByteStreamParser can
                // decode it into a point on the curve found above.
                OctetStringValue key = new OctetStringValue(eci.getValue().getEncoded());

                ByteStreamParser aParser = new ByteStreamParser(info.getCurve(), key);

                dObj = new EcDomainKey(aParser.getPoint(), curve);

            } else {
                throw new RuntimeException("algorithm identifier in key not recognised");
            }

            // only RSA keys pass this cast; the other kinds end in null
            return (RsaKey) dObj;

        } catch (Exception e2) {

        }

        return null;
    }

    /**
     * Returns null on any failure, including a null aCert.
     */
    public static CertificateHolder getEncodedCertificate(PkcsCertificate aCert) {
        try {
            return new CertificateHolder(aCert.getEncoded());
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Converts in three steps: holder, then CertificateEncoder, then encoded bytes, then
     * PkcsCertificate. Returns null on any failure.
     */
    public static PkcsCertificate parseCertificate(CertificateHolder aCert) {
        try {
            return new PkcsCertificate(new CertificateEncoder().encode(aCert).getEncoded());
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Passes a null alias, so loadKeyStoreEntry chooses the first entry that holds a private key.
     */
    public static KeyBundle loadKeyStore(ByteChannel aSrc, String aPasswordHint) {
        return loadKeyStoreWithAlias(aSrc,aPasswordHint,null);
    }

    /**
     * Returns null on any failure, including a store that opens as neither PKCS12 nor JKS. The
     * adapter stream is closed whenever it was created.
     */
    public static KeyBundle loadKeyStoreWithAlias(ByteChannel aSrc, String aPasswordHint, String aAliasName) {
        InputStream instream = null;

        try {

            try { aSrc.setPosition(0); } catch (Exception e2) {} // rewind the source before reading

            instream = new StreamAdapter2(aSrc);

            try {
                // Only IOException triggers the JKS attempt. KeyStore.load also signals a wrong
                // password with IOException, so a bad password causes a second attempt. Other
                // exceptions go straight to the outer catch.
                return loadKeyStoreEntry(aPasswordHint, instream, "PKCS12",aAliasName);
            } catch (IOException e2) {
                // Not readable as PKCS12: rewind and retry as JKS.

                try { aSrc.setPosition(0); } catch (Exception e3) {}

                // The same adapter, instream, is read again after aSrc has been rewound.
                return loadKeyStoreEntry(aPasswordHint, instream, "JKS",aAliasName);
            }
        } catch (Exception e4) {

        } finally {
            if (instream != null) {
                try {
                    instream.close();
                } catch (Exception e) {

                }
            }
        }
        return null;
    }
}
