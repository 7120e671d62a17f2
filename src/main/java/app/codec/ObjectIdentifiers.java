package app.codec;

public interface ObjectIdentifiers {
	/**
	 * Interface fields initialize in declaration order, so each base such as ROOT, ISO or
	 * CONTENT_TYPE must stay above the constants branched from it.
	 */
	CurveTypeId ROOT = new CurveTypeId("1.2.643.7");
	CurveTypeId ISO = ROOT.branch("1");
	CurveTypeId ENCRYPTION_ALG = ISO.branch("1.2.2");
	CurveTypeId SIGNATURE_ALG = ISO.branch("1.2.3");
	CurveTypeId HASH_ALG = ISO.branch("1.4.1");
	CurveTypeId HASH_ALG_2 = ISO.branch("1.4.2");
	CurveTypeId PUBLIC_KEY_ALG = ISO.branch("1.1.1");
	CurveTypeId PUBLIC_KEY_ALG_2 = ISO.branch("1.1.2");
	CurveTypeId CERT_EXTENSION = ISO.branch("1.3.2");
	CurveTypeId CERT_EXTENSION_2 = ISO.branch("1.3.3");
	CurveTypeId CONTENT_TYPE = ISO.branch("1.6");
	CurveTypeId DATA_CONTENT = CONTENT_TYPE.branch("1");
	CurveTypeId SIGNED_DATA_CONTENT = CONTENT_TYPE.branch("2");
	CurveTypeId SUBJECT_ATTR = ISO.branch("2.1.1.1");
	CurveTypeId ISSUER_ATTR = ISO.branch("2.1.2.1");
	CurveTypeId SERIAL_ATTR = ISO.branch("2.1.2.2");
	CurveTypeId VALIDITY_ATTR = ISO.branch("2.1.2.3");
	CurveTypeId KEY_USAGE_ATTR = ISO.branch("2.5.1.1");
}
