/*
 * Groups TwoPartSequence bindings by their ObjectIdentifier attribute type in a Hashtable. Each
 * key maps to a single binding, or to a Vector of bindings in insertion order once a second one
 * for that key arrives. The NodeList2 and BindingArray constructors fill the index through
 * addBinding. The Hashtable constructor reuses the original entries without cloning them. getFirst
 * and toBindingList read whichever of the two entry shapes a key holds.
 */
package app.codec;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class BindingIndex {
	private Hashtable table = new Hashtable();

	public BindingIndex(Hashtable elementTypeIds) {
		table = copyTable(elementTypeIds);
	}

	private static Hashtable copyTable(Hashtable originalTable) {
		Hashtable copyTable = new Hashtable();
		Enumeration keys = originalTable.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			copyTable.put(key, originalTable.get(key));
		}
		return copyTable;
	}

	/**
	 * The first binding for a key is stored bare; a second turns the entry into a Vector holding
	 * both, and later ones are appended, so bindings a, b, c of one type end as Vector[a, b, c].
	 */
	private void addBinding(ObjectIdentifier oid, TwoPartSequence bnd) {
		Object o = table.get(oid);
		if (o == null) {
			table.put(oid, bnd);
		} else {
			Vector v;
			if (o instanceof TwoPartSequence) {
				v = new Vector();
				v.addElement(o);
				v.addElement(bnd);
			} else {
				v = (Vector) o;
				v.addElement(bnd);
			}
			table.put(oid, v);
		}
	}

	public final TwoPartSequence getFirst(ObjectIdentifier oid) {
		Object o = table.get(oid);
		// Returns null for an absent key; for a Vector entry, element 0 is the earliest binding
		// added.
		return o instanceof Vector ? (TwoPartSequence) ((Vector) o).elementAt(0) : (TwoPartSequence) o;
	}

	public final NodeList2 toBindingList() {
		NodeList2 v = new NodeList2();
		// Keys come out in Hashtable order, so bindings of different types lose their input order,
		// while bindings sharing a type keep their relative order.
		Enumeration it = table.elements();
		while (it.hasMoreElements()) {
			Object o = it.nextElement();
			if (o instanceof Vector) {
				Enumeration it2 = ((Vector) o).elements();
				while (it2.hasMoreElements()) {
					v.add(TwoPartSequence.fromObject(it2.nextElement()));
				}
			} else {
				v.add(TwoPartSequence.fromObject(o));
			}
		}
		return v;
	}

	public BindingIndex(NodeList2 seq) {
		for (int i = 0; i != seq.size(); i++) {
			TwoPartSequence bnd = TwoPartSequence.fromObject(seq.getItem(i));
			addBinding(bnd.getAttrType(), bnd);
		}
	}

	public BindingIndex(BindingArray seq) {
		for (int i = 0; i != seq.size(); i++) {
			TwoPartSequence bnd = TwoPartSequence.fromObject(seq.getObjectAt(i));
			addBinding(bnd.getAttrType(), bnd);
		}
	}
}
