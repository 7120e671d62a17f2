/*
 * Parses an ASN.1 sequence of two or three elements into general names, an algorithm value and an
 * optional bit string, and encodes the same fields back, in the same order, as a DER sequence.
 */
package app.codec;

public final class KeyInfoSeq extends AbstractEncodable {
    GeneralNames issuer;
    Asn1Algorithm serial;
    BitStringValue issuerUid;

    private KeyInfoSeq(final AsnSequence seq) {
        // Only sizes 2 and 3 are accepted; an empty or longer sequence is rejected here, before
        // any element is read.
        if ((seq.size() != 2) && (seq.size() != 3)) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        this.issuer = GeneralNames.getInstance(seq.getObjectAt(0));
        this.serial = Asn1Algorithm.getInstance(seq.getObjectAt(1));

        if (seq.size() == 3) {
            this.issuerUid = BitStringValue.getInstance(seq.getObjectAt(2));
        }
    }

    /**
     * An existing instance comes back unchanged and null yields null; anything else must convert
     * to an AsnSequence.
     */
    public static KeyInfoSeq getInstance(final Object obj) {
        if (obj instanceof KeyInfoSeq) {
            return (KeyInfoSeq) obj;
        }
        if (obj != null) {
            return new KeyInfoSeq(AsnSequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public final Asn1Primitive2 toValue() {
        final NodeList2 v = new NodeList2();
        v.add(this.issuer);
        v.add(this.serial);
        // The bit string is written only when it was present, so a two-element input encodes back
        // to two elements.
        if (this.issuerUid != null) {
            v.add(this.issuerUid);
        }

        return new DerSequence2(v);
    }
}
