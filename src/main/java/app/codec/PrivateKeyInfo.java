/*
 * Holds a private key record read from an ASN.1 sequence of version, algorithm identifier, key
 * octets and optional tagged attributes. toValue writes it back in the same order. parsePrivateKey
 * reads the key octets as a nested ASN.1 value.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class PrivateKeyInfo extends AbstractEncodable {
	private AlgorithmIdentifier algorithm;
	private Asn1Primitive privateKey;
	private BindingArray attributes;

	public PrivateKeyInfo(AsnSequence seq) {
		Enumeration e = seq.getObjects();
		// Only version 0 is accepted. Elements are read in a fixed order, and any past the fourth
		// are ignored.
		if (((Asn1Algorithm) e.nextElement()).getValue().intValue() != 0)
			throw new IllegalArgumentException("wrong version for private key info");
		algorithm = AlgorithmIdentifier.getInstance(e.nextElement());
		privateKey = Asn1Primitive.getInstance(e.nextElement());
		if (e.hasMoreElements()) {
			attributes = BindingArray.getInstance((TaggedObject) e.nextElement(), false);
		}
	}

	@Override
	public final Asn1Primitive2 toValue() {
		NodeList2 v = new NodeList2();
		// The version is always written as 0, the only value the constructor accepts.
		v.add(new Asn1Algorithm(0L));
		v.add(algorithm);
		v.add(privateKey);
		// Attributes are written under tag 0 only when the sequence had them.
		if (attributes != null) {
			v.add(new MessageField(false, 0, attributes));
		}
		return new DerSequence2(v);
	}

	public final AsnConvertible parsePrivateKey() throws IOException {
		return Asn1Primitive2.fromByteArray(privateKey.getOctets());
	}

	public final AlgorithmIdentifier getAlgorithm() {
		return algorithm;
	}
}
