/*
 * Constants for identifiers under ROOT, each built by calling branch on a base with a dotted
 * relative suffix. The constants fall into hash, HMAC, signature key, signature-with-digest, key
 * agreement and parameter-set entries, and all but AGREEMENT's two children branch from TC26.
 */
package app.codec;

public interface ObjectIdentifiers {
	/**
	 * Interface fields initialize in declaration order, so each base such as ROOT, TC26 or
	 * AGREEMENT must stay above the constants branched from it.
	 */
	ObjectIdentifier ROOT = new ObjectIdentifier("1.2.643.7");
	ObjectIdentifier TC26 = ROOT.branch("1");
	ObjectIdentifier GOST3411_2012_256 = TC26.branch("1.2.2");
	ObjectIdentifier GOST3411_2012_512 = TC26.branch("1.2.3");
	ObjectIdentifier HMAC_GOST3411_2012_256 = TC26.branch("1.4.1");
	ObjectIdentifier HMAC_GOST3411_2012_512 = TC26.branch("1.4.2");
	ObjectIdentifier GOST3410_2012_256 = TC26.branch("1.1.1");
	ObjectIdentifier GOST3410_2012_512 = TC26.branch("1.1.2");
	ObjectIdentifier SIGN_WITH_DIGEST_GOST3410_2012_256 = TC26.branch("1.3.2");
	ObjectIdentifier SIGN_WITH_DIGEST_GOST3410_2012_512 = TC26.branch("1.3.3");
	/**
	 * AGREEMENT is itself the base of the two constants that follow it.
	 */
	ObjectIdentifier AGREEMENT = TC26.branch("1.6");
	ObjectIdentifier AGREEMENT_GOST3410_2012_256 = AGREEMENT.branch("1");
	ObjectIdentifier AGREEMENT_GOST3410_2012_512 = AGREEMENT.branch("2");
	ObjectIdentifier GOST3410_2012_256_PARAM_SET_A = TC26.branch("2.1.1.1");
	ObjectIdentifier GOST3410_2012_512_PARAM_SET_A = TC26.branch("2.1.2.1");
	ObjectIdentifier GOST3410_2012_512_PARAM_SET_B = TC26.branch("2.1.2.2");
	ObjectIdentifier GOST3410_2012_512_PARAM_SET_C = TC26.branch("2.1.2.3");
	ObjectIdentifier GOST28147_PARAM_Z = TC26.branch("2.5.1.1");
}
