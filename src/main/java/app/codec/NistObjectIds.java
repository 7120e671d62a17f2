/*
 * Declares object identifiers under the NIST algorithm arc 2.16.840.1.101.3.4, each branched from
 * its parent. They fall into hash and HMAC algorithms (arc 2), AES modes (arc 1) and signature
 * algorithms (arc 3).
 */
package app.codec;

/**
 * Fields of an interface are implicitly public static final, so these are constants that
 * implementing classes can name without qualification.
 */
public interface NistObjectIds {
	ObjectIdentifier nistAlgorithm=new ObjectIdentifier("2.16.840.1.101.3.4");
	ObjectIdentifier hashAlgs=nistAlgorithm.branch("2");
	/**
	 * For example, sha256 is the hash arc plus 1, giving 2.16.840.1.101.3.4.2.1.
	 */
	ObjectIdentifier sha256=hashAlgs.branch("1");
	ObjectIdentifier sha384=hashAlgs.branch("2");
	ObjectIdentifier sha512=hashAlgs.branch("3");
	ObjectIdentifier sha224=hashAlgs.branch("4");
	ObjectIdentifier sha512_224=hashAlgs.branch("5");
	ObjectIdentifier sha512_256=hashAlgs.branch("6");
	ObjectIdentifier sha3_224=hashAlgs.branch("7");
	ObjectIdentifier sha3_256=hashAlgs.branch("8");
	ObjectIdentifier sha3_384=hashAlgs.branch("9");
	ObjectIdentifier sha3_512=hashAlgs.branch("10");
	ObjectIdentifier shake128=hashAlgs.branch("11");
	ObjectIdentifier shake256=hashAlgs.branch("12");
	/**
	 * HMAC with SHA-3 sits in the hash arc after the SHAKE entries, at 13 to 16.
	 */
	ObjectIdentifier hmacSha3_224=hashAlgs.branch("13");
	ObjectIdentifier hmacSha3_256=hashAlgs.branch("14");
	ObjectIdentifier hmacSha3_384=hashAlgs.branch("15");
	ObjectIdentifier hmacSha3_512=hashAlgs.branch("16");
	/**
	 * Each AES key size uses the same mode order (ECB, CBC, OFB, CFB, Wrap, GCM, CCM, WrapPad).
	 * 128-bit uses 1–8, 192-bit uses 21–28 and 256-bit uses 41–48.
	 */
	ObjectIdentifier aes=nistAlgorithm.branch("1");
	ObjectIdentifier aes128Ecb=aes.branch("1");
	ObjectIdentifier aes128Cbc=aes.branch("2");
	ObjectIdentifier aes128Ofb=aes.branch("3");
	ObjectIdentifier aes128Cfb=aes.branch("4");
	ObjectIdentifier aes128Wrap=aes.branch("5");
	/**
	 * WrapPad is declared before Gcm and Ccm but takes arc 8, so declaration order does not follow
	 * arc order.
	 */
	ObjectIdentifier aes128WrapPad=aes.branch("8");
	ObjectIdentifier aes128Gcm=aes.branch("6");
	ObjectIdentifier aes128Ccm=aes.branch("7");
	ObjectIdentifier aes192Ecb=aes.branch("21");
	ObjectIdentifier aes192Cbc=aes.branch("22");
	ObjectIdentifier aes192Ofb=aes.branch("23");
	ObjectIdentifier aes192Cfb=aes.branch("24");
	ObjectIdentifier aes192Wrap=aes.branch("25");
	ObjectIdentifier aes192WrapPad=aes.branch("28");
	ObjectIdentifier aes192Gcm=aes.branch("26");
	ObjectIdentifier aes192Ccm=aes.branch("27");
	ObjectIdentifier aes256Ecb=aes.branch("41");
	ObjectIdentifier aes256Cbc=aes.branch("42");
	ObjectIdentifier aes256Ofb=aes.branch("43");
	ObjectIdentifier aes256Cfb=aes.branch("44");
	ObjectIdentifier aes256Wrap=aes.branch("45");
	ObjectIdentifier aes256WrapPad=aes.branch("48");
	ObjectIdentifier aes256Gcm=aes.branch("46");
	ObjectIdentifier aes256Ccm=aes.branch("47");
	ObjectIdentifier dsa=nistAlgorithm.branch("3");
	/**
	 * dsaAlgs is the same object as dsa, not a further branch, so both names reach the same arc.
	 */
	ObjectIdentifier dsaAlgs=dsa;
	ObjectIdentifier dsaSha224=dsaAlgs.branch("1");
	ObjectIdentifier dsaSha256=dsaAlgs.branch("2");
	ObjectIdentifier dsaSha384=dsaAlgs.branch("3");
	ObjectIdentifier dsaSha512=dsaAlgs.branch("4");
	ObjectIdentifier dsaSha3_224=dsaAlgs.branch("5");
	ObjectIdentifier dsaSha3_256=dsaAlgs.branch("6");
	ObjectIdentifier dsaSha3_384=dsaAlgs.branch("7");
	ObjectIdentifier dsaSha3_512=dsaAlgs.branch("8");
	/**
	 * This arc also holds ECDSA with SHA-3 at 9 to 12 and RSA with SHA-3 at 13 to 16, not only
	 * DSA.
	 */
	ObjectIdentifier ecdsaSha3_224=dsaAlgs.branch("9");
	ObjectIdentifier ecdsaSha3_256=dsaAlgs.branch("10");
	ObjectIdentifier ecdsaSha3_384=dsaAlgs.branch("11");
	ObjectIdentifier ecdsaSha3_512=dsaAlgs.branch("12");
	ObjectIdentifier rsaSha3_224=dsaAlgs.branch("13");
	ObjectIdentifier rsaSha3_256=dsaAlgs.branch("14");
	ObjectIdentifier rsaSha3_384=dsaAlgs.branch("15");
	ObjectIdentifier rsaSha3_512=dsaAlgs.branch("16");
}
