package app.codec;

import java.util.Enumeration;

public final class AttributeSet2 extends AbstractEncodable implements AttributeSetMarker {
private AttributeSet2(AsnSequence sequence) {
	this(defaultProvider, sequence);
}

	private static ObjectOps defaultProvider = ObjectOpsRegistry.DEFAULT;

	/**
	 * Returns the same object for an AttributeSet2 and null for null. Any other value is parsed
	 * through AsnSequence.getInstance.
	 */
	public static AttributeSet2 getInstance(TaggedObject obj) {
		return getInstance(AsnSequence.getInstance(obj, true));
	}

	public static AttributeSet2 getInstance(Object obj) {
		if (obj instanceof AttributeSet2) {
			return (AttributeSet2) obj;
		}
		if (obj != null) {
			return new AttributeSet2(AsnSequence.getInstance(obj));
		}

		return null;
	}

	private boolean hashComputed;
	private int cachedHash;
	private ObjectOps provider;
	private ElementSequence[] attributes;

	@Override
	public final Asn1Primitive2 toValue() {
		return new DerSequence2(this.attributes);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof AttributeSet2) && !(obj instanceof AsnSequence)) {
			return false;
		}
		AsnConvertible o = (AsnConvertible) obj;
		Asn1Primitive2 otherDer = o.toValue();
		Asn1Primitive2 thisDer = this.toValue();
		if (thisDer.equals(otherDer)) {
			return true;
		}
		try {
			return this.provider.equal(this,
					new AttributeSet2(AsnSequence.getInstance(((AsnConvertible) obj).toValue())));
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		if (this.hashComputed) {
			return this.cachedHash;
		}
		this.hashComputed = true;
		this.cachedHash = this.provider.hash(this);
		return this.cachedHash;
	}

	@Override
	public final String toString() {
		return this.provider.format(this);
	}

	/**
	 * Returns an array of the <code>Attribute</code>s being held in the current <code>AttributeSet</code> matching the appropriate type.
	 *
	 * @param attrType the attribute type to search for.
	 * @return a non-null <code>Attribute</code> array containing the <code>Attribute</code>s matching the search type.
	 */
	public final ElementSequence[] getAttributesByType(ObjectIdentifier attrType) {
		ElementSequence[] attrs = new ElementSequence[this.attributes.length];
		int count = 0;
		for (int i = 0; i != this.attributes.length; i++) {
			ElementSequence attr = this.attributes[i];
			// A multi-valued attribute is added once if any of its values matches, hence the
			// break.
			if (attr.isMultiple()) {
				PairSequence3[] vals = attr.toArray();
				for (int j = 0; j != vals.length; j++) {
					if (vals[j].getFirst().equals(attrType)) {
						attrs[count++] = attr;
						break;
					}
				}
			} else if (attr.getFirst().getFirst().equals(attrType)) {
				attrs[count++] = attr;
			}
		}
		// The array is trimmed to the number of matches, so an empty result is a zero-length
		// array.
		ElementSequence[] result = new ElementSequence[count];
		System.arraycopy(attrs, 0, result, 0, count);
		return result;
	}

	/**
	 * Get an array with all the <code>Attribute</code>s being held in the <code>AttributeSet</code>. The array is fresh and altering it does not alter the <code>AttributeSet</code>.
	 *
	 * @return a non-null <code>Attribute</code> array containing all the <code>Attribute</code>s in the <code>AttributeSet</code>.
	 */
	public final ElementSequence[] copyAttributes() {
		ElementSequence[] fresh = this.attributes;
		int len = fresh.length;
		ElementSequence[] ret = new ElementSequence[len];
		System.arraycopy(fresh, 0, ret, 0, len);
		return ret;
	}

	/**
	 * Attributes keep the order of the source sequence.
	 */
	private AttributeSet2(ObjectOps provider, AsnSequence seq) {
		this.provider = provider;
		this.attributes = new ElementSequence[seq.size()];

		int index = 0;
		Enumeration en = seq.getObjects();
		while (en.hasMoreElements()) {
			attributes[index++] = ElementSequence.getInstance(en.nextElement());
		}
	}
}
