package app.codec;

public interface ObjectIdentifiers {
	/**
	 * Interface fields initialize in declaration order, so each base such as ROOT, ISO or
	 * CONTENT_TYPE must stay above the constants branched from it.
	 */
	ObjectIdentifier ROOT = new ObjectIdentifier("1.2.643.7");
	ObjectIdentifier ISO = ROOT.branch("1");
	ObjectIdentifier ENCRYPTION_ALG = ISO.branch("1.2.2");
	ObjectIdentifier SIGNATURE_ALG = ISO.branch("1.2.3");
	ObjectIdentifier HASH_ALG = ISO.branch("1.4.1");
	ObjectIdentifier HASH_ALG_2 = ISO.branch("1.4.2");
	ObjectIdentifier PUBLIC_KEY_ALG = ISO.branch("1.1.1");
	ObjectIdentifier PUBLIC_KEY_ALG_2 = ISO.branch("1.1.2");
	ObjectIdentifier CERT_EXTENSION = ISO.branch("1.3.2");
	ObjectIdentifier CERT_EXTENSION_2 = ISO.branch("1.3.3");
	ObjectIdentifier CONTENT_TYPE = ISO.branch("1.6");
	ObjectIdentifier DATA_CONTENT = CONTENT_TYPE.branch("1");
	ObjectIdentifier SIGNED_DATA_CONTENT = CONTENT_TYPE.branch("2");
	ObjectIdentifier SUBJECT_ATTR = ISO.branch("2.1.1.1");
	ObjectIdentifier ISSUER_ATTR = ISO.branch("2.1.2.1");
	ObjectIdentifier SERIAL_ATTR = ISO.branch("2.1.2.2");
	ObjectIdentifier VALIDITY_ATTR = ISO.branch("2.1.2.3");
	ObjectIdentifier KEY_USAGE_ATTR = ISO.branch("2.5.1.1");
}
