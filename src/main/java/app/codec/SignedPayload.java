/*
 * Parses an ASN.1 sequence into typed fields and encodes it again. The constructor reads five
 * required elements in a fixed order, then assigns each remaining element to an optional field by
 * its tag or type. toValue writes the fields back as a DER sequence, required ones first in the
 * same order, then the optional ones that are set.
 */
package app.codec;

import java.util.Enumeration;

public final class SignedPayload extends AbstractEncodable {
	private Asn1Algorithm version;
	private EncodedKeyData messageImprint;
	private Asn1Algorithm serialNumber;
	private RfcTimestamp genTime;
	private ObjectIdentifier policy;
	private Extensions extensions;
	private GeneralName tsa;
	private OptionalField accuracy;
	private Asn1Algorithm nonce;
	private Body ordering;

	private SignedPayload(final AsnSequence sequence) {
		final Enumeration list = sequence.getObjects();
		version = Asn1Algorithm.getInstance(list.nextElement());
		policy = ObjectIdentifier.getInstance(list.nextElement());
		messageImprint = EncodedKeyData.getInstance(list.nextElement());
		serialNumber = Asn1Algorithm.getInstance(list.nextElement());
		genTime = RfcTimestamp.getInstance(list.nextElement());
		// Defaults to an empty Body so ordering is never null after parsing.
		ordering = Body.create(false);
		while (list.hasMoreElements()) {
			final AbstractEncodable oo = (AbstractEncodable)list.nextElement();
			if (oo instanceof TaggedObject) {
				final TaggedObject taggedObject = (TaggedObject)oo;
				// Tag 0 holds tsa and tag 1 holds extensions; any other tag number aborts parsing
				// with IllegalArgumentException.
				switch (taggedObject.getTagNo()) {
					case 0:
						tsa = GeneralName.getInstance(TaggedObject.getTagged(taggedObject));
						break;
					case 1:
						extensions = Extensions.getInstance(AsnSequence.getInstance(taggedObject, false));
						break;
					default:
						throw new IllegalArgumentException("Unknown tag value " + taggedObject.getTagNo());
				}
			} else if ((oo instanceof AsnSequence) || (oo instanceof OptionalField)) {
				accuracy = OptionalField.getInstance(oo);
			} else if (oo instanceof Body) {
				ordering = Body.getInstance(oo);
			} else if (oo instanceof Asn1Algorithm) {
				nonce = Asn1Algorithm.getInstance(oo);
			}
		}

	}

	/**
	 * Returns an existing instance as is, returns null for null, and otherwise parses o as a
	 * sequence.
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
		list.add(policy);
		list.add(messageImprint);
		list.add(serialNumber);
		list.add(genTime);

		if (accuracy != null) list.add(accuracy);

		// ordering is included only when isPresent reports true, so the Body created while parsing
		// adds nothing unless it does.
		if (ordering != null && ordering.isPresent()) list.add(ordering);

		if (nonce != null) list.add(nonce);
		// tsa and extensions are wrapped as fields tagged 0 and 1, matching the tags the
		// constructor reads.
		if (tsa != null) list.add(new MessageField(true, 0, tsa));
		if (extensions != null) list.add(new MessageField(false, 1, extensions));
		return new DerSequence2(list);
	}

	public final Asn1Algorithm getNonce() {
		return nonce;
	}
	public final RfcTimestamp getGenTime() {return genTime; }

	public final ObjectIdentifier getPolicy() { return policy; }

	public final EncodedKeyData getMessageImprint() {
		return messageImprint;
	}

}
