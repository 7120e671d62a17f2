/*
 * Shared behaviour of ASN.1 SET values: factory methods turn bytes, convertible objects and tagged
 * objects into a set, and toDERObject() yields a copy whose elements are sorted by their DER
 * encodings. Equality compares those sorted copies element by element, so sets with the same
 * members in a different order are equal. sort() reorders the elements in place and records that
 * in isSorted, which toDERObject() passes to the copy so it is not sorted twice.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of the ASN.1 SET forms (tag 17). The DER form (ElementArray) holds its elements sorted by
 * their encodings; EncodedNodeSet is the definite-length form, CmapTable the BER one.
 */
public abstract class BindingArray extends AsnCollection {

    /**
     * True once sort() has run; later calls then return at once.
     */
    private boolean isSorted = false;

    protected BindingArray() {
    }

    protected BindingArray(AsnConvertible obj) {
        super(obj);
    }

    /**
     * With doSort false the vector's order is kept as given.
     */
    protected BindingArray(NodeList2 v, boolean doSort) {
        super(v);
        if (doSort) {
            sort();
        }
    }

    /**
     * Sets built from an array are always put into DER order at construction.
     */
    protected BindingArray(AsnConvertible[] array) {
        super(array);
        sort();
    }

    public static BindingArray getInstance(Object obj) {
        if (obj == null || obj instanceof BindingArray) {
            return (BindingArray) obj;
        }
        if (obj instanceof byte[]) {
            try {
                // Parses the bytes and classifies the parsed object with the same rules.
                return getInstance(fromByteArray((byte[]) obj));
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct set from byte[]: " + e.getMessage());
            }
        }
        if (obj instanceof AsnConvertible) {
            Asn1Primitive2 primitive = ((AsnConvertible) obj).toValue();
            if (primitive instanceof BindingArray) {
                return (BindingArray) primitive;
            }
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    /**
     * A tagged set: explicitly tagged it is the base object; implicitly tagged the base (a set,
     * or a sequence standing in for one) gives the elements.
     */
    public static BindingArray getInstance(TaggedObject obj, boolean explicit) {
        Asn1Primitive2 o = obj.getBaseObject();
        if (explicit) {
            if (!obj.isExplicit()) {
                throw new IllegalArgumentException("object implicit - explicit expected.");
            }
            return getInstance(o);
        }
        // Read as implicit although tagged explicitly: the base object itself becomes the set's
        // content, in the BER form when the tagged object is a ContentSequence.
        if (obj.isExplicit()) {
            return obj instanceof ContentSequence ? new CmapTable(o) : new EncodedNodeSet(o);
        }
        if (o instanceof BindingArray) {
            return (BindingArray) o;
        }
        // An implicitly tagged sequence is re-read as a set holding the same elements in the same
        // order.
        if (o instanceof AsnSequence) {
            AsnSequence s = (AsnSequence) o;
            NodeList2 v = new NodeList2();
            for (Enumeration e = s.getObjects(); e.hasMoreElements();) {
                v.add((AsnConvertible) e.nextElement());
            }
            return obj instanceof ContentSequence ? new CmapTable(v) : new EncodedNodeSet(v, (byte) 0);
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public int hashCode() {
        int hashCode = size();
        for (Enumeration e = getObjects(); e.hasMoreElements();) {
            hashCode *= 17;
            Object o = e.nextElement();
            // Each element is hashed through its DER form.
            hashCode ^= o == null ? 0 : ((AsnConvertible) o).toValue().toDERObject().hashCode();
        }
        return hashCode;
    }

    @Override
    boolean asn1Equals(Asn1Primitive2 o) {
        if (!(o instanceof BindingArray)) {
            return false;
        }
        BindingArray other = (BindingArray) o;
        // Sets of different sizes are never equal; this check also keeps the paired enumerations
        // below the same length.
        if (size() != other.size()) {
            return false;
        }
        // Both sides are compared in DER order, so the element order in either set does not
        // matter.
        Enumeration s1 = ((BindingArray) toDERObject()).getObjects();
        Enumeration s2 = ((BindingArray) other.toDERObject()).getObjects();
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
        ElementArray der = new ElementArray();
        // A new vector over the same elements, so sorting the copy leaves this set's order
        // untouched.
        der.elements = new Vector(this.elements);
        // A sorted source marks the copy sorted so the copy's sort() returns at once; the cast is
        // needed because the private field is reachable only through the BindingArray type.
        if (isSorted) {
            ((BindingArray) der).isSorted = true;
        } else {
            der.sort();
        }
        return der;
    }

    @Override
    Asn1Primitive2 toDLObject() {
        EncodedNodeSet dl = new EncodedNodeSet();
        // Shares this set's element vector rather than copying it.
        dl.elements = this.elements;
        return dl;
    }

    /**
     * DER order: ascending by encoding, octets compared unsigned, a shorter prefix first.
     */
    protected void sort() {
        if (isSorted) {
            return;
        }
        isSorted = true;
        int n = elements.size();
        if (n < 2) {
            return;
        }
        // Each element is DER-encoded once; the keys drive an insertion sort that moves the
        // elements in step with them.
        byte[][] keys = new byte[n][];
        Object[] values = new Object[n];
        for (int i = 0; i < n; i++) {
            values[i] = elements.elementAt(i);
            try {
                keys[i] = ((AsnConvertible) values[i]).toValue().getEncoded("DER");
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot encode object added to SET");
            }
        }
        for (int i = 1; i < n; i++) {
            byte[] key = keys[i];
            Object value = values[i];
            int j = i - 1;
            // Shifts only past strictly greater keys, so elements with equal encodings keep their
            // relative order.
            while (j >= 0 && lessThanOrEqual(key, keys[j]) && !java.util.Arrays.equals(key, keys[j])) {
                keys[j + 1] = keys[j];
                values[j + 1] = values[j];
                j--;
            }
            keys[j + 1] = key;
            values[j + 1] = value;
        }
        elements.removeAllElements();
        for (int i = 0; i < n; i++) {
            elements.addElement(values[i]);
        }
    }

    /**
     * Unsigned lexicographic comparison: {0x80} against {0x7F} gives false since 128 > 127, {0x30}
     * against {0x30, 0x01} gives true because a prefix counts as smaller, and equal arrays also
     * give true.
     */
    private static boolean lessThanOrEqual(byte[] a, byte[] b) {
        int len = Math.min(a.length, b.length);
        for (int i = 0; i != len; ++i) {
            if (a[i] != b[i]) {
                return (a[i] & 0xff) < (b[i] & 0xff);
            }
        }
        return len == a.length;
    }
}
