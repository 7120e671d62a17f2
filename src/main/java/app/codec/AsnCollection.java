/*
 * Stores the elements of a constructed ASN.1 value in a Vector, filled by the constructors in
 * argument order. It offers indexed, enumerated and array access to them. Subclasses supply the
 * hashing, equality and encoding.
 */
package app.codec;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of the ASN.1 constructed collections, SEQUENCE (AsnSequence) and SET (BindingArray): their
 * elements, in the order they are held.
 */
public abstract class AsnCollection extends Asn1Primitive2 {

    /**
     * Protected and reassignable: the sequence DER and DL conversions point a new object at this
     * same Vector.
     */
    protected Vector elements = new Vector();

    protected AsnCollection() {
    }

    protected AsnCollection(AsnConvertible obj) {
        elements.addElement(obj);
    }

    protected AsnCollection(NodeList2 v) {
        // Only the element references are copied out of the list, so items added to the list later
        // do not reach this collection.
        for (int i = 0; i != v.size(); i++) {
            elements.addElement(v.getItem(i));
        }
    }

    protected AsnCollection(AsnConvertible[] array) {
        for (int i = 0; i != array.length; i++) {
            elements.addElement(array[i]);
        }
    }

    public Enumeration getObjects() {
        return elements.elements();
    }

    public AsnConvertible getObjectAt(int index) {
        // An out-of-range index throws from Vector.elementAt.
        return (AsnConvertible) elements.elementAt(index);
    }

    public int size() {
        return elements.size();
    }

    public AsnConvertible[] toArray() {
        // The array is a snapshot, so later changes to the Vector are not reflected in it.
        AsnConvertible[] values = new AsnConvertible[size()];
        for (int i = 0; i != values.length; i++) {
            values[i] = getObjectAt(i);
        }
        return values;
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
