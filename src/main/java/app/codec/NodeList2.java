/*
 * Keeps an ordered, growable list of ASN.1 convertible items, indexed from zero in the order they
 * were added.
 */
package app.codec;

import java.util.Vector;

/**
 * A list of ASN.1 convertible elements.
 */
public final class NodeList2
{
    private final Vector items = new Vector();

    public final int size()
    {
        return items.size();
    }

    public final AsnConvertible getItem(int index)
    {
        return (AsnConvertible)items.elementAt(index);
    }

    public final void add(AsnConvertible item)
    {
        items.addElement(item);
    }
}
