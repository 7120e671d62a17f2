/*
 * Gathers thirteen object identifiers, named after digest and signature algorithms, from other
 * constant tables. All of them are collected into KNOWN_KEYS for membership tests.
 */
package app.codec;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public interface ReservedKeys {

    ObjectIdentifier MD5 = ModeTable.md5;
    ObjectIdentifier SHA1 = AlgorithmOidTable.idSHA1;
    ObjectIdentifier SHA224 = NistObjectIds.sha224;
    ObjectIdentifier SHA256 = NistObjectIds.sha256;
    ObjectIdentifier SHA384 = NistObjectIds.sha384;
    ObjectIdentifier SHA512 = NistObjectIds.sha512;
    ObjectIdentifier RIPEMD128 = OidConstants3.ripemd128;
    ObjectIdentifier RIPEMD160 = OidConstants3.ripemd160;
    ObjectIdentifier RIPEMD256 = OidConstants3.ripemd256;
    ObjectIdentifier GOST3411 = OidConstants4.GOST_R3411;
    ObjectIdentifier GOST3411_2012_256 = ObjectIdentifiers.GOST3411_2012_256;
    ObjectIdentifier GOST3411_2012_512 = ObjectIdentifiers.GOST3411_2012_512;
    ObjectIdentifier ECDSA_SHA3_224 = NistObjectIds.ecdsaSha3_224;
    
    /**
     * Membership depends on ObjectIdentifier's equals and hashCode. The set is a HashSet shared
     * through the interface, so a change made by one user is seen by every user.
     */
    Set KNOWN_KEYS = new HashSet<>(
            Arrays.asList(new ObjectIdentifier[] { ECDSA_SHA3_224, GOST3411, GOST3411_2012_256, GOST3411_2012_512,
            		MD5, SHA1, SHA224, SHA256, SHA384, SHA512, RIPEMD128,
            		RIPEMD160, RIPEMD256 }));
}
