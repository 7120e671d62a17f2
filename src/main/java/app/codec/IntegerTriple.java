/*
 * Holds an ASN.1 sequence of exactly three elements, each converted with
 * Asn1Algorithm.getInstance, and exposes their BigInteger values in order. toValue rebuilds a DER
 * sequence of the same three in the same order. getInstance returns an existing instance
 * unchanged, returns null for null, and otherwise parses through AsnSequence.getInstance.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

public final class IntegerTriple extends AbstractEncodable {
    Asn1Algorithm first;
    Asn1Algorithm second;
    Asn1Algorithm third;

    private IntegerTriple(AsnSequence seq) {
        // Any size other than three is rejected before any element is read.
        if (seq.size() != 3) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        Enumeration e = seq.getObjects();
        this.first = Asn1Algorithm.getInstance(e.nextElement());
        this.second = Asn1Algorithm.getInstance(e.nextElement());
        this.third = Asn1Algorithm.getInstance(e.nextElement());
    }

    public static IntegerTriple getInstance(Object obj) {
        if (obj instanceof IntegerTriple) {
            return (IntegerTriple) obj;
        }
        if (obj != null) {
            return new IntegerTriple(AsnSequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public final Asn1Primitive2 toValue() {
        NodeList2 vec = new NodeList2();
        vec.add(this.first);
        vec.add(this.second);
        vec.add(this.third);
        return new DerSequence2(vec);
    }

    public final BigInteger getThird() {
        return this.third.getValue();
    }

    public final BigInteger getFirst() {
        return this.first.getValue();
    }

    public final BigInteger getSecond() {
        return this.second.getValue();
    }
}
