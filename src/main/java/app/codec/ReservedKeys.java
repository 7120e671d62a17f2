package app.codec;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public interface ReservedKeys {

    ObjectIdentifier KEY_FIRST = ModeTable.MODE_FIRST;
    ObjectIdentifier KEY_SECOND = AlgorithmOidTable.oid26;
    ObjectIdentifier KEY_THIRD = NistObjectIds.sha224;
    ObjectIdentifier KEY_FOURTH = NistObjectIds.sha256;
    ObjectIdentifier KEY_FIFTH = NistObjectIds.sha384;
    ObjectIdentifier KEY_SIXTH = NistObjectIds.sha512;
    ObjectIdentifier KEY_SEVENTH = OidConstants3.root2_2;
    ObjectIdentifier KEY_EIGHTH = OidConstants3.root2_1;
    ObjectIdentifier KEY_NINTH = OidConstants3.root2_3;
    ObjectIdentifier KEY_TENTH = OidConstants4.ARC_9;
    ObjectIdentifier KEY_ELEVENTH = ObjectIdentifiers.ENCRYPTION_ALG;
    ObjectIdentifier KEY_TWELFTH = ObjectIdentifiers.SIGNATURE_ALG;
    ObjectIdentifier KEY_THIRTEENTH = NistObjectIds.dsaAlgorithm9;
    
    /**
     * Lookup set of the thirteen identifiers above. Membership relies on ObjectIdentifier's equals
     * and hashCode, and the listing order has no effect.
     */
    Set KNOWN_KEYS = new HashSet<>(
            Arrays.asList(new ObjectIdentifier[] { KEY_THIRTEENTH, KEY_TENTH, KEY_ELEVENTH, KEY_TWELFTH,
            		KEY_FIRST, KEY_SECOND, KEY_THIRD, KEY_FOURTH, KEY_FIFTH, KEY_SIXTH, KEY_SEVENTH,
            		KEY_EIGHTH, KEY_NINTH }));
}
