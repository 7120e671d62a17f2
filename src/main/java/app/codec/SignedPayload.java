package app.codec;

import java.util.Enumeration;

public final class SignedPayload extends AbstractEncodable {
	private Asn1Algorithm version;
	private EncodedKeyData issuer;
	private Asn1Algorithm validity;
	private RfcTimestamp subject;
	private ObjectIdentifier algorithm;
	private Extensions explicitTag1;
	private GeneralName explicitTag0;
	private OptionalField optionalField;
	private Asn1Algorithm uniqueId;
	private Body extensions;

	/**
	 * The first five elements are required in this fixed order; with fewer, nextElement throws.
	 */
	private SignedPayload(final AsnSequence sequence) {
		final Enumeration list = sequence.getObjects();
		version = Asn1Algorithm.getInstance(list.nextElement());
		algorithm = ObjectIdentifier.getInstance(list.nextElement());
		issuer = EncodedKeyData.getInstance(list.nextElement());
		validity = Asn1Algorithm.getInstance(list.nextElement());
		subject = RfcTimestamp.getInstance(list.nextElement());
		// Defaults to an empty Body so extensions is never null after parsing.
		extensions = Body.create(false);
		// Later elements may come in any order; only tags 0 and 1 are accepted, and untagged types
		// not listed are skipped.
		while (list.hasMoreElements()) {
			final AbstractEncodable oo = (AbstractEncodable)list.nextElement();
			if (oo instanceof TaggedObject) {
				final TaggedObject taggedObject = (TaggedObject)oo;
				switch (taggedObject.getTagNo()) {
					case 0:
						explicitTag0 = GeneralName.getInstance(TaggedObject.getTagged(taggedObject));
						break;
					case 1:
						explicitTag1 = Extensions.getInstance(AsnSequence.getInstance(taggedObject, false));
						break;
					default:
						throw new IllegalArgumentException("Unknown tag value " + taggedObject.getTagNo());
				}
			} else if ((oo instanceof AsnSequence) || (oo instanceof OptionalField)) {
				optionalField = OptionalField.getInstance(oo);
			} else if (oo instanceof Body) {
				extensions = Body.getInstance(oo);
			} else if (oo instanceof Asn1Algorithm) {
				uniqueId = Asn1Algorithm.getInstance(oo);
			}
		}

	}

	/**
	 * Null gives null, and an existing instance is returned as is.
	 */
	public static SignedPayload getInstance(final Object o) {
		if (o instanceof SignedPayload) return (SignedPayload)o;
		if (o != null) return new SignedPayload(AsnSequence.getInstance(o));
		return null;
	}
	@Override
	public final Asn1Primitive2 toValue() {
		final NodeList2 list = new NodeList2();

		list.add(version);
		list.add(algorithm);
		list.add(issuer);
		list.add(validity);
		list.add(subject);

		if (optionalField != null) list.add(optionalField);

		if (extensions != null && extensions.isPresent()) list.add(extensions);

		if (uniqueId != null) list.add(uniqueId);
		if (explicitTag0 != null) list.add(new MessageField(true, 0, explicitTag0));
		if (explicitTag1 != null) list.add(new MessageField(false, 1, explicitTag1));
		return new DerSequence2(list);
	}

	public final Asn1Algorithm getUniqueId() {
		return uniqueId;
	}
	public final RfcTimestamp getSubject() {return subject; }

	public final ObjectIdentifier getAlgorithm() { return algorithm; }

	public final EncodedKeyData getIssuer() {
		return issuer;
	}

}
