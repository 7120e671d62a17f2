/*
 * Converts encodings, wrappers and tagged objects to a SEQUENCE and gives element-wise hashing and
 * equality. Equality compares element values through toValue, so sequences of different forms with
 * equal contents match. toDERObject and toDLObject return a ChildList and a DerSequence2 that
 * share this object's element Vector instead of copying it. A change made through any of them is
 * therefore seen by all.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Base of the ASN.1 SEQUENCE forms (tag 16): an ordered list of elements. The DER form is
 * ChildList, the definite-length form DerSequence2, the indefinite-length (BER) form DerSequence.
 */
public abstract class AsnSequence extends AsnCollection implements Iterable<AsnConvertible> {

    protected AsnSequence() {
    }

    protected AsnSequence(AsnConvertible obj) {
        super(obj);
    }

    protected AsnSequence(NodeList2 v) {
        super(v);
    }

    protected AsnSequence(AsnConvertible[] array) {
        super(array);
    }

    public static AsnSequence getInstance(Object obj) {
        if (obj == null || obj instanceof AsnSequence) {
            return (AsnSequence) obj;
        }
        if (obj instanceof byte[]) {
            try {
                return getInstance(fromByteArray((byte[]) obj));
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct sequence from byte[]: " + e.getMessage());
            }
        }
        if (obj instanceof AsnConvertible) {
            Asn1Primitive2 primitive = ((AsnConvertible) obj).toValue();
            if (primitive instanceof AsnSequence) {
                return (AsnSequence) primitive;
            }
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    /**
     * A tagged sequence: explicitly tagged it is the base object; implicitly tagged the base's
     * elements are taken as the sequence's elements.
     */
    public static AsnSequence getInstance(TaggedObject obj, boolean explicit) {
        Asn1Primitive2 o = obj.getBaseObject();
        if (explicit) {
            // Asking for an explicit read of an implicitly tagged object is refused.
            if (!obj.isExplicit()) {
                throw new IllegalArgumentException("object implicit - explicit expected.");
            }
            return getInstance(o);
        }
        if (obj.isExplicit()) {
            // Read as implicit but tagged explicitly: the base object becomes the single element
            // of a new sequence. That sequence is an indefinite-length DerSequence when the tag
            // object is a ContentSequence, otherwise a definite-length DerSequence2.
            return obj instanceof ContentSequence ? new DerSequence(o) : new DerSequence2(new AsnConvertible[] {o});
        }
        // Implicit on both sides: the base must already be a sequence, otherwise the call throws.
        if (o instanceof AsnSequence) {
            return (AsnSequence) o;
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public java.util.Iterator<AsnConvertible> iterator() {
        // Iterates over a toArray snapshot, so later element changes are not seen, and the
        // Arrays.asList iterator does not support remove.
        return java.util.Arrays.asList(toArray()).iterator();
    }

    @Override
    public int hashCode() {
        // The hash starts from the size; for each element it is multiplied by 17 and XORed with
        // the element's hash, null counting as 0. Two elements with hashes 1 and 2 give (2*17)^1 =
        // 35, then (35*17)^2 = 593.
        int hashCode = size();
        for (Enumeration e = getObjects(); e.hasMoreElements();) {
            hashCode *= 17;
            Object o = e.nextElement();
            hashCode ^= o == null ? 0 : o.hashCode();
        }
        return hashCode;
    }

    @Override
    boolean asn1Equals(Asn1Primitive2 o) {
        if (!(o instanceof AsnSequence)) {
            return false;
        }
        AsnSequence other = (AsnSequence) o;
        if (size() != other.size()) {
            return false;
        }
        Enumeration s1 = getObjects(), s2 = other.getObjects();
        while (s1.hasMoreElements()) {
            Asn1Primitive2 a = ((AsnConvertible) s1.nextElement()).toValue();
            Asn1Primitive2 b = ((AsnConvertible) s2.nextElement()).toValue();
            // The same reference short-circuits; otherwise values compare with equals, so the same
            // value held in different wrappers still matches.
            if (a != b && !a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    @Override
    Asn1Primitive2 toDERObject() {
        ChildList der = new ChildList();
        der.elements = this.elements;
        return der;
    }

    @Override
    Asn1Primitive2 toDLObject() {
        DerSequence2 dl = new DerSequence2();
        dl.elements = this.elements;
        return dl;
    }
}
