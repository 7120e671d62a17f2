package app.codec;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of the ASN.1 SEQUENCE forms (tag 16): an ordered list of elements. The DER form is
 * ChildList, the definite-length form DerSequence2, the indefinite-length (BER) form DerSequence.
 */
public abstract class AsnSequence extends Asn1Primitive2 implements Iterable<AsnConvertible> {

    protected Vector elements = new Vector();

    protected AsnSequence() {
    }

    protected AsnSequence(AsnConvertible obj) {
        elements.addElement(obj);
    }

    protected AsnSequence(NodeList2 v) {
        for (int i = 0; i != v.size(); i++) {
            elements.addElement(v.getItem(i));
        }
    }

    protected AsnSequence(AsnConvertible[] array) {
        for (int i = 0; i != array.length; i++) {
            elements.addElement(array[i]);
        }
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
            if (!obj.isExplicit()) {
                throw new IllegalArgumentException("object implicit - explicit expected.");
            }
            return getInstance(o);
        }
        if (obj.isExplicit()) {
            return obj instanceof ContentSequence ? new DerSequence(o) : new DerSequence2(new AsnConvertible[] {o});
        }
        if (o instanceof AsnSequence) {
            return (AsnSequence) o;
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    public Enumeration getObjects() {
        return elements.elements();
    }

    public AsnConvertible getObjectAt(int index) {
        return (AsnConvertible) elements.elementAt(index);
    }

    public int size() {
        return elements.size();
    }

    @Override
    public java.util.Iterator<AsnConvertible> iterator() {
        return java.util.Arrays.asList(toArray()).iterator();
    }

    public AsnConvertible[] toArray() {
        AsnConvertible[] values = new AsnConvertible[size()];
        for (int i = 0; i != values.length; i++) {
            values[i] = getObjectAt(i);
        }
        return values;
    }

    @Override
    public int hashCode() {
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

    @Override
    boolean isConstructed() {
        return true;
    }

    @Override
    public String toString() {
        return elements.toString();
    }
}
