/*
 * Maps the OID of a digest algorithm identifier to a JCA algorithm name through a fixed table
 * filled once at class load, then asks the given ProviderFactory for the MessageDigest.
 */
package app.codec;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the JCA MessageDigest for a digest algorithm identifier.
 */
final class DigestProvider {

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put(ModeTable.md5.getId(), "MD5");
        NAMES.put(AlgorithmOidTable.idSHA1.getId(), "SHA-1");
        NAMES.put(NistObjectIds.sha224.getId(), "SHA-224");
        NAMES.put(NistObjectIds.sha256.getId(), "SHA-256");
        NAMES.put(NistObjectIds.sha384.getId(), "SHA-384");
        NAMES.put(NistObjectIds.sha512.getId(), "SHA-512");
    }

    private final ProviderFactory factory;

    DigestProvider(ProviderFactory factory) {
        this.factory = factory;
    }

    /**
     * By the algorithm's standard name, or its OID for algorithms not listed.
     */
    MessageDigest getMessageDigest(AlgorithmIdentifier digestAlgId) throws GeneralSecurityException {
        String oid = digestAlgId.getAlgorithm().getId();
        String name = NAMES.get(oid);
        // An OID missing from the table, such as a digest other than the six listed, is handed to
        // the factory as the OID string itself.
        return factory.getMessageDigest(name != null ? name : oid);
    }
}
