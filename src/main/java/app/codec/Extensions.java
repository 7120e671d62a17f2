/*
 * Holds ASN.1 extensions keyed by object identifier. A Vector keeps the order in which they were
 * added, so toValue writes them back as a DER sequence in that order.
 */
package app.codec;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Extensions extends AbstractEncodable {
	private Hashtable extensionTable;
	private Vector extensionOrder;

	/**
	 * Returns the argument unchanged when it is already an Extensions, null for null, and
	 * otherwise parses it as a sequence.
	 */
	public static Extensions getInstance(Object object) {
		if (object instanceof Extensions) {
			return (Extensions) object;
		}

		if (object != null) {
			return new Extensions(AsnSequence.getInstance(object));
		}

		return null;
	}

	private Extensions(AsnSequence sequence) {
		extensionTable = new Hashtable();
		extensionOrder = new Vector();

		Enumeration e = sequence.getObjects();
		while (e.hasMoreElements()) {
			Extension ext = Extension.getInstance(e.nextElement());

			// Each identifier may appear only once in a parsed sequence; a repeat throws.
			if (extensionTable.containsKey(ext.getObjectId())) {
				throw new IllegalArgumentException("repeated extension found: " + ext.getObjectId());
			}

			extensionTable.put(ext.getObjectId(), ext);
			extensionOrder.addElement(ext.getObjectId());
		}
	}

	public Extensions(Extension[] extensions) {
		extensionTable = new Hashtable();
		extensionOrder = new Vector();

		for (int i = 0; i != extensions.length; i++) {
			Extension ext = extensions[i];

			extensionOrder.addElement(ext.getObjectId());
			extensionTable.put(ext.getObjectId(), ext);
		}
	}

	@Override
	public final Asn1Primitive2 toValue() {
		// Elements are looked up by the ordered ids, so the output order matches the input order.
		NodeList2 list = new NodeList2();
		Enumeration e = extensionOrder.elements();

		while (e.hasMoreElements()) {
			ObjectIdentifier oid = (ObjectIdentifier) e.nextElement();

			list.add((Extension) extensionTable.get(oid));
		}

		return new DerSequence2(list);
	}
}
