/*
 * Holds object-identifier strings for digest and signature algorithms, resolved once when the
 * class loads, plus per-instance lists of certificates, CRLs, attributes and generators and a map
 * of resources. OID_SET groups the DSA and ECDSA signature identifiers, and OID_MAP links digest
 * identifiers to the ECDSA identifier for the same hash. Subclasses work through the protected
 * fields; the two public methods here only append to the certificate and generator lists.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourceRegistry2
{
    /**
     * These are raw lists, so entries are untyped; certs grows by whatever extractCerts returns.
     */
    protected List certs;
    protected List crls;
    protected List attributes;
    protected List signerInfoGenerators;
    protected Map resources;
    public static final String DATA;
    public static final String DIGEST_SHA1;
    public static final String NIST_SHA224;
    public static final String NIST_SHA256;
    public static final String NIST_SHA384;
    public static final String NIST_SHA512;
    public static final String DIGEST_MD5;
    public static final String DIGEST_GOST3411;
    public static final String DIGEST_RIPEMD128;
    public static final String DIGEST_RIPEMD160;
    public static final String DIGEST_RIPEMD256;
    public static final String ENCRYPTION_RSA;
    public static final String DSA_WITH_SHA1;
    public static final String ECDSA_SHA1_A;
    public static final String ENCRYPTION_RSA_PSS;
    public static final String ENCRYPTION_GOST3410;
    public static final String ENCRYPTION_ECGOST3410;
    public static final String ENCRYPTION_ECGOST3410_2012_256;
    public static final String ENCRYPTION_ECGOST3410_2012_512;
    private static final String ECDSA_SHA1_B;
    private static final String ECDSA_SHA224;
    private static final String ECDSA_SHA256;
    private static final String ECDSA_SHA384;
    private static final String ECDSA_SHA512;
    private static final Set OID_SET;
    private static final Map OID_MAP;
    
    static {
    	// Each constant is the identifier string returned by getId on a shared identifier object,
    	// computed once in this static block.
    	DATA = PkixObjectIds.data.getId();
    	DIGEST_SHA1 = AlgorithmOidTable.idSHA1.getId();
    	NIST_SHA224 = NistObjectIds.sha224.getId();
    	NIST_SHA256 = NistObjectIds.sha256.getId();
    	NIST_SHA384 = NistObjectIds.sha384.getId();
    	NIST_SHA512 = NistObjectIds.sha512.getId();
    	DIGEST_MD5 = ModeTable.md5.getId();
    	DIGEST_GOST3411 = OidConstants4.GOST_R3411.getId();
    	DIGEST_RIPEMD128 = OidConstants3.ripemd128.getId();
    	DIGEST_RIPEMD160 = OidConstants3.ripemd160.getId();
    	DIGEST_RIPEMD256 = OidConstants3.ripemd256.getId();
    	ENCRYPTION_RSA = ModeTable.rsaOid.getId();
    	DSA_WITH_SHA1 = CurveConstants.dsaWithSha1.getId();
    	ECDSA_SHA1_A = CurveConstants.ecdsaWithSha1.getId();
    	ENCRYPTION_RSA_PSS = ModeTable.rsassaPss.getId();
    	ENCRYPTION_GOST3410 = OidConstants4.GOST_R3410_94.getId();
    	ENCRYPTION_ECGOST3410 = OidConstants4.GOST_R3410_2001.getId();
    	ENCRYPTION_ECGOST3410_2012_256 = ObjectIdentifiers.GOST3410_2012_256.getId();
    	ENCRYPTION_ECGOST3410_2012_512 = ObjectIdentifiers.GOST3410_2012_512.getId();
    	// This reads the same source as ECDSA_SHA1_A, so both fields hold equal strings.
    	ECDSA_SHA1_B = CurveConstants.ecdsaWithSha1.getId();
    	ECDSA_SHA224 = CurveConstants.ecdsaWithSha224.getId();
    	ECDSA_SHA256 = CurveConstants.ecdsaWithSha256.getId();
    	ECDSA_SHA384 = CurveConstants.ecdsaWithSha384.getId();
    	ECDSA_SHA512 = CurveConstants.ecdsaWithSha512.getId();
    	// Both tables are static and shared by every instance, built only in this block, and keyed
    	// by string value, so equal identifiers collapse to one entry.
    	OID_SET = new HashSet();
    	OID_MAP = new HashMap();
        OID_SET.add(ResourceRegistry2.DSA_WITH_SHA1);
        OID_SET.add(ResourceRegistry2.ECDSA_SHA1_A);
        // This string equals ECDSA_SHA1_A, which was added just before, so the set keeps a single
        // entry for the two.
        OID_SET.add(ResourceRegistry2.ECDSA_SHA1_B);
        OID_SET.add(ResourceRegistry2.ECDSA_SHA224);
        OID_SET.add(ResourceRegistry2.ECDSA_SHA256);
        OID_SET.add(ResourceRegistry2.ECDSA_SHA384);
        OID_SET.add(ResourceRegistry2.ECDSA_SHA512);
        // Each key maps to the ECDSA identifier of the matching strength. DIGEST_SHA1 pairs with
        // the SHA-1 variant, and the four NIST keys pair with SHA-224 through SHA-512.
        ResourceRegistry2.OID_MAP.put(ResourceRegistry2.DIGEST_SHA1, ResourceRegistry2.ECDSA_SHA1_B);
        // MD5, GOST and RIPEMD digests have no entry, so looking them up returns null.
        ResourceRegistry2.OID_MAP.put(ResourceRegistry2.NIST_SHA224, ResourceRegistry2.ECDSA_SHA224);
        ResourceRegistry2.OID_MAP.put(ResourceRegistry2.NIST_SHA256, ResourceRegistry2.ECDSA_SHA256);
        ResourceRegistry2.OID_MAP.put(ResourceRegistry2.NIST_SHA384, ResourceRegistry2.ECDSA_SHA384);
        ResourceRegistry2.OID_MAP.put(ResourceRegistry2.NIST_SHA512, ResourceRegistry2.ECDSA_SHA512);
    }
    
    /**
     * Protected, so instances come only from subclasses or this package. Each instance gets its
     * own empty collections, which leaves the static identifier tables as the only shared state.
     */
    protected ResourceRegistry2() {
        this.certs = new ArrayList();
        this.crls = new ArrayList();
        this.attributes = new ArrayList();
        this.signerInfoGenerators = new ArrayList();
        this.resources = new HashMap();
    }
    
    public final void addCertificateCollection(final CollectionProvider collectionProvider) throws CertProcessingException {
        // Extracted certificates are appended after any already held, and duplicates are not
        // removed. If extractCerts throws a CertProcessingException, certs is left unchanged,
        // because addAll runs only after extraction returns.
        this.certs.addAll(CryptoUtils.extractCerts(collectionProvider));
    }
    
    public final void addGenerator(final ExpressionResult expressionResult) {
        // Neither duplicates nor null are rejected; generators are kept in the order added.
        this.signerInfoGenerators.add(expressionResult);
    }
}
